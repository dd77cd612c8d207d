package com.evsabex.dpt;

import com.annimon.stream.function.Function;

/**
 * Raw Function: the input is cast to String and passed to ExerciseFragment.access$1500.
 */
final class ExerciseFragmentSecondFunction implements Function {

    private final Object dispatch(Object object) {
        return ExerciseFragment.access$1500(((String) object));
    }

    public ExerciseFragmentSecondFunction() {
    }

    @Override
    public final Object apply(Object value) {
        return this.dispatch(value);
    }
}
