/*
 * Creates and upgrades the SQLite database whose tables the contract classes name. onCreate builds
 * all five tables with the current schema plus their uuid indexes. onUpgrade instead runs ordered,
 * version-gated steps, so a database at any older version reaches version 17. Later steps rely on
 * earlier ones: the uuid migration runs after the session tables have been created or extended,
 * and the events table is created right before old events are moved into it. Downgrade is
 * overridden as a no-op.
 */
package com.evsabex.dpt;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evsabex.dpt.migrations.MigrateOldEvents;
import com.evsabex.dpt.migrations.MigrateToUuid;

public class DrumPracticeTrackerDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
     * oldVersion. Any schema change needs both a matching upgrade step and a change to the create
     * statements.
     */
    private static final int DATABASE_VERSION = 17;
    public static final String DATABASE_NAME = "DrumPracticeTracker.db";
    private static final String COMMA_SEP = ",";
    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_INTEGER = " INTEGER";
    /**
     * Used only when upgrading from below version 11. It drops every existing session row before
     * the table is recreated.
     */
    private static final String DROP_OLD_SESSION =
            "DROP TABLE " + DrumPracticeTrackerContract.PracticeSession.TABLE_NAME;

    /**
     * The type suffixes carry their leading space, so "title" + TYPE_TEXT gives "title TEXT". An
     * INTEGER PRIMARY KEY column becomes the table's rowid alias.
     */
    private static final String SQL_CREATE_EXERCISES =
            "CREATE TABLE " + DrumPracticeTrackerContract.Exercise.TABLE_NAME + " (" +
                    DrumPracticeTrackerContract.Exercise._ID + TYPE_INTEGER + " PRIMARY KEY"+ COMMA_SEP +
                    DrumPracticeTrackerContract.Exercise.COLUMN_NAME_TITLE + TYPE_TEXT + COMMA_SEP +
                    DrumPracticeTrackerContract.Exercise.COLUMN_NAME_GOAL_TEMPO + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.Exercise.COLUMN_NAME_LAST_TEMPO + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.Exercise.COLUMN_NAME_LAST_MEASURE + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.Exercise.COLUMN_NAME_LAST_NOTE_VALUE + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.Exercise.COLUMN_NAME_LAST_FEELING + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.Exercise.COLUMN_NAME_LAST_COMMENT + TYPE_TEXT + COMMA_SEP +
                    DrumPracticeTrackerContract.Exercise.COLUMN_NAME_LAST_ATTEMPTS_DATA + TYPE_TEXT + COMMA_SEP +
                    DrumPracticeTrackerContract.Exercise.COLUMN_NAME_LAST_PLAYED + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.Exercise.COLUMN_NAME_PRIORITY + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.Exercise.COLUMN_NAME_UUID + TYPE_TEXT +
                    " )";

    private static final String SQL_CREATE_ATTEMPTS =
            "CREATE TABLE " + DrumPracticeTrackerContract.Attempt.TABLE_NAME + " (" +
                    DrumPracticeTrackerContract.Attempt._ID + TYPE_INTEGER + " PRIMARY KEY" + COMMA_SEP +
                    DrumPracticeTrackerContract.Attempt.COLUMN_NAME_UUID + TYPE_TEXT + COMMA_SEP +
                    DrumPracticeTrackerContract.Attempt.COLUMN_NAME_EXERCISE_ID + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.Attempt.COLUMN_NAME_EXERCISE_UUID + TYPE_TEXT + COMMA_SEP +
                    DrumPracticeTrackerContract.Attempt.COLUMN_NAME_DATETIME + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.Attempt.COLUMN_NAME_DURATION + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.Attempt.COLUMN_NAME_TEMPO + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.Attempt.COLUMN_NAME_FEELING + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.Attempt.COLUMN_NAME_COMMENT + TYPE_TEXT +
                    " )";

    private static final String SQL_CREATE_PRACTICE_SESSIONS =
            "CREATE TABLE " + DrumPracticeTrackerContract.PracticeSession.TABLE_NAME + " (" +
                    DrumPracticeTrackerContract.PracticeSession._ID + TYPE_INTEGER + " PRIMARY KEY" + COMMA_SEP +
                    DrumPracticeTrackerContract.PracticeSession.COLUMN_NAME_UUID + TYPE_TEXT + COMMA_SEP +
                    DrumPracticeTrackerContract.PracticeSession.COLUMN_NAME_CREATED + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.PracticeSession.COLUMN_NAME_STARTED + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.PracticeSession.COLUMN_NAME_FINISHED + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.PracticeSession.COLUMN_NAME_STATUS + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.PracticeSession.COLUMN_NAME_USEFUL + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.PracticeSession.COLUMN_NAME_EXERCISES_DATA + TYPE_TEXT + COMMA_SEP +
                    DrumPracticeTrackerContract.PracticeSession.COLUMN_NAME_TITLE + TYPE_TEXT +
                    " )";

    private static final String SQL_CREATE_SESSION_EXERCISES =
            "CREATE TABLE " + DrumPracticeTrackerContract.SessionExercise.TABLE_NAME + " (" +
                    DrumPracticeTrackerContract.SessionExercise._ID + TYPE_INTEGER + " PRIMARY KEY" + COMMA_SEP +
                    DrumPracticeTrackerContract.SessionExercise.COLUMN_NAME_UUID + TYPE_TEXT + COMMA_SEP +
                    DrumPracticeTrackerContract.SessionExercise.COLUMN_NAME_SESSION_ID + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.SessionExercise.COLUMN_NAME_SESSION_UUID + TYPE_TEXT + COMMA_SEP +
                    DrumPracticeTrackerContract.SessionExercise.COLUMN_NAME_EXERCISE_ID + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.SessionExercise.COLUMN_NAME_EXERCISE_UUID + TYPE_TEXT + COMMA_SEP +
                    DrumPracticeTrackerContract.SessionExercise.COLUMN_NAME_GOAL + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.SessionExercise.COLUMN_NAME_PLAYED + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.SessionExercise.COLUMN_NAME_STATUS + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.SessionExercise.COLUMN_NAME_ORDERING + TYPE_INTEGER +
                    " )";

    /**
     * Unlike the other tables, events uses the uuid text as its primary key rather than an integer
     * rowid.
     */
    private static final String SQL_CREATE_EVENTS =
            "CREATE TABLE " + DrumPracticeTrackerContract.Event.TABLE_NAME + " (" +
                    DrumPracticeTrackerContract.Event.COLUMN_NAME_UUID + TYPE_TEXT + " PRIMARY KEY" + COMMA_SEP +
                    DrumPracticeTrackerContract.Event.COLUMN_NAME_ENTITY_UUID + TYPE_TEXT + COMMA_SEP +
                    DrumPracticeTrackerContract.Event.COLUMN_NAME_DATETIME + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.Event.COLUMN_NAME_NAME + TYPE_TEXT + COMMA_SEP +
                    DrumPracticeTrackerContract.Event.COLUMN_NAME_DATA + TYPE_TEXT + COMMA_SEP +
                    DrumPracticeTrackerContract.Event.COLUMN_NAME_SYNCED + TYPE_INTEGER + COMMA_SEP +
                    DrumPracticeTrackerContract.Event.COLUMN_NAME_TRACKING_TAG + TYPE_TEXT +
                    " )";

    /**
     * These ALTER statements add single columns that the full CREATE statements already contain.
     * They are needed only for tables made by older versions.
     */
    private static final String SQL_MIGRATE_SESSIONS = "ALTER TABLE " +
            DrumPracticeTrackerContract.PracticeSession.TABLE_NAME +
            " ADD column " + DrumPracticeTrackerContract.PracticeSession.COLUMN_NAME_EXERCISES_DATA + " TEXT;";

    private static final String SQL_MIGRATE_SESSIONS_2 = "ALTER TABLE " +
            DrumPracticeTrackerContract.PracticeSession.TABLE_NAME +
            " ADD column " + DrumPracticeTrackerContract.PracticeSession.COLUMN_NAME_TITLE + " TEXT;";

    private static final String SQL_MIGRATE_SESSION_EXERCISES = "ALTER TABLE " +
            DrumPracticeTrackerContract.SessionExercise.TABLE_NAME +
            " ADD column " + DrumPracticeTrackerContract.SessionExercise.COLUMN_NAME_ORDERING + " INTEGER;";

    private static final String SQL_MIGRATE_EXERCISES_3 = "ALTER TABLE " +
            DrumPracticeTrackerContract.Exercise.TABLE_NAME +
            " ADD column " + DrumPracticeTrackerContract.Exercise.COLUMN_NAME_LAST_PLAYED + " INTEGER;";

    public DrumPracticeTrackerDbHelper(Context context) {
        // A null cursor factory makes queries use the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // None of the statements declares foreign keys, so the order in which the tables are
        // created does not matter.
        sqLiteDatabase.execSQL(SQL_CREATE_EXERCISES);
        sqLiteDatabase.execSQL(SQL_CREATE_ATTEMPTS);
        sqLiteDatabase.execSQL(SQL_CREATE_PRACTICE_SESSIONS);
        sqLiteDatabase.execSQL(SQL_CREATE_SESSION_EXERCISES);
        sqLiteDatabase.execSQL(SQL_CREATE_EVENTS);

        // Indexes are created only on a fresh database; onUpgrade itself issues no CREATE INDEX
        // statements.
        sqLiteDatabase.execSQL("CREATE INDEX `exercise_uuid` ON `exercise` (`uuid`);");
        sqLiteDatabase.execSQL("CREATE INDEX `attempt_uuid` ON `attempt` (`uuid`);");
        sqLiteDatabase.execSQL("CREATE INDEX `attempt_exerciseUuid` ON `attempt` (`exerciseUuid`);");
        sqLiteDatabase.execSQL("CREATE INDEX `practiceSession_uuid` ON `practiceSession` (`uuid`);");
        sqLiteDatabase.execSQL("CREATE INDEX `sessionExercise_uuid` ON `sessionExercise` (`uuid`);");
        sqLiteDatabase.execSQL("CREATE INDEX `sessionExercise_exerciseUuid` ON `sessionExercise` (`exerciseUuid`);");
        sqLiteDatabase.execSQL("CREATE INDEX `sessionExercise_sessionUuid` ON `sessionExercise` (`sessionUuid`);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Each step has its own gate instead of an else-if chain, so a database several versions
        // behind runs every step it missed, in order. For example, oldVersion 12 runs the steps
        // gated at 13, 14, 15, 16 and 17.
        if (oldVersion < 10) {
            sqLiteDatabase.execSQL(SQL_MIGRATE_EXERCISES_3);
        }
        if (oldVersion < 11) {
            // Below version 11 the session table is rebuilt from the current full statement, which
            // already has exercisesData and title. That is why the two ALTER steps for those
            // columns require oldVersion above 10.
            sqLiteDatabase.execSQL(DROP_OLD_SESSION);
            sqLiteDatabase.execSQL(SQL_CREATE_PRACTICE_SESSIONS);
        }
        if (oldVersion < 12) {
            // Below version 12 the table is created with ordering included, so the ordering ALTER
            // requires oldVersion above 11.
            sqLiteDatabase.execSQL(SQL_CREATE_SESSION_EXERCISES);
        }
        // For oldVersion 9, the steps gated at 10, 11 and 12 run while this one and the next two
        // are skipped, because the rebuilt tables already have these columns.
        if (oldVersion < 13 && oldVersion > 10) {
            sqLiteDatabase.execSQL(SQL_MIGRATE_SESSIONS);
        }
        if (oldVersion < 14 && oldVersion > 10) {
            sqLiteDatabase.execSQL(SQL_MIGRATE_SESSIONS_2);
        }
        if (oldVersion < 15 && oldVersion > 11) {
            sqLiteDatabase.execSQL(SQL_MIGRATE_SESSION_EXERCISES);
        }
        if (oldVersion < 16) {
            // Runs only after the session tables have been created or extended above, and is given
            // the stored version number.
            new MigrateToUuid(sqLiteDatabase, oldVersion).migrate();
        }
        if (oldVersion < 17) {
            // The events table must exist before old events are moved into it, so creation comes
            // first.
            sqLiteDatabase.execSQL(SQL_CREATE_EVENTS);
            new MigrateOldEvents(sqLiteDatabase).migrate();
        }
    }

    /**
     * The default SQLiteOpenHelper implementation throws on a lower version number; this empty
     * override keeps the stored schema unchanged instead.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
