package com.evsabex.dpt;

import com.annimon.stream.function.Function;

import java.util.UUID;

/**
 * Parses the session uuid string of the arguments with UUID.fromString.
 */
final class ExerciseFragmentArgumentUuidFunction implements Function<String, UUID> {

    private final UUID dispatch(String object) {
        return UUID.fromString(object);
    }

    public ExerciseFragmentArgumentUuidFunction() {
    }

    @Override
    public final UUID apply(String value) {
        return this.dispatch(value);
    }
}
