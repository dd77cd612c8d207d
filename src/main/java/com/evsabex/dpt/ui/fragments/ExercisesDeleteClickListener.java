package com.evsabex.dpt.ui.fragments;

import android.content.DialogInterface;

import com.annimon.stream.Stream;
import com.evsabex.dpt.model.exercise.Exercise;

import java.util.List;

/**
 * Forwards a delete-dialog click with the uuids of the exercise list. The list is held by
 * reference, so changes made before the click are seen.
 */
final class ExercisesDeleteClickListener implements DialogInterface.OnClickListener {

    private final ViewExercisesFragment fragment;

    private final List<Exercise> exercises;

    public ExercisesDeleteClickListener(
            final ViewExercisesFragment fragment, final List<Exercise> exercises) {
        this.fragment = fragment;
        this.exercises = exercises;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.deleteExercises(Stream.of(exercises).map(exercise -> exercise.uuid).toList(), dialog, which);
    }
}
