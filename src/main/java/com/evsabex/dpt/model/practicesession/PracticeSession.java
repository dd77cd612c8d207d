/*
 * Practice session entity whose fields are changed by events. Each public command builds an event
 * carrying this session's uuid and passes it to applyChanges. The appliers registered in
 * registerAppliers route each event class through a package-private applyX wrapper to the matching
 * private apply overload, which updates the fields. restoreFromCursor and toContentValues map the
 * same fields to and from database columns, so the two must stay in step.
 */
package com.evsabex.dpt.model.practicesession;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.evsabex.dpt.model.domain.Entity;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionCompleted;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionCopied;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionCreated;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionDeleted;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionEdited;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionExerciseListChanged;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionStarted;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PracticeSession extends Entity {
    /**
     * These status codes are stored in the status column, and the repository's active query leaves
     * out only STATUS_FINISHED.
     */
    public static final int STATUS_SCHEDULED = 1;
    public static final int STATUS_STARTED = 2;
    public static final int STATUS_FINISHED = 3;

    public String title;
    public long created;
    public long started;
    public long finished;
    /**
     * This is set only from a database row, since no event here changes it.
     */
    public long useful;
    public int status;
    /**
     * Holds the Gson JSON of a List<PracticeSessionExerciseView>, persisted in the exercisesData
     * column.
     */
    public String exercisesJson;
    /**
     * Identity passed into every event built here, assigned by the created event or read from a
     * row.
     */
    public UUID uuid;

    public PracticeSession() {
    }

    /**
     * A new session is scheduled, titled "Practice", with a random uuid and created set to the
     * current epoch milliseconds, and all of these are filled in by the created event.
     */
    public static PracticeSession create() {
        PracticeSession practiceSession = new PracticeSession();
        practiceSession.applyChanges(
                new PracticeSessionCreated(UUID.randomUUID(), new Date().getTime(), STATUS_SCHEDULED, "Practice"));
        return practiceSession;
    }

    /**
     * Any other value, such as 0 for a session whose status was never set, yields an empty label.
     */
    public static String statusName(int status) {
        switch (status) {
            case STATUS_SCHEDULED:
                return "Scheduled";
            case STATUS_STARTED:
                return "Started";
            case STATUS_FINISHED:
                return "Finished";
            default:
                return "";
        }
    }

    public static PracticeSession fromCursor(Cursor cursor) {
        PracticeSession practiceSession = new PracticeSession();
        practiceSession.restoreFromCursor(cursor);
        return practiceSession;
    }


    private void apply(PracticeSessionCreated e) {
        uuid = e.entityUuid;
        created = e.created;
        status = e.status;
        title = e.title;
    }

    /**
     * Marks the session finished whatever its current status is, leaving started unchanged.
     */
    private void apply(PracticeSessionCompleted e) {
        status = STATUS_FINISHED;
        finished = e.finished;
    }

    /**
     * Only the title is taken, and the source uuid carried by the event is not stored in any
     * field.
     */
    private void apply(PracticeSessionCopied e) {
        title = e.title;
    }

    private void apply(PracticeSessionDeleted e) {
        deleted = true;
    }

    /**
     * Editing can also move the created timestamp, which changes where the session falls in the
     * repository's created DESC queries.
     */
    private void apply(PracticeSessionEdited e) {
        title = e.title;
        created = e.created;
    }

    private void apply(PracticeSessionExerciseListChanged e) {
        exercisesJson = e.exercisesJson;
    }

    private void apply(PracticeSessionStarted e) {
        status = STATUS_STARTED;
        started = e.started;
    }

    /**
     * Each event class is mapped to its applyX wrapper, which calls the private apply overload for
     * that event type.
     */
    @Override
    protected void registerAppliers() {
        registerApplier(PracticeSessionCreated.class, e -> applyCreated(e));
        registerApplier(PracticeSessionDeleted.class, e -> applyDeleted(e));
        registerApplier(PracticeSessionExerciseListChanged.class,
                e -> applyExerciseListChanged(e));
        registerApplier(PracticeSessionStarted.class, e -> applyStarted(e));
        registerApplier(PracticeSessionEdited.class, e -> applyEdited(e));
        registerApplier(PracticeSessionCompleted.class, e -> applyCompleted(e));
        registerApplier(PracticeSessionCopied.class, e -> applyCopied(e));
    }

    /**
     * Column names must match toContentValues, and exercisesJson is read from the exercisesData
     * column. The uuid column holds the string form written by toContentValues, parsed back with
     * UUID.fromString.
     */
    private void restoreFromCursor(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        uuid = UUID.fromString(cursor.getString(cursor.getColumnIndex("uuid")));
        created = cursor.getLong(cursor.getColumnIndex("created"));
        started = cursor.getLong(cursor.getColumnIndex("started"));
        finished = cursor.getLong(cursor.getColumnIndex("finished"));
        useful = cursor.getLong(cursor.getColumnIndex("useful"));
        status = cursor.getInt(cursor.getColumnIndex("status"));
        title = cursor.getString(cursor.getColumnIndex("title"));
        exercisesJson = cursor.getString(cursor.getColumnIndex("exercisesData"));
    }

    /**
     * Includes _id and uuid so the values identify the row, with uuid stored as its string form.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("uuid", String.valueOf(uuid));
        values.put("created", created);
        values.put("started", started);
        values.put("finished", finished);
        values.put("useful", useful);
        values.put("status", status);
        values.put("title", title);
        values.put("exercisesData", exercisesJson);
        return values;
    }

    void applyCreated(PracticeSessionCreated e) {
        apply(e);
    }

    void applyDeleted(PracticeSessionDeleted e) {
        apply(e);
    }

    void applyExerciseListChanged(PracticeSessionExerciseListChanged e) {
        apply(e);
    }

    void applyStarted(PracticeSessionStarted e) {
        apply(e);
    }

    void applyEdited(PracticeSessionEdited e) {
        apply(e);
    }

    void applyCompleted(PracticeSessionCompleted e) {
        apply(e);
    }

    void applyCopied(PracticeSessionCopied e) {
        apply(e);
    }

    /**
     * The finish time is the current epoch milliseconds.
     */
    public void complete() {
        applyChanges(new PracticeSessionCompleted(uuid, new Date().getTime()));
    }

    /**
     * Only the source's title reaches this session, and its exercise list is not copied.
     */
    public void copyFrom(PracticeSession practiceSession) {
        applyChanges(new PracticeSessionCopied(uuid, practiceSession.uuid, practiceSession.title));
    }

    public void delete() {
        applyChanges(new PracticeSessionDeleted(uuid));
    }

    public void edit(String newTitle, long newCreated) {
        applyChanges(new PracticeSessionEdited(uuid, newTitle, newCreated));
    }

    /**
     * Each view becomes a JSON object, so one exercise titled "Rudiments" is stored as
     * [{"title":"Rudiments"}].
     */
    public void setExerciseList(List<PracticeSessionExerciseView> exercises) {
        applyChanges(new PracticeSessionExerciseListChanged(uuid, new Gson().toJson(exercises)));
    }

    /**
     * Sets status to started and records the current time as the start.
     */
    public void start() {
        applyChanges(new PracticeSessionStarted(uuid, new Date().getTime()));
    }
}
