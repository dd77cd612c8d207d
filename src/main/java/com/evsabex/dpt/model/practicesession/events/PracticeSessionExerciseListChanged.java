/*
 * Event whose whole payload is the session's exercise list, serialized as a single JSON string.
 * The constructor's uuid parameter is handed to Event as the entity UUID.
 */
package com.evsabex.dpt.model.practicesession.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.practicesession.PracticeSession;

import java.util.UUID;

public class PracticeSessionExerciseListChanged extends Event {
    public final String exercisesJson;

    public PracticeSessionExerciseListChanged(UUID uuid, String exercisesJson) {
        super(PRACTICE_SESSION_EXERCISE_LIST_CHANGED, uuid);
        this.exercisesJson = exercisesJson;
    }

    @Override
    public Class<PracticeSession> getEntityClass() {
        return PracticeSession.class;
    }
}
