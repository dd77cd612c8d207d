/*
 * Event carrying the starting state of a practice session: its creation time as a long, an integer
 * status code and a title. All of them are final fields set once by the constructor.
 */
package com.evsabex.dpt.model.practicesession.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.practicesession.PracticeSession;

import java.util.UUID;

public class PracticeSessionCreated extends Event {
    public final long created;
    public final int status;
    public final String title;

    public PracticeSessionCreated(UUID entityUuid, long created, int status, String title) {
        super(PRACTICE_SESSION_CREATED, entityUuid);
        this.created = created;
        this.status = status;
        this.title = title;
    }

    /**
     * Of these practice-session events, only this one overrides isCreateEvent to return true.
     */
    @Override
    public boolean isCreateEvent() {
        return true;
    }

    @Override
    public Class<PracticeSession> getEntityClass() {
        return PracticeSession.class;
    }
}
