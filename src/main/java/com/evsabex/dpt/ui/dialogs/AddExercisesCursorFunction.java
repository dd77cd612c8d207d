package com.evsabex.dpt.ui.dialogs;

import android.database.Cursor;

import com.annimon.stream.function.Function;

/**
 * Передаёт курсор в AddExercisesToSessions
 */
final class AddExercisesCursorFunction implements Function {
    /**
     * Keeps no state, so one instance can be shared. An argument that is not a Cursor or null
     * throws ClassCastException.
     */
    public AddExercisesCursorFunction () { }

    @Override public Object apply(Object t) {
        return AddExercisesToSessions.readUuidString((Cursor) t);
    }
}
