/*
 * Turns each incoming UUID into a SessionExercise through
 * AddExercisesToSessions.createSessionExercise, pairing it with one UUID fixed at construction.
 */
package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

import java.util.UUID;

/**
 * Передаёт заданный и полученный идентификаторы в AddExercisesToSessions
 */
final class AddExercisesIdPairFunction implements Function<UUID, SessionExercise> {
    private final UUID id;
    public AddExercisesIdPairFunction(UUID u) { this.id = u; }

    @Override public SessionExercise apply(UUID value) {
        // The fixed id is always the first argument and the streamed value the second.
        return AddExercisesToSessions.createSessionExercise(id, value); }
}
