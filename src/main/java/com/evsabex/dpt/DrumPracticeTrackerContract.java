/*
 * Names the SQLite tables and columns for the database helper, which creates them, and for the
 * code that reads and writes rows. Each nested class holds one table's name and its column names.
 * Four of them implement BaseColumns, which adds the _ID column that the helper makes an INTEGER
 * PRIMARY KEY. Event does not, and its table is keyed on its uuid text column instead.
 */
package com.evsabex.dpt;

import android.provider.BaseColumns;

public class DrumPracticeTrackerContract {
    /**
     * Rows are referenced both by _ID and by the uuid column, which the helper indexes on a fresh
     * database.
     */
    public static class Exercise implements BaseColumns {
        public static final String TABLE_NAME = "exercise";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_GOAL_TEMPO = "goalTempo";
        public static final String COLUMN_NAME_LAST_TEMPO = "lastTempo";
        public static final String COLUMN_NAME_LAST_MEASURE = "lastMeasure";
        public static final String COLUMN_NAME_LAST_NOTE_VALUE = "lastNoteValue";
        public static final String COLUMN_NAME_LAST_FEELING = "lastFeeling";
        /**
         * The comment and attempts-data columns are created as TEXT; the other exercise columns
         * apart from title are INTEGER.
         */
        public static final String COLUMN_NAME_LAST_COMMENT = "lastComment";
        public static final String COLUMN_NAME_LAST_ATTEMPTS_DATA = "lastAttemptsData";
        /**
         * This column is also added by an ALTER step for databases older than schema version 10.
         */
        public static final String COLUMN_NAME_LAST_PLAYED = "lastPlayed";
        public static final String COLUMN_NAME_PRIORITY = "priority";
        public static final String COLUMN_NAME_UUID = "uuid";

        /**
         * These are ordering choices for exercise lists, held as enum constants, not as a stored
         * column.
         */
        public enum Sorting {
            BY_NAME,
            BY_LAST_PLAYED,
            BY_CREATED,
            BY_ORDER
        }
    }

    /**
     * An attempt points at its exercise through both exerciseId and exerciseUuid; the helper
     * indexes exerciseUuid as well as uuid.
     */
    public static class Attempt implements BaseColumns {
        public static final String TABLE_NAME = "attempt";
        public static final String COLUMN_NAME_EXERCISE_ID = "exerciseId";
        public static final String COLUMN_NAME_EXERCISE_UUID = "exerciseUuid";
        public static final String COLUMN_NAME_DATETIME = "datetime";
        public static final String COLUMN_NAME_DURATION = "duration";
        public static final String COLUMN_NAME_TEMPO = "tempo";
        public static final String COLUMN_NAME_FEELING = "feeling";
        public static final String COLUMN_NAME_COMMENT = "comment";
        public static final String COLUMN_NAME_UUID = "uuid";
    }

    public static class PracticeSession implements BaseColumns {
        public static final String TABLE_NAME = "practiceSession";
        public static final String COLUMN_NAME_CREATED = "created";
        public static final String COLUMN_NAME_STARTED = "started";
        public static final String COLUMN_NAME_FINISHED = "finished";
        public static final String COLUMN_NAME_STATUS = "status";
        public static final String COLUMN_NAME_USEFUL = "useful";
        public static final String COLUMN_NAME_EXERCISES_DATA = "exercisesData";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_UUID = "uuid";

        /**
         * Values stored in the INTEGER status column; any other number has no name here.
         */
        public static final int STATUS_SCHEDULED = 1;
        public static final int STATUS_STARTED = 2;
        public static final int STATUS_FINISHED = 3;
        /**
         * An automatically assigned SQLite rowid starts at 1, so 0 cannot clash with a stored
         * session id.
         */
        public static final long EMPTY_PRACTICE_SESSION_ID = 0;

        /**
         * A saved-state key, not a column name.
         */
        public static final String STATE_ACTIVE_PRACTICE_SESSION =
                "com.evsabex.drumpracticetracker.state.ACTIVE_PRACTICE_SESSION";
    }

    /**
     * Joins a session to an exercise by both id and uuid; ordering is added by ALTER only for
     * databases upgraded from version 12, 13 or 14.
     */
    public static class SessionExercise implements BaseColumns {
        public static final String TABLE_NAME = "sessionExercise";
        public static final String COLUMN_NAME_SESSION_ID = "sessionId";
        public static final String COLUMN_NAME_SESSION_UUID = "sessionUuid";
        public static final String COLUMN_NAME_EXERCISE_ID = "exerciseId";
        public static final String COLUMN_NAME_EXERCISE_UUID = "exerciseUuid";
        public static final String COLUMN_NAME_GOAL = "goal";
        public static final String COLUMN_NAME_PLAYED = "played";
        public static final String COLUMN_NAME_STATUS = "status";
        public static final String COLUMN_NAME_ORDERING = "ordering";
        public static final String COLUMN_NAME_UUID = "uuid";
    }

    /**
     * Has no _ID column; uuid is the TEXT primary key, and synced is stored as an INTEGER.
     */
    public static class Event {
        public static final String TABLE_NAME = "events";
        public static final String COLUMN_NAME_UUID = "uuid";
        public static final String COLUMN_NAME_ENTITY_UUID = "entityUuid";
        public static final String COLUMN_NAME_DATETIME = "datetime";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_DATA = "data";
        public static final String COLUMN_NAME_SYNCED = "synced";
        public static final String COLUMN_NAME_TRACKING_TAG = "trackingTag";
    }
}
