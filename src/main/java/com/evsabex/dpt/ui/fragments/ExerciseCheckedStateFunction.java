package com.evsabex.dpt.ui.fragments;

import android.util.SparseBooleanArray;

import com.annimon.stream.function.Function;

/**
 * Maps a key to a position using the checked-state array. The array is held by reference, so later
 * changes are seen.
 */
final class ExerciseCheckedStateFunction implements Function<Integer, Integer> {

    private final SparseBooleanArray checkedState;

    public ExerciseCheckedStateFunction(SparseBooleanArray checkedState) {
        this.checkedState = checkedState;
    }

    @Override public Integer apply(final Integer key) {
        return checkedState.keyAt(key);
    }
}
