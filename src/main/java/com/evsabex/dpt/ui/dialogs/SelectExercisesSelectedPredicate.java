/*
 * Tests an Integer against a SparseBooleanArray held by reference, so later changes to the
 * selection change the results.
 */
package com.evsabex.dpt.ui.dialogs;

import android.util.SparseBooleanArray;

import com.annimon.stream.function.Predicate;

/**
 * Проверка позиции по выбору позиций в списке
 */
final class SelectExercisesSelectedPredicate implements Predicate<Integer> {
    private final SparseBooleanArray selection;
    public SelectExercisesSelectedPredicate(SparseBooleanArray u) { this.selection = u; }

    @Override public boolean test(Integer value) {
        // valueAt takes an index from 0 to size()-1, not a list position. With entries {2:true,
        // 5:false}, index 1 yields false, which is the value stored for position 5.
        return selection.valueAt(value); }
}
