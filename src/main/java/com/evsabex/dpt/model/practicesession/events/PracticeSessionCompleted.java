/*
 * Event recording that the practice session identified by entityUuid was completed, with the
 * finish time stored as a final long; getEntityClass ties it to PracticeSession.
 */
package com.evsabex.dpt.model.practicesession.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.practicesession.PracticeSession;

import java.util.UUID;

public class PracticeSessionCompleted extends Event {
    public final long finished;

    public PracticeSessionCompleted(UUID entityUuid, long finished) {
        super(PRACTICE_SESSION_COMPLETED, entityUuid);
        this.finished = finished;
    }

    @Override
    public Class<PracticeSession> getEntityClass() {
        return PracticeSession.class;
    }
}
