/*
 * Adds text uuid columns to the exercise, attempt, practiceSession and sessionExercise tables and
 * fills each row with a random UUID. Each parent's new uuid is copied into the child rows that
 * point at it by integer id. migrate needs this order: the columns must exist before the fills,
 * and the exercise and session fills write exerciseUuid and sessionUuid into child rows matched on
 * the old integer keys. The indexes are built last. oldVersion decides which column additions are
 * skipped.
 */
package com.evsabex.dpt.migrations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.UUID;

public class MigrateToUuid {
    private SQLiteDatabase db;
    /**
     * Schema version being upgraded from, compared in addUuids.
     */
    private int oldVersion;

    public MigrateToUuid(SQLiteDatabase db, int oldVersion) {
        this.db = db;
        this.oldVersion = oldVersion;
    }

    private void addAttemptUuids() {
        Cursor cursor = db.rawQuery("SELECT * FROM attempt;", null);
        if (cursor == null) {
            return;
        }

        // Each attempt gets its own fresh uuid; the update matches the row by _id through a bound
        // argument.
        while (cursor.moveToNext()) {
            UUID uuid = UUID.randomUUID();
            String[] arg = {String.valueOf(cursor.getLong(cursor.getColumnIndex("_id")))};
            ContentValues cv = new ContentValues();
            cv.put("uuid", uuid.toString());

            db.update("attempt", cv, "_id = ?", arg);
        }
        cursor.close();
    }

    private void addExerciseUuids() {
        Cursor cursor = db.rawQuery("SELECT * FROM exercise;", null);
        if (cursor == null) {
            return;
        }

        // The uuid goes to the exercise row and to every attempt and sessionExercise row whose
        // exerciseId equals this _id. For example, exercise _id 7 given uuid U makes all attempts
        // with exerciseId 7 carry exerciseUuid U. The same arg array serves all three updates
        // because the parent's _id is the children's key value.
        while (cursor.moveToNext()) {
            UUID uuid = UUID.randomUUID();
            String[] arg = {String.valueOf(cursor.getLong(cursor.getColumnIndex("_id")))};
            ContentValues cv = new ContentValues();
            cv.put("uuid", uuid.toString());

            db.update("exercise", cv, "_id = ?", arg);

            ContentValues cv1 = new ContentValues();

            cv1.put("exerciseUuid", uuid.toString());
            db.update("attempt", cv1, "exerciseId = ?", arg);

            ContentValues cv2 = new ContentValues();

            cv2.put("exerciseUuid", uuid.toString());
            db.update("sessionExercise", cv2, "exerciseId = ?", arg);
        }
        cursor.close();
    }

    private void addIndexes() {
        // A plain CREATE INDEX throws if an index of that name already exists, so this step can
        // run only once per database.
        db.execSQL("CREATE INDEX `exercise_uuid` ON `exercise` (`uuid`);");

        db.execSQL("CREATE INDEX `attempt_uuid` ON `attempt` (`uuid`);");
        db.execSQL("CREATE INDEX `attempt_exerciseUuid` ON `attempt` (`exerciseUuid`);");

        db.execSQL("CREATE INDEX `practiceSession_uuid` ON `practiceSession` (`uuid`);");

        db.execSQL("CREATE INDEX `sessionExercise_uuid` ON `sessionExercise` (`uuid`);");
        db.execSQL("CREATE INDEX `sessionExercise_exerciseUuid` ON `sessionExercise` (`exerciseUuid`);");
        db.execSQL("CREATE INDEX `sessionExercise_sessionUuid` ON `sessionExercise` (`sessionUuid`);");
    }

    private void addPracticeSessionUuids() {
        Cursor cursor = db.rawQuery("SELECT * FROM practiceSession;", null);
        if (cursor == null) {
            return;
        }

        // Each session's new uuid is also written as sessionUuid on the sessionExercise rows whose
        // sessionId matches its _id.
        while (cursor.moveToNext()) {
            UUID uuid = UUID.randomUUID();
            String[] arg = {String.valueOf(cursor.getLong(cursor.getColumnIndex("_id")))};
            ContentValues cv = new ContentValues();
            cv.put("uuid", uuid.toString());

            db.update("practiceSession", cv, "_id = ?", arg);

            ContentValues cv1 = new ContentValues();

            cv1.put("sessionUuid", uuid.toString());
            db.update("sessionExercise", cv1, "sessionId = ?", arg);
        }
        cursor.close();
    }

    private void addSessionExerciseUuids() {
        Cursor cursor = db.rawQuery("SELECT * FROM sessionExercise;", null);
        if (cursor == null) {
            return;
        }

        // Fills each link row's own uuid. The earlier fills set only exerciseUuid and sessionUuid
        // on this table.
        while (cursor.moveToNext()) {
            UUID uuid = UUID.randomUUID();
            String[] arg = {String.valueOf(cursor.getLong(cursor.getColumnIndex("_id")))};
            ContentValues cv = new ContentValues();
            cv.put("uuid", uuid.toString());

            db.update("sessionExercise", cv, "_id = ?", arg);
        }
        cursor.close();
    }

    /**
     * The new columns are nullable TEXT, so existing rows hold null until the fill steps run. Files
     * before version 11 got practiceSession recreated, and before version 12 sessionExercise created,
     * with these columns already, so those are not added again.
     */
    private void addUuids() {
        // Exercise
        db.execSQL("ALTER TABLE exercise ADD column uuid TEXT;");
        // Attempt
        db.execSQL("ALTER TABLE attempt ADD column exerciseUuid TEXT;");
        // SessionExercise
        if (oldVersion > 11) {
            db.execSQL("ALTER TABLE sessionExercise ADD column exerciseUuid TEXT;");
        }

        // Attempt
        db.execSQL("ALTER TABLE attempt ADD column uuid TEXT;");
        // PracticeSession
        if (oldVersion > 10) {
            db.execSQL("ALTER TABLE practiceSession ADD column uuid TEXT;");
        }
        // SessionExercise
        if (oldVersion > 11) {
            db.execSQL("ALTER TABLE sessionExercise ADD column sessionUuid TEXT;");
            db.execSQL("ALTER TABLE sessionExercise ADD column uuid TEXT;");
        }
    }

    public void migrate() {
        // Each fill step relies on the columns added here, and addIndexes runs after the data is
        // written.
        addUuids();
        addExerciseUuids();
        addAttemptUuids();
        addPracticeSessionUuids();
        addSessionExerciseUuids();
        addIndexes();
    }
}
