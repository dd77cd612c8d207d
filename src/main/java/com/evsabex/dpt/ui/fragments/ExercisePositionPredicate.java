package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Predicate;

/**
 * Keeps only the positions the fragment reports as holding an exercise, checked at test time.
 */
final class ExercisePositionPredicate implements Predicate<Integer> {
    private final ViewExercisesFragment fragment;

    public ExercisePositionPredicate(final ViewExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean test(final Integer position) {
        return fragment.isExerciseAt(position);
    }
}
