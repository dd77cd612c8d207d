package com.evsabex.dpt.ui.fragments;

import android.database.Cursor;

import com.annimon.stream.function.Function;
import com.evsabex.dpt.model.exercise.Exercise;

/**
 * Stateless. It maps the cursor's current row to an exercise through Exercise.fromCursor.
 */
final class ExerciseCursorFunction implements Function<Cursor, Exercise> {

    public ExerciseCursorFunction() {}

    @Override public Exercise apply(final Cursor cursor) {
        return Exercise.fromCursor(cursor);
    }
}
