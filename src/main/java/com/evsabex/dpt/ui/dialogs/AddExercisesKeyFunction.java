package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;

import java.util.UUID;

/**
 * Разбирает строку в идентификатор
 */
final class AddExercisesKeyFunction implements Function {
    /**
     * Keeps no state. A non-String argument other than null makes the cast throw.
     */
    public AddExercisesKeyFunction () { }

    @Override public Object apply(Object t) {
        return UUID.fromString((String) t);
    }
}
