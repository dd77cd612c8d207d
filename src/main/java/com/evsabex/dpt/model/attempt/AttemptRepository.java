/*
 * Reads the attempt rows of one exercise, newest first, and turns them into Attempt lists; lookup
 * by UUID and storing come from Repository.
 */
package com.evsabex.dpt.model.attempt;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.domain.Repository;

import java.util.List;
import java.util.UUID;

public class AttemptRepository extends Repository<Attempt> {

    public AttemptRepository(DrumPracticeTrackerDbHelper dbHelper) {
        super(dbHelper, "attempt");
    }

    public Cursor fetchAllAttempts(UUID exerciseUuid) {
        return fetchAllAttempts(exerciseUuid, 0, 0);
    }

    public Cursor fetchAllAttempts(UUID exerciseUuid, int limit, int page) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor result = db.query(
                "attempt",
                null,
                "exerciseUuid = ?",
                new String[]{String.valueOf(exerciseUuid)},
                null,
                null,
                "datetime DESC",
                limit != 0 ? String.valueOf(page) + ", " + String.valueOf(limit) : null
        );
        // listFromCursor moves to the first row again, so this positioning matters only to callers
        // that use the cursor directly.
        if (result != null) {
            result.moveToFirst();
        }
        return result;
    }

    public List<Attempt> findAllByExercise(UUID exerciseUuid) {
        Cursor attemptsCursor = fetchAllAttempts(exerciseUuid);
        return Attempt.listFromCursor(attemptsCursor);
    }

    public List<Attempt> findLast(UUID exerciseUuid, int limit) {
        Cursor attemptsCursor = fetchAllAttempts(exerciseUuid, limit, 0);
        return Attempt.listFromCursor(attemptsCursor);
    }

    @Override
    protected Attempt restoreFromCursor(Cursor cursor) {
        return Attempt.fromCursor(cursor);
    }
}
