package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.IntFunction;

/**
 * Передаёт целое число в AddExercisesToSessions
 */
final class AddExercisesIntFunction implements IntFunction {
    /**
     * Keeps no state. The int is passed on as is, so no unboxing or null is involved.
     */
    public AddExercisesIntFunction () { }

    @Override public Object apply(int value) {
        return AddExercisesToSessions.access$1500(value); }
}
