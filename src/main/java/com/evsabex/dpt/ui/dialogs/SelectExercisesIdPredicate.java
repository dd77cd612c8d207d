/*
 * Filters UUIDs by the held fragment's isNotInSession check, keeping a value only when that call
 * returns true.
 */
package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Predicate;

import java.util.UUID;

/**
 * Проверка идентификатора фрагментом SelectExercisesToAddToSession
 */
final class SelectExercisesIdPredicate implements Predicate<UUID> {
    private final SelectExercisesToAddToSession fragment;
    public SelectExercisesIdPredicate(SelectExercisesToAddToSession t) { this.fragment = t; }

    @Override public boolean test(UUID value) {
        // Unlike AddExercisesIdPredicate, no second id is fixed here, so only the tested value is
        // passed.
        return fragment.isNotInSession(value); }
}
