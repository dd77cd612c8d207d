package com.evsabex.dpt;

import android.support.v4.app.FragmentManager;

/**
 * Sends every back stack change to the MainActivity given at construction.
 */
final class MainActivityBackStackListener implements FragmentManager.OnBackStackChangedListener {
    private final Object activity;

    private final void dispatch() {
        ((MainActivity) this.activity)._lambda$_com_evsabex_dpt_MainActivity_lambda$4();
    }

    /**
     * The receiver is kept as Object and cast on every change.
     */
    public MainActivityBackStackListener(Object receiver) {
        this.activity = receiver;
    }

    @Override
    public final void onBackStackChanged() {
        this.dispatch();
    }
}
