/*
 * List item click listener that forwards the adapter view, clicked row view, position and row id
 * unchanged to the load task's onItemClicked, not to the fragment itself.
 */
package com.evsabex.dpt.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

final class ExercisesItemClickListener implements AdapterView.OnItemClickListener {

    private final ViewExercisesFragment.LoadExercisesTask task;

    public ExercisesItemClickListener(ViewExercisesFragment.LoadExercisesTask task) {
        this.task = task;
    }

    @Override public void onItemClick(
            final AdapterView<?> parent, final View view, final int position, final long id) {
        task.onItemClicked(parent, view, position, id);
    }
}
