package com.evsabex.dpt.ui.fragments;

import android.content.DialogInterface;

import com.evsabex.dpt.model.exercise.Exercise;

import java.util.List;

/**
 * Forwards a confirm-dialog click with the exercise list. The list is not copied, so the fragment
 * gets it as it is at click time.
 */
final class ExercisesConfirmClickListener implements DialogInterface.OnClickListener {

    private final ViewExercisesFragment fragment;

    private final List<Exercise> exercises;

    public ExercisesConfirmClickListener(
            final ViewExercisesFragment fragment, final List<Exercise> exercises) {
        this.fragment = fragment;
        this.exercises = exercises;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.onExercisesConfirmClick(exercises, dialog, which);
    }
}
