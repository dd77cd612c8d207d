/*
 * Receives the IabHelper purchase completion callback and passes its IabResult and Purchase on to
 * MainActivity.onIabPurchaseFinished on the activity given at construction, untouched.
 */
package com.evsabex.dpt;

import com.evsabex.dpt.util.IabHelper;
import com.evsabex.dpt.util.IabResult;
import com.evsabex.dpt.util.Purchase;

final class MainActivityPurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    private final MainActivity activity;

    private final void dispatch(IabResult result, Purchase info) {
        this.activity.onIabPurchaseFinished(result, info);
    }

    public MainActivityPurchaseFinishedListener(MainActivity receiver) {
        this.activity = receiver;
    }

    @Override
    public final void onIabPurchaseFinished(IabResult result, Purchase info) {
        this.dispatch(result, info);
    }
}
