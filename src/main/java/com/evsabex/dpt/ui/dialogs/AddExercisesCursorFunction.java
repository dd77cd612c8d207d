package com.evsabex.dpt.ui.dialogs;

import android.database.Cursor;

import com.annimon.stream.function.Function;

/**
 * Передаёт курсор в AddExercisesToSessions
 */
final class AddExercisesCursorFunction implements Function<Cursor, String> {
    /**
     * Keeps no state, so one instance can be shared.
     */
    public AddExercisesCursorFunction () { }

    @Override public String apply(Cursor t) {
        return AddExercisesToSessions.readUuidString(t);
    }
}
