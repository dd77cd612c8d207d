/*
 * Base type for domain events. Each event carries a fresh random id, the uuid of the entity it
 * changes, a name string and its creation time in epoch milliseconds, and it starts unsynced. The
 * name constants are what EventStore writes to its name column. getClassFor turns a stored name
 * back into the concrete class that Gson rebuilds from the JSON data column. getEntityClass tells
 * EventMerger which repository to use and, with isCreateEvent, whether to build a new entity or
 * look one up; synced marks the event as sent under a tracking tag.
 */
package com.evsabex.dpt.model.eventprocessing;

import com.evsabex.dpt.model.attempt.events.AttemptCreated;
import com.evsabex.dpt.model.attempt.events.AttemptDeleted;
import com.evsabex.dpt.model.domain.Entity;
import com.evsabex.dpt.model.exercise.events.ExerciseAttemptListChanged;
import com.evsabex.dpt.model.exercise.events.ExerciseCreated;
import com.evsabex.dpt.model.exercise.events.ExerciseDeleted;
import com.evsabex.dpt.model.exercise.events.ExerciseLastAttemptEdited;
import com.evsabex.dpt.model.exercise.events.MetronomeEdited;
import com.evsabex.dpt.model.exercise.events.TempoEdited;
import com.evsabex.dpt.model.exercise.events.TitleEdited;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionCompleted;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionCopied;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionCreated;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionDeleted;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionEdited;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionExerciseListChanged;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionStarted;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseCreated;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseDeleted;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseOrderChanged;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.UUID;

public abstract class Event {
    /**
     * Each constant needs a matching branch in getClassFor. A name without one makes stored events
     * of that kind unreadable, because fromCursor throws.
     */
    static public final String EXERCISE_CREATED = "exercise_created";
    static public final String EXERCISE_DELETED = "exercise_deleted";
    static public final String EXERCISE_TITLE_EDITED = "exercise_title_edited";
    static public final String EXERCISE_TEMPO_EDITED = "exercise_tempo_edited";
    static public final String EXERCISE_METRONOME_EDITED = "exercise_metronome_edited";
    static public final String EXERCISE_LAST_ATTEMPT_EDITED = "exercise_last_attempt_edited";
    static public final String EXERCISE_ATTEMPT_LIST_CHANGED = "exercise_attempt_list_changed";

    static public final String ATTEMPT_CREATED = "attempt_created";
    static public final String ATTEMPT_DELETED = "attempt_deleted";

    static public final String PRACTICE_SESSION_CREATED = "practice_session_created";
    static public final String PRACTICE_SESSION_DELETED = "practice_session_deleted";
    static public final String PRACTICE_SESSION_EXERCISE_LIST_CHANGED = "practice_session_exercise_list_changed";
    static public final String PRACTICE_SESSION_STARTED = "practice_session_started";
    static public final String PRACTICE_SESSION_EDITED = "practice_session_edited";
    static public final String PRACTICE_SESSION_COMPLETED = "practice_session_completed";
    static public final String PRACTICE_SESSION_COPIED = "practice_session_copied";

    static public final String SESSION_EXERCISE_CREATED = "session_exercise_created";
    static public final String SESSION_EXERCISE_DELETED = "session_exercise_deleted";
    static public final String SESSION_EXERCISE_ORDER_CHANGED = "session_exercise_order_changed";
    public final UUID id;
    public final UUID entityUuid;
    public final String name;
    /**
     * Milliseconds since the epoch, taken once in the constructor. EventStore writes it to the
     * datetime column and sorts by it.
     */
    public final long eventDatetime;
    /**
     * Stored as 1 or 0. EventStore finds pending events with synced = 0, and revertByTrackingTag
     * sets it back to false.
     */
    public boolean synced;
    /**
     * Returning false makes EventMerger look the entity up by entityUuid. An override that returns
     * true makes it construct a new instance of getEntityClass instead.
     */
    public boolean isCreateEvent() {
        return false;
    }
    /**
     * Null until synced is called. EventStore writes the column only when it is set, and
     * revertByTrackingTag selects rows by it.
     */
    public UUID trackingTag;

    public abstract Class<? extends Entity> getEntityClass();

    /**
     * Compares the name against each constant in turn; for example, "attempt_created" returns
     * AttemptCreated.class. An unknown name throws IllegalArgumentException, and a null name
     * throws NullPointerException from the first equals call.
     */
    public static Type getClassFor(String event) {
        if (event.equals(EXERCISE_CREATED)) {
            return ExerciseCreated.class;
        }

        if (event.equals(EXERCISE_DELETED)) {
            return ExerciseDeleted.class;
        }

        if (event.equals(EXERCISE_TITLE_EDITED)) {
            return TitleEdited.class;
        }

        if (event.equals(EXERCISE_TEMPO_EDITED)) {
            return TempoEdited.class;
        }

        if (event.equals(EXERCISE_METRONOME_EDITED)) {
            return MetronomeEdited.class;
        }

        if (event.equals(EXERCISE_LAST_ATTEMPT_EDITED)) {
            return ExerciseLastAttemptEdited.class;
        }

        if (event.equals(EXERCISE_ATTEMPT_LIST_CHANGED)) {
            return ExerciseAttemptListChanged.class;
        }

        if (event.equals(ATTEMPT_CREATED)) {
            return AttemptCreated.class;
        }

        if (event.equals(ATTEMPT_DELETED)) {
            return AttemptDeleted.class;
        }

        if (event.equals(PRACTICE_SESSION_CREATED)) {
            return PracticeSessionCreated.class;
        }

        if (event.equals(PRACTICE_SESSION_DELETED)) {
            return PracticeSessionDeleted.class;
        }

        if (event.equals(PRACTICE_SESSION_EXERCISE_LIST_CHANGED)) {
            return PracticeSessionExerciseListChanged.class;
        }

        if (event.equals(PRACTICE_SESSION_STARTED)) {
            return PracticeSessionStarted.class;
        }

        if (event.equals(PRACTICE_SESSION_EDITED)) {
            return PracticeSessionEdited.class;
        }

        if (event.equals(PRACTICE_SESSION_COMPLETED)) {
            return PracticeSessionCompleted.class;
        }

        if (event.equals(PRACTICE_SESSION_COPIED)) {
            return PracticeSessionCopied.class;
        }

        if (event.equals(SESSION_EXERCISE_CREATED)) {
            return SessionExerciseCreated.class;
        }

        if (event.equals(SESSION_EXERCISE_DELETED)) {
            return SessionExerciseDeleted.class;
        }

        if (event.equals(SESSION_EXERCISE_ORDER_CHANGED)) {
            return SessionExerciseOrderChanged.class;
        }

        throw new IllegalArgumentException();
    }

    /**
     * The id and timestamp are generated here, so each new event is distinct even for the same
     * name and entity.
     */
    public Event(String name, UUID entityUuid) {
        this.id = UUID.randomUUID();
        this.entityUuid = entityUuid;
        this.name = name;

        Date date = new Date();
        this.eventDatetime = date.getTime();
        this.synced = false;
    }

    /**
     * Records the tag and marks the event synced in memory only. The stored row changes only when
     * the event is stored again.
     */
    public void synced(UUID trackingTag) {
        this.trackingTag = trackingTag;
        this.synced = true;
    }
}
