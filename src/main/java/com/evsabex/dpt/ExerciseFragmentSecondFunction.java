package com.evsabex.dpt;

import com.annimon.stream.function.Function;

import java.util.UUID;

/**
 * Raw Function: the input is cast to String and passed to UUID.fromString.
 */
final class ExerciseFragmentSecondFunction implements Function {

    private final Object dispatch(Object object) {
        return UUID.fromString(((String) object));
    }

    public ExerciseFragmentSecondFunction() {
    }

    @Override
    public final Object apply(Object value) {
        return this.dispatch(value);
    }
}
