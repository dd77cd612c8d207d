package com.evsabex.dpt.ui.fragments;

import android.content.DialogInterface;

import com.annimon.stream.Stream;
import com.evsabex.dpt.model.exercise.Exercise;

import java.util.List;

/**
 * Forwards a confirm-dialog click with the uuids of the exercise list. The list is not copied, so
 * the uuids are read from it as it is at click time.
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
        fragment.removeSessionExercises(Stream.of(exercises).map(exercise -> exercise.uuid).toList(), dialog, which);
    }
}
