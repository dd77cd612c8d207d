package com.evsabex.dpt.ui.dialogs;

import android.util.SparseBooleanArray;

import com.annimon.stream.function.Function;

/**
 * Берёт из выбора позиций в списке позицию с данным номером
 */
final class SelectExercisesSelectionFunction implements Function {
    private final Object selection;
    /**
     * The selection is held by reference and cast on each call. The Integer position goes second.
     */
    public SelectExercisesSelectionFunction(Object u) { this.selection = u; }

    @Override public Object apply(Object i) { return ((SparseBooleanArray) selection).keyAt((Integer) i); }
}
