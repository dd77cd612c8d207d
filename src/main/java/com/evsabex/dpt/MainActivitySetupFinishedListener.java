/*
 * Receives the IabHelper setup completion callback and forwards its IabResult to
 * MainActivity.onIabSetupFinished on the activity held here, with no handling of its own.
 */
package com.evsabex.dpt;

import com.evsabex.dpt.util.IabHelper;
import com.evsabex.dpt.util.IabResult;

final class MainActivitySetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    private final MainActivity activity;

    private final void dispatch(IabResult result) {
        this.activity.onIabSetupFinished(result);
    }

    public MainActivitySetupFinishedListener(MainActivity receiver) {
        this.activity = receiver;
    }

    @Override
    public final void onIabSetupFinished(IabResult result) {
        this.dispatch(result);
    }
}
