/*
 * Stream mapping step that turns an exercise id into an exercise by calling the exercises
 * fragment's findExercise, each time the function is applied.
 */
package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Function;
import com.evsabex.dpt.model.exercise.Exercise;

import java.util.UUID;

final class ExerciseIdFunction implements Function<UUID, Exercise> {

    private final ViewExercisesFragment fragment;

    public ExerciseIdFunction(ViewExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public Exercise apply(final UUID id) {
        return fragment.findExercise(id);
    }
}
