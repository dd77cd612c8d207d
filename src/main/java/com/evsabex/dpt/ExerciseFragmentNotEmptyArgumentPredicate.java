package com.evsabex.dpt;

import com.annimon.stream.function.Predicate;

/**
 * Keeps a session uuid argument that is not empty, through ExerciseFragment.isNotEmptyArgument.
 */
final class ExerciseFragmentNotEmptyArgumentPredicate implements Predicate<String> {

    private final boolean dispatch(String value) {
        return ExerciseFragment.isNotEmptyArgument(value);
    }

    public ExerciseFragmentNotEmptyArgumentPredicate() {
    }

    @Override
    public final boolean test(String value) {
        return this.dispatch(value);
    }
}
