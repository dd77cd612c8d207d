/*
 * Maps a list position to an exercise in two steps: the fragment supplies the cursor for that
 * position, and Exercise.fromCursor reads the exercise from it.
 */
package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Function;
import com.evsabex.dpt.model.exercise.Exercise;

final class ExercisePositionFunction implements Function<Integer, Exercise> {
    private final ViewExercisesFragment fragment;

    public ExercisePositionFunction(final ViewExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Exercise apply(final Integer position) {
        return Exercise.fromCursor(fragment.getCursorAt(position));
    }
}
