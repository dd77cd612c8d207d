package com.evsabex.dpt.ui.dialogs;

import android.util.SparseBooleanArray;

import com.annimon.stream.function.Function;

/**
 * Берёт из выбора позиций в списке позицию с данным номером
 */
final class AddExercisesSelectionFunction implements Function {
    private final Object selection;
    /**
     * The selection is kept by reference, so later changes to it are seen by apply.
     */
    public AddExercisesSelectionFunction(Object u) { this.selection = u; }

    @Override public Object apply(Object i) {
        return ((SparseBooleanArray) selection).keyAt((Integer) i); }
}
