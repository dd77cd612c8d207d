package com.evsabex.dpt;

import com.evsabex.dpt.util.IabHelper;
import com.evsabex.dpt.util.IabResult;
import com.evsabex.dpt.util.Purchase;

/**
 * Sends purchase results to the MainActivity given at construction.
 */
final class MainActivityPurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    private final Object activity;

    private final void dispatch(IabResult result, Purchase info) {
        ((MainActivity) this.activity)._lambda$_com_evsabex_dpt_MainActivity_lambda$2(result, info);
    }

    /**
     * The receiver is kept as Object and cast on every call, so a wrong type fails only when a
     * purchase finishes.
     */
    public MainActivityPurchaseFinishedListener(Object receiver) {
        this.activity = receiver;
    }

    @Override
    public final void onIabPurchaseFinished(IabResult result, Purchase info) {
        this.dispatch(result, info);
    }
}
