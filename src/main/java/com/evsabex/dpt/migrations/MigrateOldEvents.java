/*
 * Turns the rows of four tables (exercise, attempt, practiceSession, sessionExercise) into records
 * in the events table. Each row yields one or two events keyed by the row's uuid, each serialized
 * to JSON by store. migrate handles exercises, then attempts, sessions and session links. Each row
 * is converted inside its own try, so a row with a malformed uuid or a missing column is logged
 * and skipped while the loop continues. An event already stored for a row stays stored if a later
 * step for the same row fails.
 */
package com.evsabex.dpt.migrations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.evsabex.dpt.model.attempt.events.AttemptCreated;
import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.exercise.events.ExerciseAttemptListChanged;
import com.evsabex.dpt.model.exercise.events.ExerciseCreated;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionCreated;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionExerciseListChanged;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseCreated;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseOrderChanged;

import java.util.UUID;

public class MigrateOldEvents {
    /**
     * Used for both reading the tables and writing events; it is opened and owned by the caller.
     */
    private SQLiteDatabase db;

    public MigrateOldEvents(SQLiteDatabase db) {
        this.db = db;
    }

    private void addAttemptEvents() {
        Cursor cursor = db.rawQuery("SELECT * FROM attempt;", null);
        if (cursor == null) {
            return;
        }

        while (cursor.moveToNext()) {
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, and
                // UUID.fromString throws it for malformed text. Both are caught below with the
                // "Illegal" prefix, while a null uuid (a NullPointerException) lands in the
                // Throwable catch.
                UUID exerciseUuid = UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("exerciseUuid")));
                AttemptCreated attemptCreated = new AttemptCreated(
                        UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("uuid"))),
                        exerciseUuid,
                        cursor.getLong(cursor.getColumnIndexOrThrow("datetime")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("duration")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("tempo")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("feeling")),
                        cursor.getString(cursor.getColumnIndexOrThrow("comment"))
                );

                // One AttemptCreated per attempt row, carrying its exercise uuid, time, duration,
                // tempo, feeling and comment.
                store(attemptCreated);
            } catch (IllegalArgumentException e) {
                Log.d("MigrateOldEvents", "Illegal " + e.getMessage());
            } catch (Throwable e) {
                Log.d("MigrateOldEvents", e.getMessage());
            }
        }
        // Reached after every row is tried, because each row's exceptions are caught inside the
        // loop.
        cursor.close();
    }

    private void addExerciseEvents() {
        Cursor cursor = db.rawQuery("SELECT * FROM exercise;", null);
        if (cursor == null) {
            return;
        }

        while (cursor.moveToNext()) {
            try {
                // First event of the pair: the exercise's title, last tempo, measure, note value
                // and priority.
                ExerciseCreated exerciseCreated = new ExerciseCreated(
                        UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("uuid"))),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("lastTempo")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("lastMeasure")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("lastNoteValue")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("priority"))
                );

                store(exerciseCreated);

                // Second event of the pair: lastPlayed and the lastAttemptsData JSON, keyed by the
                // same exercise uuid.
                ExerciseAttemptListChanged exerciseAttemptListChanged = new ExerciseAttemptListChanged(
                        UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("uuid"))),
                        cursor.getLong(cursor.getColumnIndexOrThrow("lastPlayed")),
                        cursor.getString(cursor.getColumnIndexOrThrow("lastAttemptsData"))
                );

                store(exerciseAttemptListChanged);
            } catch (IllegalArgumentException e) {
                Log.d("MigrateOldEvents", "Illegal " + e.getMessage());
            } catch (Throwable e) {
                Log.d("MigrateOldEvents", e.getMessage());
            }

        }
        cursor.close();
    }

    private void addPracticeSessionsEvents() {
        Cursor cursor = db.rawQuery("SELECT * FROM practiceSession;", null);
        if (cursor == null) {
            return;
        }

        while (cursor.moveToNext()) {
            try {
                // Here getColumnIndex returns -1 for a missing column instead of throwing, so the
                // failure comes from the getter and is caught by one of the two handlers.
                PracticeSessionCreated practiceSessionCreated = new PracticeSessionCreated(
                        UUID.fromString(cursor.getString(cursor.getColumnIndex("uuid"))),
                        cursor.getLong(cursor.getColumnIndex("created")),
                        cursor.getInt(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("title"))
                );

                store(practiceSessionCreated);

                // The exercisesData JSON is carried over unchanged as the session's exercise list.
                PracticeSessionExerciseListChanged practiceSessionExerciseListChanged = new PracticeSessionExerciseListChanged(
                        UUID.fromString(cursor.getString(cursor.getColumnIndex("uuid"))),
                        cursor.getString(cursor.getColumnIndex("exercisesData"))
                );

                store(practiceSessionExerciseListChanged);
            } catch (IllegalArgumentException e) {
                Log.d("MigrateOldEvents", "Illegal " + e.getMessage());
            } catch (Throwable e) {
                Log.d("MigrateOldEvents", e.getMessage());
            }
        }
        cursor.close();
    }

    private void addSessionExercisesEvents() {
        Cursor cursor = db.rawQuery("SELECT * FROM sessionExercise;", null);
        if (cursor == null) {
            return;
        }

        while (cursor.moveToNext()) {
            try {
                // Links a session to an exercise by their uuids. A follow-up event then records
                // the link's ordering.
                SessionExerciseCreated sessionExerciseCreated = new SessionExerciseCreated(
                        UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("uuid"))),
                        UUID.fromString(cursor.getString(cursor.getColumnIndex("sessionUuid"))),
                        UUID.fromString(cursor.getString(cursor.getColumnIndex("exerciseUuid")))
                );

                store(sessionExerciseCreated);

                SessionExerciseOrderChanged sessionExerciseOrderChanged = new SessionExerciseOrderChanged(
                        UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("uuid"))),
                        cursor.getInt(cursor.getColumnIndex("ordering"))
                );

                store(sessionExerciseOrderChanged);
            } catch (IllegalArgumentException e) {
                Log.d("MigrateOldEvents", "Illegal " + e.getMessage());
            } catch (Throwable e) {
                Log.d("MigrateOldEvents", e.getMessage());
            }
        }
        cursor.close();
    }

    /**
     * The whole event is serialized with Gson into data, while its id, entity uuid, time, name and
     * synced flag also go into their own columns. trackingTag is written only when present.
     * db.replace inserts the row, or replaces an existing row that clashes with it on a unique
     * constraint of events.
     */
    private void store(Event event) {
        ContentValues cv = new ContentValues();
        cv.put("uuid", String.valueOf(event.id));
        cv.put("entityUuid", String.valueOf(event.entityUuid));
        cv.put("datetime", event.eventDatetime);
        cv.put("name", event.name);
        cv.put("data", new Gson().toJson(event));
        cv.put("synced", event.synced);

        if (event.trackingTag != null) {
            cv.put("trackingTag", event.trackingTag.toString());
        }

        db.replace("events", null, cv);
    }

    /**
     * Exercises go first, then attempts, sessions and their exercise links.
     */
    public void migrate() {
        addExerciseEvents();
        addAttemptEvents();
        addPracticeSessionsEvents();
        addSessionExercisesEvents();
    }
}
