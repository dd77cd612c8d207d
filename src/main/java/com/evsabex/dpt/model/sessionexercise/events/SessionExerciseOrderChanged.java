/*
 * Event carrying a new order value for one session exercise, identified by the id handed to the
 * Event constructor.
 */
package com.evsabex.dpt.model.sessionexercise.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

import java.util.UUID;

public class SessionExerciseOrderChanged extends Event {
    public final int order;

    public SessionExerciseOrderChanged(final UUID sessionExerciseId, final int order) {
        super(SESSION_EXERCISE_ORDER_CHANGED, sessionExerciseId);
        this.order = order;
    }

    @Override
    public Class<SessionExercise> getEntityClass() {
        return SessionExercise.class;
    }
}
