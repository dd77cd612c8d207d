package com.evsabex.dpt;

import com.annimon.stream.function.Predicate;

/**
 * Keeps a session uuid string that is not empty, through ExerciseActivity.isNotEmpty.
 */
final class ExerciseActivityNotEmptyPredicate implements Predicate<String> {

    private final boolean dispatch(String value) {
        return ExerciseActivity.isNotEmpty(value);
    }

    public ExerciseActivityNotEmptyPredicate() {
    }

    @Override
    public final boolean test(String value) {
        return this.dispatch(value);
    }
}
