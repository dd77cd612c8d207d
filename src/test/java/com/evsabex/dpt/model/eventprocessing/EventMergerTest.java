/*
 * Tests the event log on a Robolectric SQLite database. Storing through a repository records the
 * entity's events, and EventMerger can replay a list of events into an empty database. It skips
 * event ids it already holds and leaves out events that fail, so a later merge can retry them.
 * Every Event name constant also has to resolve to a class. The rows helper flattens query results
 * into one string so whole tables can be compared.
 */
package com.evsabex.dpt.model.eventprocessing;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.MainActivity;
import com.evsabex.dpt.model.attempt.Attempt;
import com.evsabex.dpt.model.attempt.AttemptRepository;
import com.evsabex.dpt.model.exercise.Exercise;
import com.evsabex.dpt.model.exercise.ExerciseRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.evsabex.dpt.DrumPracticeTrackerDbHelper.DATABASE_NAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class EventMergerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Reads each column with getString, putting "|" between columns and ";" after each row; an
     * empty result gives "".
     */
    private static String rows(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                out.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "|" : ";");
            }
        }
        c.close();
        return out.toString();
    }

    /**
     * Maps events to their stored names so lists of events compare as strings.
     */
    private static List<String> names(List<Event> events) {
        List<String> names = new ArrayList<>();
        for (Event e : events) {
            names.add(e.name);
        }
        return names;
    }

    /**
     * Storing an attempt writes its row and event and runs ExerciseAttempts, whose exercise
     * events are stored too; a second device merging the whole log gets the same rows.
     */
    @Test
    public void storedEventsRebuildTheSameRowsOnAnotherDevice() {
        // Setting up MainActivity seeds the database; the test relies on exactly one exercise row,
        // since the ";" stripped below would otherwise leave several ids joined and
        // UUID.fromString would fail.
        Robolectric.buildActivity(MainActivity.class).setup();
        DrumPracticeTrackerDbHelper helper = new DrumPracticeTrackerDbHelper(ctx);
        ExerciseRepository exercises = new ExerciseRepository(helper);
        EventStore store = new EventStore(helper);
        String exerciseUuid = rows(helper.getReadableDatabase(), "SELECT uuid FROM exercise").replace(";", "");
        Exercise exercise = exercises.find(UUID.fromString(exerciseUuid));

        // Tempo 120, feeling 2 and comment "clean" are the values that show up in the exercise's
        // lastTempo, lastComment and lastAttemptsData below.
        Attempt attempt = Attempt.create(exercise.uuid, 1000L, 5000L, 120, 2, "clean");
        new AttemptRepository(helper).store(attempt);
        assertEquals(1, new AttemptRepository(helper).findAllByExercise(exercise.uuid).size());
        assertEquals("[attempt_created]", names(store.findAllByEntity(attempt.uuid)).toString());
        // Storing uses up the attempt's pending events, so storing it again would not record
        // attempt_created twice.
        assertTrue(attempt.getPendingEvents().isEmpty());
        // The exercise is read back because the attempt's handler changed the stored row, not the
        // object in memory.
        exercise = exercises.find(exercise.uuid);
        assertEquals(120, exercise.lastTempo);
        assertEquals("clean", exercise.lastComment);
        assertEquals("[{\"tempo\":120,\"feeling\":2}]", exercise.lastAttemptsData);
        assertEquals("[exercise_created, exercise_last_attempt_edited, exercise_attempt_list_changed]",
                names(store.findAllByEntity(exercise.uuid)).toString());

        // Snapshots every column of the four tables, ids included, so the replay has to rebuild
        // derived columns such as lastAttemptsData exactly.
        String[] tables = {"exercise", "attempt", "practiceSession", "sessionExercise"};
        StringBuilder before = new StringBuilder();
        for (String t : tables) {
            before.append(rows(helper.getReadableDatabase(), "SELECT * FROM " + t));
        }
        // Nothing has been synced yet, so the unsynced list is the whole log; it is read before
        // the database is deleted.
        List<Event> log = store.findAllNotSynced();
        helper.close();
        // Deleting the file stands for a second device: the next helper opens a new database that
        // only the merged events fill.
        ctx.deleteDatabase(DATABASE_NAME);

        helper = new DrumPracticeTrackerDbHelper(ctx);
        new EventMerger(helper).merge(log);
        StringBuilder after = new StringBuilder();
        for (String t : tables) {
            after.append(rows(helper.getReadableDatabase(), "SELECT * FROM " + t));
        }
        assertEquals(before.toString(), after.toString());
        // The merged events are stored in the same order and are still unsynced on the second
        // device.
        assertEquals(names(log), names(new EventStore(helper).findAllNotSynced()));
        helper.close();
    }

    /**
     * A create event builds the entity and later events apply to it; a known event id is skipped
     * (a second create would add a row); an edit that comes before its entity is not stored, the
     * events after it are still merged, and a later merge applies it.
     */
    @Test
    public void mergeSkipsKnownEventsAndRetriesFailedOnes() {
        DrumPracticeTrackerDbHelper helper = new DrumPracticeTrackerDbHelper(ctx);
        EventStore store = new EventStore(helper);
        // Title "A" and tempo 100 are the values read back as "A|100;" after the first merge.
        Exercise exercise = Exercise.create("A", 100, 4, 4, 1L);
        exercise.editTitle("B");
        List<Event> events = new ArrayList<>(exercise.getPendingEvents());
        // Moves the second pending event, the title edit, ahead of the create, so it reaches the
        // merger before its exercise exists.
        Event early = events.remove(1);
        events.add(0, early);

        // The edit fails with no row to change, but the create after it is still applied, so the
        // title stays A.
        new EventMerger(helper).merge(events);
        assertEquals("A|100;", rows(helper.getReadableDatabase(), "SELECT title, lastTempo FROM exercise"));
        // The failed edit is not stored, which is what lets the next merge try it again.
        assertFalse(store.exists(early.id));
        // The create's id is now known and skipped; merging it again would add a second exercise
        // row. The edit now finds its row and sets title B.
        new EventMerger(helper).merge(events);

        assertEquals("B|100;", rows(helper.getReadableDatabase(), "SELECT title, lastTempo FROM exercise"));
        // Each of the two events is stored once, none twice.
        assertEquals(2, store.findAllNotSynced().size());
        helper.close();
    }

    /**
     * Every stored name maps back to the event class that writes it; an unknown name is refused.
     */
    @Test
    public void everyEventNameMapsBackToItsClass() throws Exception {
        int checked = 0;
        // Every public static String field of Event is treated as an event name.
        for (Field f : Event.class.getFields()) {
            if (f.getType() != String.class || !Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            String name = (String) f.get(null);
            // Builds the class's first public constructor with placeholder arguments (0 for int
            // and long, null for the rest), so each constructor must accept them and still set its
            // name.
            Constructor<?> c = ((Class<?>) Event.getClassFor(name)).getConstructors()[0];
            Object[] args = new Object[c.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> p = c.getParameterTypes()[i];
                args[i] = p == int.class ? (Object) 0 : p == long.class ? (Object) 0L : null;
            }
            assertEquals(name, ((Event) c.newInstance(args)).name);
            checked++;
        }
        // The number of name constants; adding an event name means raising this count.
        assertEquals(19, checked);
        try {
            // A name missing from the mapping throws IllegalArgumentException instead of giving a
            // class.
            Event.getClassFor("exercise_renamed");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
