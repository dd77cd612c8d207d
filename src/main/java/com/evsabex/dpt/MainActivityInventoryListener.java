package com.evsabex.dpt;

import com.evsabex.dpt.util.IabHelper;
import com.evsabex.dpt.util.IabResult;
import com.evsabex.dpt.util.Inventory;

/**
 * Sends inventory query results to the MainActivity given at construction.
 */
final class MainActivityInventoryListener implements IabHelper.QueryInventoryFinishedListener {
    private final Object activity;

    private final void dispatch(IabResult result, Inventory inv) {
        ((MainActivity) this.activity)._lambda$_com_evsabex_dpt_MainActivity_lambda$1(result, inv);
    }

    /**
     * The receiver is kept as Object and cast on every call, so a wrong type fails only when the
     * query finishes.
     */
    public MainActivityInventoryListener(Object receiver) {
        this.activity = receiver;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inv) {
        this.dispatch(result, inv);
    }
}
