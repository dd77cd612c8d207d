package com.evsabex.dpt;

import com.annimon.stream.function.Predicate;

/**
 * Keeps a saved session uuid string that is not empty, through ExerciseFragment.isNotEmpty.
 */
final class ExerciseFragmentNotEmptyPredicate implements Predicate<String> {

    private final boolean dispatch(String value) {
        return ExerciseFragment.isNotEmpty(value);
    }

    public ExerciseFragmentNotEmptyPredicate() {
    }

    @Override
    public final boolean test(String value) {
        return this.dispatch(value);
    }
}
