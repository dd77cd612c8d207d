/*
 * Signals deletion of the attempt with the given UUID and carries no other data; applying it sets
 * the attempt's deleted flag.
 */
package com.evsabex.dpt.model.attempt.events;

import com.evsabex.dpt.model.attempt.Attempt;
import com.evsabex.dpt.model.eventprocessing.Event;

import java.util.UUID;

public class AttemptDeleted extends Event {

    public AttemptDeleted(UUID entityUuid) {
        super(ATTEMPT_DELETED, entityUuid);
    }

    @Override
    public Class<Attempt> getEntityClass() {
        return Attempt.class;
    }
}
