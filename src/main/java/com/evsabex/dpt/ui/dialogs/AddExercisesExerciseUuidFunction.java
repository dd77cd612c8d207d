package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;

import java.util.UUID;

/**
 * Разбирает строку в идентификатор
 */
final class AddExercisesExerciseUuidFunction implements Function<String, UUID> {
    /**
     * Keeps no state. Parses the exercise uuids of the arguments.
     */
    public AddExercisesExerciseUuidFunction () { }

    @Override public UUID apply(String t) {
        return UUID.fromString(t);
    }
}
