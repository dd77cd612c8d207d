/*
 * Persists events as rows in the SQLite table events. The columns hold the id, entity uuid,
 * timestamp, name, full Gson JSON, synced flag and optional tracking tag. Readers turn each row
 * back into its concrete Event subclass by looking up the name column with Event.getClassFor and
 * parsing the data column. The query methods support syncing: finding unsynced events, checking
 * whether any exist, and reverting a batch by tracking tag.
 */
package com.evsabex.dpt.model.eventprocessing;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EventStore {
    private DrumPracticeTrackerDbHelper dbHelper;

    public EventStore(DrumPracticeTrackerDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    private Event fromCursor(Cursor cursor) {
        String data = cursor.getString(
            cursor.getColumnIndexOrThrow("data")
        );
        String name = cursor.getString(
            cursor.getColumnIndexOrThrow("name")
        );

        // An unknown name makes getClassFor throw IllegalArgumentException, which propagates out
        // of every list query.
        Gson gson = new Gson();
        return gson.fromJson(data, Event.getClassFor(name));
    }

    private List<Event> listFromCursor(Cursor cursor) {
        List<Event> list = new ArrayList<>();

        // An empty result closes the cursor and returns an empty list instead of reading a first
        // row.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return list;
        }

        cursor.moveToFirst();
        list.add(fromCursor(cursor));

        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }

        cursor.close();

        return list;
    }

    public boolean exists(UUID id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Only the uuid column is fetched, since only the row count matters.
        String[] projection = {"uuid"};
        String selection = "uuid = ?";
        String[] selectionArgs = {String.valueOf(id)};

        Cursor cursor = db.query(
            "events",
            projection,
            selection,
            selectionArgs,
            null,
            null,
            null
        );

        if (cursor == null) {
            return false;
        }

        boolean exists = cursor.getCount() > 0;
        cursor.close();

        return exists;
    }

    public List<Event> findAllByEntity(UUID uuid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Rows come back oldest first by datetime. Rows with equal timestamps have no defined
        // order among themselves.
        String selection = "entityUuid = ?";
        String[] selectionArgs = {String.valueOf(uuid)};

        Cursor cursor = db.query(
            "events",
            null,
            selection,
            selectionArgs,
            null,
            null,
            "datetime ASC",
            null
        );

        return listFromCursor(cursor);
    }

    public List<Event> findAllNotSynced() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = "synced = 0";

        Cursor cursor = db.query(
            "events",
            null,
            selection,
            null,
            null,
            null,
            "datetime ASC",
            null
        );

        return listFromCursor(cursor);
    }

    public boolean hasAny() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // The limit "0, 1" means offset 0 and at most one row, so the count is 0 or 1.
        Cursor cursor = db.query(
            "events",
            null,
            null,
            null,
            null,
            null,
            null,
            "0, 1"
        );

        try {
            return cursor.getCount() > 0;
        }
        finally {
            cursor.close();
        }
    }

    public boolean hasNotSynced() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.query(
            "events",
            null,
            "synced = 0",
            null,
            null,
            null,
            null,
            "0, 1"
        );

        try {
            return cursor.getCount() > 0;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Sets synced back to false for every row with this tag, so those events show up again in
     * findAllNotSynced. The tag itself stays in the row.
     */
    public void revertByTrackingTag(String trackingTag) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String selection = "trackingTag = ?";
        String[] selectionArgs = {trackingTag};

        ContentValues values = new ContentValues();
        values.put("synced", false);

        db.update(
            "events",
            values,
            selection,
            selectionArgs
        );
    }

    public void store(Event event) {
        ContentValues values = new ContentValues();
        values.put("uuid", String.valueOf(event.id));
        values.put("entityUuid", String.valueOf(event.entityUuid));
        values.put("datetime", event.eventDatetime);
        values.put("name", event.name);

        Gson gson = new Gson();
        String data = gson.toJson(event);

        values.put("data", data);
        // Android stores the boolean as 1 or 0, which the synced = 0 queries rely on.
        values.put("synced", event.synced);

        // Without a tag, the column is left out of the insert.
        if (event.trackingTag != null) {
            values.put("trackingTag", event.trackingTag.toString());
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // replace inserts the row, or replaces an existing row that clashes with it on a unique
        // column.
        db.replace("events", null, values);
    }
}
