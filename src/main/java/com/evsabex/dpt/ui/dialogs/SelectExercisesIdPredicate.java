package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Predicate;

import java.util.UUID;

/**
 * Проверка идентификатора фрагментом SelectExercisesToAddToSession
 */
final class SelectExercisesIdPredicate implements Predicate {
    private final Object fragment;
    /**
     * Only the fragment is captured. The tested UUID comes from the stream element.
     */
    public SelectExercisesIdPredicate(Object t) { this.fragment = t; }

    @Override public boolean test(Object value) { SelectExercisesToAddToSession t =  (SelectExercisesToAddToSession) fragment;
        return t.isNotInSession((UUID) value); }
}
