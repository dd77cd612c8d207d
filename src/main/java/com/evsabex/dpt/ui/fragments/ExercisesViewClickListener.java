/*
 * View click listener that passes the clicked view to the exercises fragment's handleCreateClick
 * and does nothing else.
 */
package com.evsabex.dpt.ui.fragments;

import android.view.View;

final class ExercisesViewClickListener implements View.OnClickListener {
    private final ViewExercisesFragment fragment;

    public ExercisesViewClickListener(ViewExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(final View view) {
        fragment.handleCreateClick(view);
    }
}
