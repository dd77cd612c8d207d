/*
 * Stream consumer that sends each exercise it receives to the exercises fragment's deleteExercise,
 * keeping no state beyond the fragment reference.
 */
package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Consumer;
import com.evsabex.dpt.model.exercise.Exercise;

final class ExerciseConsumer implements Consumer<Exercise> {
    private final ViewExercisesFragment fragment;

    public ExerciseConsumer(final ViewExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(final Exercise exercise) {
        fragment.deleteExercise(exercise);
    }
}
