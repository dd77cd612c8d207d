package com.evsabex.dpt.ui.dialogs;

import android.util.SparseBooleanArray;

import com.annimon.stream.function.Function;

/**
 * Берёт из выбора позиций в списке позицию с данным номером
 */
final class AddExercisesSelectionFunction implements Function<Integer, Integer> {
    private final SparseBooleanArray selection;
    /**
     * The selection is kept by reference, so later changes to it are seen by apply.
     */
    public AddExercisesSelectionFunction(SparseBooleanArray u) { this.selection = u; }

    @Override public Integer apply(Integer i) {
        return selection.keyAt(i); }
}
