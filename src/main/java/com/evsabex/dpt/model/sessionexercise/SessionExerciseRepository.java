/*
 * Reads sessionExercise rows for the SessionExercise entity, using the dbHelper and table name
 * given to the Repository base. Every query filters on sessionUuid or exerciseUuid, matched
 * against String.valueOf of a UUID. That string matches the uuid.toString text that
 * toContentValues stores. Row conversion is delegated to SessionExercise.fromCursor, and every
 * method here closes its cursor before returning, including the closing that listFromCursor does
 * itself.
 */
package com.evsabex.dpt.model.sessionexercise;

import android.database.Cursor;

import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.domain.Repository;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionExerciseRepository extends Repository<SessionExercise> {
    public SessionExerciseRepository(DrumPracticeTrackerDbHelper dbHelper) {
        super(dbHelper, "sessionExercise");
    }

    /**
     * Sorts the session's rows by ordering descending and reads the first, giving the highest
     * position. For orderings 0, 1 and 4 it returns 4. An empty result returns 0, the same value a
     * session whose top ordering is 0 would give.
     */
    public Integer lastSessionExerciseOrder(UUID session) {
        Cursor cursor = dbHelper.getReadableDatabase().query("sessionExercise",
                new String[]{"ordering"},
                "sessionUuid = ?",
                new String[]{String.valueOf(session)},
                null, null, "ordering DESC");
        if (cursor == null) return 0;
        if (!cursor.moveToFirst()) {
            cursor.close();
            return 0;
        }
        Integer result = cursor.getInt(cursor.getColumnIndex("ordering"));
        cursor.close();
        return result;
    }

    /**
     * Results come back in ascending ordering, which is the session's display sequence as set
     * through setOrder.
     */
    public List<SessionExercise> findAllBySession(UUID session) {
        Cursor cursor = dbHelper.getReadableDatabase().query(
                "sessionExercise",
                null,
                "sessionUuid = ?",
                new String[]{String.valueOf(session)},
                null, null, "ordering ASC",
                null);
        if (cursor == null) return new ArrayList<>();
        return SessionExercise.listFromCursor(cursor);
    }

    /**
     * No sort order is given, so rows come back in whatever order the database returns them.
     */
    public List<SessionExercise> findAllByExercise(UUID exercise) {
        Cursor cursor = dbHelper.getReadableDatabase().query(
                "sessionExercise",
                null,
                "exerciseUuid = ?",
                new String[]{String.valueOf(exercise)},
                null, null, null,
                null);
        if (cursor == null) return new ArrayList<>();
        return SessionExercise.listFromCursor(cursor);
    }

    /**
     * Reads only the first matching row. The finally block is needed because fromCursor, unlike
     * listFromCursor, does not close the cursor, and it still closes the cursor if restoring
     * throws.
     */
    public SessionExercise findOneBy(UUID session, UUID exercise) {
        Cursor cursor = dbHelper.getReadableDatabase().query(
                "sessionExercise",
                null,
                "sessionUuid = ? AND exerciseUuid = ?",
                new String[]{String.valueOf(session), String.valueOf(exercise)},
                null, null, null,
                null);
        try {
            cursor.moveToFirst();
            return restoreFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Only the _id column is fetched, and the row count alone decides the answer.
     */
    public boolean exists(UUID session, UUID exercise) {
        Cursor cursor = dbHelper.getReadableDatabase().query(
                "sessionExercise",
                new String[]{"_id"},
                "sessionUuid = ? AND exerciseUuid = ?",
                new String[]{String.valueOf(session), String.valueOf(exercise)},
                null, null, null);
        if (cursor == null) return false;
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    /**
     * Bridges the base Repository's conversion hook to the entity's static factory.
     */
    @Override
    protected SessionExercise restoreFromCursor(Cursor cursor) {
        return SessionExercise.fromCursor(cursor);
    }
}
