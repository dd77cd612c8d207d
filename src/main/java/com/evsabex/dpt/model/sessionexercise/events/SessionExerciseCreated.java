/*
 * Event recording that a session exercise was created, linking a session id and an exercise id
 * under the new entity's id.
 */
package com.evsabex.dpt.model.sessionexercise.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

import java.util.UUID;

public class SessionExerciseCreated extends Event {
    public final UUID sessionUuid;
    public final UUID exerciseUuid;

    public SessionExerciseCreated(final UUID id, final UUID sessionUuid, final UUID exerciseUuid) {
        super(SESSION_EXERCISE_CREATED, id);
        this.sessionUuid = sessionUuid;
        this.exerciseUuid = exerciseUuid;
    }

    /**
     * Marks this as the event that brings a SessionExercise into existence.
     */
    @Override
    public boolean isCreateEvent() {
        return true;
    }

    @Override
    public Class<SessionExercise> getEntityClass() {
        return SessionExercise.class;
    }
}
