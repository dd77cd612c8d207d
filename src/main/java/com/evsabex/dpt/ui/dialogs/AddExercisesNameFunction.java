package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;

/**
 * Передаёт строку в AddExercisesToSessions
 */
final class AddExercisesNameFunction implements Function {
    /**
     * Keeps no state. The argument must be a String or null, or the cast throws.
     */
    public AddExercisesNameFunction () { }

    @Override public Object apply(Object t) {
        return AddExercisesToSessions.access$1700((String) t);
    }
}
