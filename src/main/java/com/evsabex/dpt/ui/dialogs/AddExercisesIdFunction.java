package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;

import java.util.UUID;

/**
 * Переводит идентификатор в строку
 */
final class AddExercisesIdFunction implements Function {
    /**
     * Keeps no state. The argument must be a UUID or null, or the cast throws.
     */
    public AddExercisesIdFunction () { }

    @Override public Object apply(Object t) {
        return ((UUID) t).toString();
    }
}
