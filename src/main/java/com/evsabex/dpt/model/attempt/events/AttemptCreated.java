/*
 * Carries every value a new attempt starts with, for the entity UUID given to the Event base with
 * the ATTEMPT_CREATED type. Attempt copies these fields in its creation applier.
 */
package com.evsabex.dpt.model.attempt.events;

import com.evsabex.dpt.model.attempt.Attempt;
import com.evsabex.dpt.model.eventprocessing.Event;

import java.util.UUID;

public class AttemptCreated extends Event {
    public final UUID exerciseUuid;
    public final long datetime;
    public final long duration;
    public final String comment;
    public final int tempo;
    public final int feeling;

    public AttemptCreated(UUID entityUuid, UUID exerciseUuid, long datetime, long duration, int tempo, int feeling, String comment) {
        super(ATTEMPT_CREATED, entityUuid);
        this.exerciseUuid = exerciseUuid;
        this.datetime = datetime;
        this.duration = duration;
        this.tempo = tempo;
        this.feeling = feeling;
        this.comment = comment;
    }

    @Override
    public Class<Attempt> getEntityClass() {
        return Attempt.class;
    }

    /**
     * Returns true, marking this as the event that brings an attempt into being.
     */
    @Override
    public boolean isCreateEvent() {
        return true;
    }
}
