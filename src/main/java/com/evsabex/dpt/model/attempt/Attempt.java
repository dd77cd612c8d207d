/*
 * Represents one practice attempt at an exercise, whose state is set either by events or by
 * reading a database row. create builds an AttemptCreated event with a fresh random UUID and
 * passes it to applyChanges, and delete does the same with AttemptDeleted. registerAppliers links
 * each event class to the private apply overload that copies its data or sets the deleted flag.
 * fromCursor and listFromCursor rebuild attempts from rows that use the same column names
 * toContentValues writes.
 */
package com.evsabex.dpt.model.attempt;

import android.content.ContentValues;
import android.database.Cursor;

import com.evsabex.dpt.model.attempt.events.AttemptCreated;
import com.evsabex.dpt.model.attempt.events.AttemptDeleted;
import com.evsabex.dpt.model.domain.Entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Attempt extends Entity {

    public UUID uuid;
    public UUID exerciseUuid;
    public long datetime;
    public long duration;
    public int tempo;
    public int feeling;
    public String comment;

    private void apply(AttemptCreated event) {
        uuid = event.entityUuid;
        exerciseUuid = event.exerciseUuid;
        datetime = event.datetime;
        duration = event.duration;
        tempo = event.tempo;
        feeling = event.feeling;
        comment = event.comment;
    }

    private void apply(AttemptDeleted event) {
        super.deleted = true;
    }

    /**
     * The new attempt has no id until a repository stores it, and the UUID made here is the one
     * kept in the uuid column.
     */
    public static Attempt create(UUID exercise, long datetime, long duration, int tempo, int feeling, String comment) {
        Attempt result = new Attempt();
        AttemptCreated event = new AttemptCreated(UUID.randomUUID(), exercise, datetime, duration, tempo, feeling, comment);
        result.applyChanges(event);
        return result;
    }

    public static Attempt fromCursor(Cursor cursor) {
        Attempt result = new Attempt();
        result.restoreFromCursor(cursor);
        return result;
    }

    /**
     * Returns an empty list when there are no rows. The cursor is closed either way.
     */
    public static List<Attempt> listFromCursor(Cursor cursor) {
        List<Attempt> result = new ArrayList<>();
        if (cursor.getCount() <= 0) {
            cursor.close();
            return result;
        }

        // The first row is read before the loop because moveToNext advances before each later
        // read. With three rows, the first add happens here and the loop adds twice before
        // moveToNext returns false.
        cursor.moveToFirst();
        result.add(fromCursor(cursor));
        while (cursor.moveToNext()) {
            result.add(fromCursor(cursor));
        }

        cursor.close();
        return result;
    }

    /**
     * Sets fields straight from the row without creating events, and UUID.fromString throws if a
     * uuid column does not hold a UUID string.
     */
    private void restoreFromCursor(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        uuid = UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("uuid")));
        exerciseUuid = UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("exerciseUuid")));
        datetime = cursor.getLong(cursor.getColumnIndexOrThrow("datetime"));
        duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
        feeling = cursor.getInt(cursor.getColumnIndexOrThrow("feeling"));
        tempo = cursor.getInt(cursor.getColumnIndexOrThrow("tempo"));
        comment = cursor.getString(cursor.getColumnIndexOrThrow("comment"));
    }

    public void delete() {
        AttemptDeleted deleteEvent = new AttemptDeleted(uuid);
        applyChanges(deleteEvent);
    }

    @Override
    protected void registerAppliers() {
        registerApplier(AttemptCreated.class, e -> apply(e));
        registerApplier(AttemptDeleted.class, e -> apply(e));
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // An attempt not yet stored has a null id here; the repository's replace writes the id the
        // database returns back into the entity.
        values.put("_id", id);
        values.put("uuid", uuid.toString());
        values.put("exerciseUuid", exerciseUuid.toString());
        values.put("datetime", datetime);
        values.put("duration", duration);
        values.put("feeling", feeling);
        values.put("tempo", tempo);
        values.put("comment", comment);
        return values;
    }
}
