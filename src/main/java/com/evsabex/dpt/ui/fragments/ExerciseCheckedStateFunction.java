package com.evsabex.dpt.ui.fragments;

import android.util.SparseBooleanArray;

import com.annimon.stream.function.Function;

/**
 * Maps an index to its key, a position, in the checked-state array. The array is held by
 * reference, so later changes are seen.
 */
final class ExerciseCheckedStateFunction implements Function<Integer, Integer> {

    private final SparseBooleanArray checkedState;

    public ExerciseCheckedStateFunction(SparseBooleanArray checkedState) {
        this.checkedState = checkedState;
    }

    @Override public Integer apply(final Integer index) {
        return checkedState.keyAt(index);
    }
}
