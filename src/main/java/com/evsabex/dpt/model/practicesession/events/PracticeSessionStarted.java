/*
 * Event recording that the practice session identified by entityUuid was started, with the start
 * time held as a final long and PracticeSession as its entity class.
 */
package com.evsabex.dpt.model.practicesession.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.practicesession.PracticeSession;

import java.util.UUID;

public class PracticeSessionStarted extends Event {
    public final long started;

    public PracticeSessionStarted(UUID entityUuid, long started) {
        super(PRACTICE_SESSION_STARTED, entityUuid);
        this.started = started;
    }

    @Override
    public Class<PracticeSession> getEntityClass() {
        return PracticeSession.class;
    }
}
