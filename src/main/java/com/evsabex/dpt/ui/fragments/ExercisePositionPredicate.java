package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Predicate;

/**
 * Keeps only the position the fragment reports as its last row, checked at test time.
 */
final class ExercisePositionPredicate implements Predicate<Integer> {
    private final ViewExercisesFragment fragment;

    public ExercisePositionPredicate(final ViewExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean test(final Integer position) {
        return fragment.isLastPosition(position);
    }
}
