package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;

/**
 * Передаёт строку в AddExercisesToSessions
 */
final class AddExercisesKeyFunction implements Function {
    /**
     * Keeps no state. A non-String argument other than null makes the cast throw.
     */
    public AddExercisesKeyFunction () { }

    @Override public Object apply(Object t) {
        return AddExercisesToSessions.access$1600((String) t);
    }
}
