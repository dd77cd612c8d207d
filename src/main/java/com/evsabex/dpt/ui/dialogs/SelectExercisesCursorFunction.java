package com.evsabex.dpt.ui.dialogs;

import android.database.Cursor;

import com.annimon.stream.function.Function;

import java.util.UUID;

/**
 * Передаёт курсор в SelectExercisesToAddToSession
 */
final class SelectExercisesCursorFunction implements Function<Cursor, UUID> {
    /**
     * Keeps no state, so one instance can be shared.
     */
    public SelectExercisesCursorFunction () { }

    @Override public UUID apply(Cursor t) {
        return SelectExercisesToAddToSession.uuidFromCursor(t); }
}
