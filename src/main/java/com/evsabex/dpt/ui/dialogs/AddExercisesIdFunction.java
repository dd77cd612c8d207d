package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;

import java.util.UUID;

/**
 * Переводит идентификатор в строку
 */
final class AddExercisesIdFunction implements Function<UUID, String> {
    /**
     * Keeps no state.
     */
    public AddExercisesIdFunction () { }

    @Override public String apply(UUID t) {
        return t.toString();
    }
}
