package com.evsabex.dpt;

import com.annimon.stream.function.Predicate;

/**
 * Raw Predicate: every tested value is cast to String, so any other type throws
 * ClassCastException.
 */
final class ExerciseFragmentSecondPredicate implements Predicate {

    private final boolean dispatch(Object value) {
        return ExerciseFragment.isNotEmptyArgument(((String) value));
    }

    public ExerciseFragmentSecondPredicate() {
    }

    @Override
    public final boolean test(Object value) {
        return this.dispatch(value);
    }
}
