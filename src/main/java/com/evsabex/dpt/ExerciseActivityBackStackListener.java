/*
 * Relays each back-stack change event from a FragmentManager to
 * ExerciseActivity.onBackStackChanged on the activity given at construction, with nothing done in
 * between.
 */
package com.evsabex.dpt;

import android.support.v4.app.FragmentManager;

final class ExerciseActivityBackStackListener implements FragmentManager.OnBackStackChangedListener {
    private final ExerciseActivity activity;

    private final void dispatch() {
        this.activity.onBackStackChanged();
    }

    public ExerciseActivityBackStackListener(ExerciseActivity receiver) {
        this.activity = receiver;
    }

    @Override
    public final void onBackStackChanged() {
        this.dispatch();
    }
}
