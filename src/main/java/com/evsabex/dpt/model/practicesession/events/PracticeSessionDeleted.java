/*
 * Event with no payload beyond the entity UUID, marking a practice session as deleted and naming
 * PracticeSession as its entity class.
 */
package com.evsabex.dpt.model.practicesession.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.practicesession.PracticeSession;

import java.util.UUID;

public class PracticeSessionDeleted extends Event {
    public PracticeSessionDeleted(UUID entityUuid) {
        super(PRACTICE_SESSION_DELETED, entityUuid);
    }

    @Override
    public Class<PracticeSession> getEntityClass() {
        return PracticeSession.class;
    }
}
