package com.evsabex.dpt.ui.dialogs;

import android.util.SparseBooleanArray;

import com.annimon.stream.function.Predicate;

/**
 * Проверка позиции по выбору позиций в списке
 */
final class AddExercisesSelectedPredicate implements Predicate<Integer> {
    private final SparseBooleanArray selection;
    /**
     * The selection is held by reference.
     */
    public AddExercisesSelectedPredicate(SparseBooleanArray u) { this.selection = u; }

    @Override public boolean test(Integer i) { return selection.valueAt(i); }
}
