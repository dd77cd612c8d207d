/*
 * Event for editing a practice session, carrying a new title and a created timestamp. Both are set
 * together, so an edit event always supplies both values rather than just one.
 */
package com.evsabex.dpt.model.practicesession.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.practicesession.PracticeSession;

import java.util.UUID;

public class PracticeSessionEdited extends Event {
    public final String title;
    public final long created;

    public PracticeSessionEdited(UUID entityUuid, String title, long created) {
        super(PRACTICE_SESSION_EDITED, entityUuid);
        this.title = title;
        this.created = created;
    }

    @Override
    public Class<PracticeSession> getEntityClass() {
        return PracticeSession.class;
    }
}
