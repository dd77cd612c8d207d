package com.evsabex.dpt;

import com.annimon.stream.function.Function;

import java.util.UUID;

/**
 * Parses the session uuid string of the saved state with UUID.fromString.
 */
final class ExerciseFragmentStateUuidFunction implements Function<String, UUID> {

    private final UUID dispatch(String object) {
        return UUID.fromString(object);
    }

    public ExerciseFragmentStateUuidFunction() {
    }

    @Override
    public final UUID apply(String value) {
        return this.dispatch(value);
    }
}
