package com.evsabex.dpt.ui.dialogs;

import android.util.SparseBooleanArray;

import com.annimon.stream.function.Function;

/**
 * Передаёт выбор позиций и позицию в AddExercisesToSessions
 */
final class AddExercisesSelectionFunction implements Function {
    private final Object selection;
    /**
     * The selection is kept by reference, so later changes to it are seen by apply.
     */
    public AddExercisesSelectionFunction(Object u) { this.selection = u; }

    @Override public Object apply(Object i) {
        return AddExercisesToSessions.access$1900((SparseBooleanArray) selection, (Integer) i); }
}
