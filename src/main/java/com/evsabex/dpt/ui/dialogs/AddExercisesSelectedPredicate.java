package com.evsabex.dpt.ui.dialogs;

import android.util.SparseBooleanArray;

import com.annimon.stream.function.Predicate;

/**
 * Проверка позиции по выбору позиций в списке
 */
final class AddExercisesSelectedPredicate implements Predicate {
    private final Object selection;
    /**
     * The selection is held by reference. A position that is not an Integer throws on cast.
     */
    public AddExercisesSelectedPredicate(Object u) { this.selection = u; }

    @Override public boolean test(Object i) { return ((SparseBooleanArray) selection).valueAt((Integer) i); }
}
