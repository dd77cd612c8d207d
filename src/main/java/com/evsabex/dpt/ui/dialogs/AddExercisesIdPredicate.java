package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Predicate;

import java.util.UUID;

/**
 * Проверка идентификатора относительно заданного
 */
final class AddExercisesIdPredicate implements Predicate {
    private final Object fragment;
    private final Object id;
    /**
     * The id fixed here is passed first and the tested value second. Keep that order when changing
     * the call.
     */
    public AddExercisesIdPredicate(Object t, Object u) { this.fragment = t; this.id = u; }

    @Override public boolean test(Object value) { AddExercisesToSessions t = (AddExercisesToSessions) fragment;
        return t.isNotInSession((UUID) id, (UUID) value); }
}
