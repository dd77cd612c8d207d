package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;

import java.util.UUID;

/**
 * Разбирает строку в идентификатор
 */
final class AddExercisesSessionUuidFunction implements Function<String, UUID> {
    /**
     * Keeps no state. Parses the uuids of the checked sessions.
     */
    public AddExercisesSessionUuidFunction () { }

    @Override public UUID apply(String t) {
        return UUID.fromString(t);
    }
}
