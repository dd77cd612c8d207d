/*
 * Checks DrumPracticeTrackerDbHelper's upgrade path. Each old database file is written directly
 * with SQLiteDatabase, given a version and then opened through the helper. oldFile builds the file
 * for one version, and schema, strings and count read the result back. The tests compare that
 * result with a fresh install, follow the uuids across tables and read the generated events
 * through EventStore. One test also starts MainActivity on an old file to check that the screens
 * show the migrated rows.
 */
package com.evsabex.dpt;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.dpt.model.attempt.events.AttemptCreated;
import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.eventprocessing.EventStore;
import com.evsabex.dpt.model.exercise.events.ExerciseCreated;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseCreated;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

import static com.evsabex.dpt.DrumPracticeTrackerDbHelper.DATABASE_NAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrumPracticeTrackerDbHelperTest {
    /**
     * Appending a table digit and a one-digit _id to this prefix completes a uuid's last group.
     * Exercise 2 becomes U + "12", the value the version 16 check expects.
     */
    private static final String U = "00000000-0000-0000-0000-0000000000";
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Writes the file an older version left: its tables as onUpgrade's steps imply, two exercises,
     * an attempt of each, one session and (from version 12) a link of exercise 2 to that session;
     * version 16 already has the uuids and their indexes.
     */
    private void oldFile(int v) {
        // Each call starts with no file, so the loop's versions never see each other's tables.
        ctx.deleteDatabase(DATABASE_NAME);
        File file = ctx.getDatabasePath(DATABASE_NAME);
        // openOrCreateDatabase needs the databases directory to exist.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Columns are added by version: version 9 lacks lastPlayed, and version 16 already carries
        // uuid.
        db.execSQL("CREATE TABLE exercise (_id INTEGER PRIMARY KEY, title TEXT, goalTempo INTEGER, lastTempo INTEGER,"
                + " lastMeasure INTEGER, lastNoteValue INTEGER, lastFeeling INTEGER, lastComment TEXT,"
                + " lastAttemptsData TEXT, priority INTEGER" + (v >= 10 ? ", lastPlayed INTEGER" : "")
                + (v >= 16 ? ", uuid TEXT" : "") + ")");
        db.execSQL("CREATE TABLE attempt (_id INTEGER PRIMARY KEY, exerciseId INTEGER, datetime INTEGER,"
                + " duration INTEGER, tempo INTEGER, feeling INTEGER, comment TEXT"
                + (v >= 16 ? ", exerciseUuid TEXT, uuid TEXT" : "") + ")");
        db.execSQL("CREATE TABLE practiceSession (_id INTEGER PRIMARY KEY, created INTEGER, started INTEGER,"
                + " finished INTEGER, status INTEGER, useful INTEGER" + (v >= 13 ? ", exercisesData TEXT" : "")
                + (v >= 14 ? ", title TEXT" : "") + (v >= 16 ? ", uuid TEXT" : "") + ")");
        // The inserts name only columns present in every version, so they work for all of them.
        db.execSQL("INSERT INTO exercise (_id, title, lastTempo, lastMeasure, lastNoteValue, lastComment,"
                + " lastAttemptsData, priority) VALUES (1, 'Paradiddle', 90, 4, 4, 'steady',"
                + " '[{\"tempo\":90,\"feeling\":1}]', 1), (2, 'Flam', 60, 3, 8, null, null, 2)");
        // Attempt 1 belongs to exercise 2, Flam, and attempt 2 belongs to exercise 1, Paradiddle.
        // The later uuid checks rely on this crossing.
        db.execSQL("INSERT INTO attempt (_id, exerciseId, datetime, duration, tempo, feeling, comment)"
                + " VALUES (1, 2, 1000, 5000, 60, 0, 'slow'), (2, 1, 2000, 6000, 90, 1, 'steady')");
        db.execSQL("INSERT INTO practiceSession (_id, created, started, finished, status, useful)"
                + " VALUES (1, 1500000000000, 0, 0, 1, 0)");
        if (v >= 12) {
            db.execSQL("CREATE TABLE sessionExercise (_id INTEGER PRIMARY KEY, sessionId INTEGER,"
                    + " exerciseId INTEGER, goal INTEGER, played INTEGER, status INTEGER"
                    + (v >= 15 ? ", ordering INTEGER" : "")
                    + (v >= 16 ? ", exerciseUuid TEXT, sessionUuid TEXT, uuid TEXT" : "") + ")");
            // Link 3 joins session 1 with exercise 2.
            db.execSQL("INSERT INTO sessionExercise (_id, sessionId, exerciseId) VALUES (3, 1, 2)");
        }
        if (v >= 16) {
            // Table digits 1 to 4 keep the uuids distinct. References are built from the
            // referenced _id, so attempt 1 gets exerciseUuid U + "12", which matches Flam's uuid.
            db.execSQL("UPDATE exercise SET uuid = '" + U + "1' || _id");
            db.execSQL("UPDATE attempt SET uuid = '" + U + "2' || _id, exerciseUuid = '" + U + "1' || exerciseId");
            db.execSQL("UPDATE practiceSession SET uuid = '" + U + "3' || _id");
            db.execSQL("UPDATE sessionExercise SET uuid = '" + U + "4' || _id, exerciseUuid = '" + U
                    + "1' || exerciseId, sessionUuid = '" + U + "3' || sessionId");
            for (String index : new String[]{"exercise.uuid", "attempt.uuid", "attempt.exerciseUuid",
                    "practiceSession.uuid", "sessionExercise.uuid", "sessionExercise.exerciseUuid",
                    "sessionExercise.sessionUuid"}) {
                String[] tc = index.split("\\.");
                // Index names come out as table_column, for example sessionExercise_sessionUuid.
                // These are the names MigrateToUuid creates, so a version 16 file can match the
                // fresh schema.
                db.execSQL("CREATE INDEX " + tc[0] + "_" + tc[1] + " ON " + tc[0] + " (" + tc[1] + ")");
            }
        }
        // The stored version is what the helper compares with its own on open to choose the
        // upgrade steps.
        db.setVersion(v);
        db.close();
    }

    /** Every table, index and column, as a sorted set. */
    private static TreeSet<String> schema(SQLiteDatabase db) {
        TreeSet<String> schema = new TreeSet<>();
        // android_metadata is added by Android itself, so it is left out. Rows read like "table
        // exercise" or "index exercise_uuid".
        for (String row : strings(db, "SELECT type || ' ' || name FROM sqlite_master WHERE name <> 'android_metadata'")) {
            schema.add(row);
            if (row.startsWith("table ")) {
                // substring(6) strips "table ", and each column then becomes an entry such as
                // "table exercise.uuid".
                for (String c : strings(db, "SELECT name FROM pragma_table_info(?)", row.substring(6))) {
                    schema.add(row + "." + c);
                }
            }
        }
        return schema;
    }

    /**
     * Reads the first column of every row as a string.
     */
    private static List<String> strings(SQLiteDatabase db, String sql, String... args) {
        List<String> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    private static long count(SQLiteDatabase db, String sql) {
        // The argument is a FROM clause, so count(db, "events") runs SELECT count(*) FROM events.
        // Subqueries and joins are passed the same way.
        return Long.parseLong(strings(db, "SELECT count(*) FROM " + sql).get(0));
    }

    /**
     * The app starts on a version 11 file (from before the uuid and event steps): the upgrade
     * keeps its session and exercises, and its events stop the defaults from being seeded.
     */
    @Test
    public void appStartsOnAnOldDatabase() {
        oldFile(11);
        // setup runs the activity's start-up, which opens the helper and so upgrades the file
        // before the lists load.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets queued main-thread work finish so that the session list is filled.
        ShadowLooper.idleMainLooper();

        ListView sessions = activity.findViewById(R.id.listViewPractices);
        assertEquals(1, sessions.getAdapter().getCount());
        TextView created = sessions.getAdapter().getView(0, null, sessions).findViewById(R.id.textCreated);
        // The expected text uses the default time zone and the dd/MM/yyyy pattern.
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(1500000000000L), created.getText().toString());

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exercises, 0);
        ShadowLooper.idleMainLooper();
        ListView exercises = activity.findViewById(R.id.listViewExercises);
        assertEquals(2, exercises.getAdapter().getCount());
        TextView title = exercises.getAdapter().getView(0, null, exercises).findViewById(R.id.textExerciseTitle);
        // Flam, exercise 2, is expected as the first row.
        assertEquals("Flam", title.getText().toString());
    }

    /**
     * Each old version runs its steps and ends with the new install's schema, its rows (sessions
     * before 11 are dropped), uuids that link attempts and links to their rows, and their events.
     * A newer file is left as it is.
     */
    @Test
    public void upgradesEveryOldVersionToTheNewSchema() {
        DrumPracticeTrackerDbHelper helper = new DrumPracticeTrackerDbHelper(ctx);
        SQLiteDatabase fresh = helper.getWritableDatabase();
        // A fresh install sets the current version, 17, which every upgrade must also reach.
        assertEquals(17, fresh.getVersion());
        TreeSet<String> expected = schema(fresh);
        // Spot checks that the fresh schema holds the events columns and the uuid indexes the
        // upgrades must reproduce.
        assertTrue(expected.contains("table events.trackingTag"));
        assertTrue(expected.contains("index sessionExercise_sessionUuid"));
        helper.close();

        for (int v = 9; v <= 16; v++) {
            oldFile(v);
            helper = new DrumPracticeTrackerDbHelper(ctx);
            SQLiteDatabase db = helper.getWritableDatabase();
            String at = "version " + v;
            assertEquals(at, 17, db.getVersion());
            assertEquals(at, expected, schema(db));

            // Versions 9 and 10 keep no session, and versions before 12 have no link to migrate.
            long sessions = v < 11 ? 0 : 1, links = v < 12 ? 0 : 1;
            assertEquals(at, 2, count(db, "exercise WHERE uuid IS NOT NULL"));
            // Counting distinct uuids shows that the two exercises got different ones.
            assertEquals(at, 2, count(db, "(SELECT DISTINCT uuid FROM exercise)"));
            // The join checks that each attempt's exerciseUuid matches the uuid of the exercise
            // its exerciseId names.
            assertEquals(at, 2, count(db, "attempt a JOIN exercise e ON a.exerciseId = e._id"
                    + " AND a.exerciseUuid = e.uuid WHERE a.uuid IS NOT NULL"));
            assertEquals(at, sessions, count(db, "practiceSession WHERE uuid IS NOT NULL"));
            assertEquals(at, links, count(db, "sessionExercise s JOIN exercise e ON s.exerciseId = e._id"
                    + " AND s.exerciseUuid = e.uuid JOIN practiceSession p ON s.sessionId = p._id"
                    + " AND s.sessionUuid = p.uuid WHERE s.uuid IS NOT NULL"));
            // The expected event count grows with the migrated rows: 6 for versions 9 and 10, 8
            // for version 11 and 10 from version 12 on.
            assertEquals(at, 4 + 2 + 2 * sessions + 2 * links, count(db, "events"));

            EventStore store = new EventStore(helper);
            String flam = strings(db, "SELECT uuid FROM exercise WHERE _id = 2").get(0);
            List<Event> events = store.findAllByEntity(UUID.fromString(flam));
            assertEquals(at, 2, events.size());
            // The test does not rely on the order of the two events, so it takes whichever one is
            // ExerciseCreated.
            ExerciseCreated created = (ExerciseCreated) (events.get(0) instanceof ExerciseCreated ? events.get(0) : events.get(1));
            assertEquals(at, "Flam", created.title);
            // Attempt 1 belongs to Flam, so its event must carry Flam's uuid.
            AttemptCreated attempt = (AttemptCreated) store.findAllByEntity(UUID.fromString(
                    strings(db, "SELECT uuid FROM attempt WHERE _id = 1").get(0))).get(0);
            assertEquals(at, flam, attempt.exerciseUuid.toString());
            if (links > 0) {
                // The link's event must point at both Flam and the single session.
                SessionExerciseCreated link = (SessionExerciseCreated) store.findAllByEntity(UUID.fromString(
                        strings(db, "SELECT uuid FROM sessionExercise").get(0))).get(0);
                assertEquals(at, flam, link.exerciseUuid.toString());
                assertEquals(at, strings(db, "SELECT uuid FROM practiceSession").get(0), link.sessionUuid.toString());
            }
            // Version 16 already had uuids, so the upgrade keeps them instead of drawing new ones.
            if (v == 16) {
                assertEquals(U + "12", flam);
            }
            helper.close();
        }

        ctx.deleteDatabase(DATABASE_NAME);
        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath(DATABASE_NAME), null);
        newer.execSQL("CREATE TABLE future (x TEXT)");
        newer.execSQL("INSERT INTO future VALUES ('kept')");
        // Version 18 is above the helper's version 17.
        newer.setVersion(18);
        newer.close();
        helper = new DrumPracticeTrackerDbHelper(ctx);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only the future table remains, so the helper added and changed nothing in the newer
        // file.
        assertEquals("[table future, table future.x]", schema(db).toString());
        assertEquals(1, count(db, "future WHERE x = 'kept'"));
        helper.close();
    }
}
