package com.evsabex.dpt.ui.dialogs;

import android.database.Cursor;

import com.annimon.stream.function.Function;

/**
 * Передаёт курсор в SelectExercisesToAddToSession
 */
final class SelectExercisesCursorFunction implements Function {
    /**
     * Keeps no state, so one instance can be shared. Input that is not a Cursor or null throws
     * ClassCastException.
     */
    public SelectExercisesCursorFunction () { }

    @Override public Object apply(Object t) {
        return SelectExercisesToAddToSession.uuidFromCursor((Cursor) t); }
}
