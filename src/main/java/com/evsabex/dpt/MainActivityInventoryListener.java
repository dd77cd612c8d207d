/*
 * Receives the IabHelper inventory query callback and hands both the IabResult and the Inventory
 * to MainActivity.onQueryInventoryFinished, so the activity handles the query's completion itself.
 */
package com.evsabex.dpt;

import com.evsabex.dpt.util.IabHelper;
import com.evsabex.dpt.util.IabResult;
import com.evsabex.dpt.util.Inventory;

final class MainActivityInventoryListener implements IabHelper.QueryInventoryFinishedListener {
    private final MainActivity activity;

    private final void dispatch(IabResult result, Inventory inv) {
        this.activity.onQueryInventoryFinished(result, inv);
    }

    public MainActivityInventoryListener(MainActivity receiver) {
        this.activity = receiver;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inv) {
        this.dispatch(result, inv);
    }
}
