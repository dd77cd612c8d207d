package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;

import java.util.UUID;

/**
 * Разбирает строку в идентификатор
 */
final class AddExercisesNameFunction implements Function {
    /**
     * Keeps no state. The argument must be a String or null, or the cast throws.
     */
    public AddExercisesNameFunction () { }

    @Override public Object apply(Object t) {
        return UUID.fromString((String) t);
    }
}
