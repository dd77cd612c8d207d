package com.evsabex.dpt;

import android.support.v4.app.FragmentManager;

/**
 * Sends every back stack change to the ExerciseActivity given at construction.
 */
final class ExerciseActivityBackStackListener implements FragmentManager.OnBackStackChangedListener {
    private final Object activity;

    private final void dispatch() {
        ((ExerciseActivity) this.activity).onBackStackChanged();
    }

    /**
     * The receiver is kept as Object and cast on every change.
     */
    public ExerciseActivityBackStackListener(Object receiver) {
        this.activity = receiver;
    }

    @Override
    public final void onBackStackChanged() {
        this.dispatch();
    }
}
