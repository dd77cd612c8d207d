/*
 * Relays each FragmentManager back-stack change to MainActivity.onBackStackChanged on the activity
 * captured at construction, and adds no logic of its own between the event and the call.
 */
package com.evsabex.dpt;

import android.support.v4.app.FragmentManager;

final class MainActivityBackStackListener implements FragmentManager.OnBackStackChangedListener {
    private final MainActivity activity;

    private final void dispatch() {
        this.activity.onBackStackChanged();
    }

    public MainActivityBackStackListener(MainActivity receiver) {
        this.activity = receiver;
    }

    @Override
    public final void onBackStackChanged() {
        this.dispatch();
    }
}
