/*
 * Event typed PRACTICE_SESSION_COPIED for the session identified by entityUuid. It records
 * copiedFrom, the UUID of the session it was copied from, plus a title, and reports
 * PracticeSession as its entity class.
 */
package com.evsabex.dpt.model.practicesession.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.practicesession.PracticeSession;

import java.util.UUID;

public class PracticeSessionCopied extends Event {
    public final UUID copiedFrom;
    public final String title;

    public PracticeSessionCopied(UUID entityUuid, UUID copiedFrom, String title) {
        super(PRACTICE_SESSION_COPIED, entityUuid);

        this.copiedFrom = copiedFrom;
        this.title = title;
    }

    @Override
    public Class<PracticeSession> getEntityClass() {
        return PracticeSession.class;
    }
}
