/*
 * Event recording that the session exercise with the given id was deleted, keeping its session and
 * exercise ids; it does not override isCreateEvent.
 */
package com.evsabex.dpt.model.sessionexercise.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

import java.util.UUID;

public class SessionExerciseDeleted extends Event {
    public final UUID sessionUuid;
    public final UUID exerciseUuid;

    public SessionExerciseDeleted(final UUID id, final UUID sessionUuid, final UUID exerciseUuid) {
        super(SESSION_EXERCISE_DELETED, id);
        this.sessionUuid = sessionUuid;
        this.exerciseUuid = exerciseUuid;
    }

    @Override
    public Class<SessionExercise> getEntityClass() {
        return SessionExercise.class;
    }
}
