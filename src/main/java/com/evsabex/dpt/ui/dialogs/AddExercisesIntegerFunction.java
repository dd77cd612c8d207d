package com.evsabex.dpt.ui.dialogs;

import android.database.Cursor;

import com.annimon.stream.function.Function;

/**
 * Передаёт позицию во фрагмент AddExercisesToSessions
 */
final class AddExercisesIntegerFunction implements Function<Integer, Cursor> {
    private final AddExercisesToSessions fragment;
    /**
     * The constructor parameter holds the fragment; the argument of apply is the position.
     */
    public AddExercisesIntegerFunction(AddExercisesToSessions t) { this.fragment = t; }

    @Override public Cursor apply(Integer position) {
        return fragment.getSessionCursor(position); }
}
