/*
 * Stateless filter that keeps an integer only when the exercises fragment's static isFirstPosition
 * accepts it.
 */
package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Predicate;

final class ExercisePredicate implements Predicate<Integer> {

    public ExercisePredicate() {}

    @Override public boolean test(final Integer t) {
        return ViewExercisesFragment.isFirstPosition(t);
    }
}
