/*
 * Filters UUIDs by asking the fragment whether each one is not in session relative to a UUID fixed
 * at construction.
 */
package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Predicate;

import java.util.UUID;

/**
 * Проверка идентификатора относительно заданного
 */
final class AddExercisesIdPredicate implements Predicate<UUID> {
    private final AddExercisesToSessions fragment;
    private final UUID id;
    public AddExercisesIdPredicate(AddExercisesToSessions t, UUID u) { this.fragment = t; this.id = u; }

    @Override public boolean test(UUID value) {
        // The fixed id goes first and the tested value second.
        return fragment.isNotInSession(id, value); }
}
