package com.evsabex.dpt.ui.dialogs;

import android.util.SparseBooleanArray;

import com.annimon.stream.function.Predicate;

/**
 * Проверка позиции по выбору позиций в списке
 */
final class SelectExercisesSelectedPredicate implements Predicate {
    private final Object selection;
    /**
     * The selection is read at test time, so changes made after construction count.
     */
    public SelectExercisesSelectedPredicate(Object u) { this.selection = u; }

    @Override public boolean test(Object value) {
        return ((SparseBooleanArray) selection).valueAt((Integer) value); }
}
