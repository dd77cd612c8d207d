package com.evsabex.dpt.ui.fragments;

import android.util.SparseBooleanArray;

import com.annimon.stream.function.Predicate;

/**
 * Keeps indexes whose checked state is set. The array is held by reference, not copied, so current
 * state applies.
 */
final class PracticeCheckedPredicate implements Predicate<Integer> {

    private final SparseBooleanArray checkedState;

    public PracticeCheckedPredicate(SparseBooleanArray checkedState) {
        this.checkedState = checkedState;
    }

    @Override public boolean test(final Integer index) {
        return checkedState.valueAt(index);
    }
}
