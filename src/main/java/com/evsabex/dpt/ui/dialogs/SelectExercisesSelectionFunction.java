package com.evsabex.dpt.ui.dialogs;

import android.util.SparseBooleanArray;

import com.annimon.stream.function.Function;

/**
 * Берёт из выбора позиций в списке позицию с данным номером
 */
final class SelectExercisesSelectionFunction implements Function<Integer, Integer> {
    private final SparseBooleanArray selection;
    /**
     * The selection is held by reference. The Integer position goes second.
     */
    public SelectExercisesSelectionFunction(SparseBooleanArray u) { this.selection = u; }

    @Override public Integer apply(Integer i) { return selection.keyAt(i); }
}
