/*
 * Repository for practice sessions backed by the practiceSession table. Rows become entities
 * through PracticeSession.fromCursor, and the query methods return raw cursors, newest created
 * first.
 */
package com.evsabex.dpt.model.practicesession;

import android.database.Cursor;

import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.domain.Repository;

public class PracticeSessionRepository extends Repository<PracticeSession> {
    public PracticeSessionRepository(DrumPracticeTrackerDbHelper dbHelper) {
        super(dbHelper, "practiceSession");
    }

    @Override
    protected PracticeSession restoreFromCursor(Cursor cursor) {
        return PracticeSession.fromCursor(cursor);
    }

    /**
     * Matches scheduled and started rows, with the int constant passed as a string bind argument.
     * The cursor is returned on its first row, or past the end if nothing matches, and is left
     * open for the caller.
     */
    public Cursor fetchAllActivePracticesCursor() {
        Cursor cursor = dbHelper.getReadableDatabase()
                .query("practiceSession", null, "status <> ?",
                        new String[]{Long.toString(PracticeSession.STATUS_FINISHED)}, null, null,
                        "created DESC");
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Uses the same ordering and positioning as the active query, but includes finished sessions.
     */
    public Cursor fetchAllPracticesCursor() {
        Cursor cursor = dbHelper.getReadableDatabase()
                .query("practiceSession", null, null, null, null, null,
                        "created DESC");
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
}
