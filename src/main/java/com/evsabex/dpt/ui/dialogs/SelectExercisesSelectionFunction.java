package com.evsabex.dpt.ui.dialogs;

import android.util.SparseBooleanArray;

import com.annimon.stream.function.Function;

/**
 * Передаёт выбор позиций и позицию в SelectExercisesToAddToSession
 */
final class SelectExercisesSelectionFunction implements Function {
    private final Object selection;
    /**
     * The selection is held by reference and cast on each call. The Integer position goes second.
     */
    public SelectExercisesSelectionFunction(Object u) { this.selection = u; }

    @Override public Object apply(Object i) { return SelectExercisesToAddToSession.access$1500((SparseBooleanArray) selection, (Integer) i); }
}
