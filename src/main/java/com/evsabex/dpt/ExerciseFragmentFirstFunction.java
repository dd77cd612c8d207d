package com.evsabex.dpt;

import com.annimon.stream.function.Function;

/**
 * Raw Function: the input is cast to String and passed to ExerciseFragment.access$1100.
 */
final class ExerciseFragmentFirstFunction implements Function {

    private final Object dispatch(Object object) {
        return ExerciseFragment.access$1100(((String) object));
    }

    public ExerciseFragmentFirstFunction() {
    }

    @Override
    public final Object apply(Object value) {
        return this.dispatch(value);
    }
}
