package com.evsabex.dpt;

import com.evsabex.dpt.util.IabHelper;
import com.evsabex.dpt.util.IabResult;

/**
 * Sends the billing setup result to the MainActivity given at construction.
 */
final class MainActivitySetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    private final Object activity;

    private final void dispatch(IabResult result) {
        ((MainActivity) this.activity)._lambda$_com_evsabex_dpt_MainActivity_lambda$6(result);
    }

    /**
     * The receiver is kept as Object and cast on every call, so a wrong type fails only at setup
     * completion.
     */
    public MainActivitySetupFinishedListener(Object receiver) {
        this.activity = receiver;
    }

    @Override
    public final void onIabSetupFinished(IabResult result) {
        this.dispatch(result);
    }
}
