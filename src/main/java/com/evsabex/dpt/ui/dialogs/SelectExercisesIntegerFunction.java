/*
 * Maps an Integer position to a Cursor from the held fragment's getExerciseCursor, so a stream of
 * positions becomes a stream of cursors.
 */
package com.evsabex.dpt.ui.dialogs;

import android.database.Cursor;

import com.annimon.stream.function.Function;

/**
 * Передаёт позицию во фрагмент SelectExercisesToAddToSession
 */
final class SelectExercisesIntegerFunction implements Function<Integer, Cursor> {
    private final SelectExercisesToAddToSession fragment;
    public SelectExercisesIntegerFunction(SelectExercisesToAddToSession t) { this.fragment = t; }

    @Override public Cursor apply(Integer position) {
        // Unboxing a null position throws NullPointerException before the fragment is reached.
        return fragment.getExerciseCursor(position); }
}
