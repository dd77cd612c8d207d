/*
 * Drives MainActivity through Robolectric as a user would, using the navigation menu, toolbar
 * menu, search view, multi-choice action mode on the exercise list and the dialogs these open. It
 * then checks the list rows and the database. AsyncTasks run inline and the main looper is drained
 * after each action, so every query and list refresh has finished before an assertion. The tests
 * rely on what the app seeds on first start: "My First Exercise" and a practice session at the top
 * of the practices list.
 */
package com.evsabex.dpt.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.ExerciseActivity;
import com.evsabex.dpt.MainActivity;
import com.evsabex.dpt.R;
import com.evsabex.dpt.model.attempt.Attempt;
import com.evsabex.dpt.model.attempt.AttemptRepository;
import com.evsabex.dpt.model.exercise.Exercise;
import com.evsabex.dpt.model.exercise.ExerciseRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewExercisesFragmentTest {
    MainActivity activity;
    DrumPracticeTrackerDbHelper db;

    @Before
    public void setUp() {
        // Running AsyncTasks on the calling thread makes each load finish inside the action that
        // starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // A separate helper on the same database file seeds and queries data behind the UI.
        db = new DrumPracticeTrackerDbHelper(activity);
    }

    ListView list(int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads one view from every row of the exercise list, each bound into a new view; a view that
     * is not VISIBLE shows as "-".
     */
    List<String> rows(int id) {
        ListView l = list(R.id.listViewExercises);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < l.getCount(); i++) {
            TextView t = l.getAdapter().getView(i, null, l).findViewById(id);
            r.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "-");
        }
        return r;
    }

    /**
     * Checking items starts the list's multi-choice action mode; the mode is read from the
     * ListView's private mChoiceActionMode field so that one of its menu items can be invoked.
     */
    void act(int item, int... positions) {
        ListView l = list(R.id.listViewExercises);
        for (int p : positions) l.setItemChecked(p, true);
        ActionMode mode = ReflectionHelpers.getField(l, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks a button of the newest dialog, which must be a framework AlertDialog; the sort dialog
     * is a support AlertDialog and is handled apart.
     */
    void press(int which) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    void menu(int item) {
        Menu m = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        m.performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    int count(String sql) {
        return db.getReadableDatabase().rawQuery(sql, null).getCount();
    }

    /**
     * Create opens the exercise, search, each sort, edit title, add to sessions (pairs already
     * there skipped), add to a new session (in the list's order), delete with its attempts and
     * session links.
     */
    @Test
    public void exercisesJob() {
        // Gives the seeded exercise, the only one so far, an attempt: comment "steady", tempo 120,
        // feeling 2, shown later as "120/Good".
        new AttemptRepository(db).store(Attempt.create(
                UUID.fromString(one("SELECT uuid FROM exercise")),
                0, 1000, 120, 2, "steady"));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_exercises, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("[My First Exercise]", rows(R.id.textExerciseTitle).toString());

        // Create both opens ExerciseActivity and adds an "Untitled" exercise, which the search
        // "titled" then finds alone.
        activity.findViewById(R.id.buttonCreateExercise).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), started.getComponent().getClassName());
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        search.setQuery("titled", false);
        ShadowLooper.idleMainLooper();
        assertEquals("[Untitled]", rows(R.id.textExerciseTitle).toString());
        // The new exercise has no comment, so that view is hidden and the never-played prompt
        // shows.
        assertEquals("[-]", rows(R.id.textLastAttemptComment).toString());
        assertEquals("[Never played. Start Now!]", rows(R.id.textLastAttempts1).toString());

        // Position 0 is the Untitled row shown by the search; renaming it gives "A drill".
        act(R.id.action_edit_exercise, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTitle)).setText("A drill");
        press(DialogInterface.BUTTON_POSITIVE);
        String[] sorted = {"[A drill, My First Exercise]", "[My First Exercise, A drill]",
                "[A drill, My First Exercise]", "[A drill, My First Exercise]"};
        // Picks each of the four sort choices in dialog order; only the second puts My First
        // Exercise first.
        for (int which = 0; which < 4; which++) {
            menu(R.id.action_sort);
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                    .performItemClick(null, which, which);
            ShadowLooper.idleMainLooper();
            assertEquals(sorted[which], rows(R.id.textExerciseTitle).toString());
        }
        // After the last sort A drill is first, with no comment, and My First Exercise shows its
        // attempt.
        assertEquals("[-, steady]", rows(R.id.textLastAttemptComment).toString());
        assertEquals("[Never played. Start Now!, 120/Good]", rows(R.id.textLastAttempts1).toString());

        // Both exercises are added to the first session in the dialog, giving two links.
        act(R.id.action_add_to_sessions, 0, 1);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewSessions)).setItemChecked(0, true);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, count("SELECT * FROM sessionExercise"));

        // A second click adds another Untitled exercise; clearing the search lists all three.
        activity.findViewById(R.id.buttonCreateExercise).performClick();
        search.setQuery("", false);
        ShadowLooper.idleMainLooper();
        List<String> all = rows(R.id.textExerciseTitle);
        // Adding all three to a new session leaves the list's order unchanged and adds three
        // links, 2 + 3 = 5.
        act(R.id.action_add_to_new_session, 0, 1, 2);
        assertEquals(all, rows(R.id.textExerciseTitle));
        assertEquals(5, count("SELECT * FROM sessionExercise"));

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_exercises, 0);
        ShadowLooper.idleMainLooper();
        // Position 2 is My First Exercise: deleting it removes its one attempt and its link in
        // each of the two sessions, 5 - 2 = 3.
        act(R.id.action_remove_exercise, 2);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Untitled, A drill]", rows(R.id.textExerciseTitle).toString());
        assertEquals(0, count("SELECT * FROM attempt"));
        assertEquals(3, count("SELECT * FROM sessionExercise"));
    }

    /**
     * Add exercises, remove from the session, move up/down (not past the ends; under a
     * search), open an exercise whose metronome starts the session, edit and complete the
     * session, the session row's first three titles.
     */
    @Test
    public void sessionExercisesJob() {
        ExerciseRepository exercises = new ExerciseRepository(db);
        for (String t : new String[]{"Bass", "Cymbal", "Drag", "Flam"}) {
            // Each exercise gets a priority one above the highest so far.
            exercises.store(Exercise.create(t, 100, 4, 4, exercises.lastExercisePriority() + 1));
        }
        // Opens the seeded session at the top of the practices list.
        list(R.id.listViewPractices).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        menu(R.id.action_add_exercises);
        ListView pick = ShadowDialog.getLatestDialog().findViewById(R.id.listViewExercises);
        // Picks all five exercises: the seeded one and the four just stored.
        for (int i = 0; i < 5; i++) pick.setItemChecked(i, true);
        press(DialogInterface.BUTTON_POSITIVE);
        List<String> o = rows(R.id.textExerciseTitle);
        assertEquals(5, o.size());
        assertEquals("My First Exercise", o.get(0));

        // Removes only the link at position 1; all five exercises stay in the exercise table.
        act(R.id.action_remove_exercise, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(o.get(0), o.get(2), o.get(3), o.get(4)), rows(R.id.textExerciseTitle));
        assertEquals(5, count("SELECT * FROM exercise"));
        // Trace from o0,o2,o3,o4: the top row cannot move up, so o3 rises (o0,o3,o2,o4); the
        // bottom row cannot move down, so o3 drops back (o0,o2,o3,o4); o2 and o3 rise
        // (o2,o3,o0,o4); o2 drops (o3,o2,o0,o4).
        act(R.id.action_move_up, 0, 2);
        act(R.id.action_move_down, 1, 3);
        act(R.id.action_move_up, 1, 2);
        act(R.id.action_move_down, 0);
        assertEquals(Arrays.asList(o.get(3), o.get(2), o.get(0), o.get(4)), rows(R.id.textExerciseTitle));
        // A search hides My First Exercise: the row moved is the one shown, then all show again.
        ((SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView()).setQuery("a", false);
        ShadowLooper.idleMainLooper();
        // Shown rows are o3, o2, o4; moving o4 up swaps it with the hidden o0 just above it in
        // session order, not with o2.
        act(R.id.action_move_up, 2);
        assertEquals(Arrays.asList(o.get(3), o.get(2), o.get(4), o.get(0)), rows(R.id.textExerciseTitle));

        ListView l = list(R.id.listViewExercises);
        // Opens the top row's exercise; starting its metronome moves the session to Started,
        // status 2.
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(ExerciseActivity.class, started).setup().get()
                .findViewById(R.id.button_start_metronome).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2", one("SELECT status FROM practiceSession"));

        menu(R.id.action_edit_practice_session);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTitle)).setText("Warm-up");
        press(DialogInterface.BUTTON_POSITIVE);
        menu(R.id.action_complete_practice_session);
        // Completing stores status 3 along with the new title.
        assertEquals("Warm-up", one("SELECT title FROM practiceSession WHERE status = 3"));
        // Finished sessions appear in the practices list only after show-finished is chosen.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        menu(R.id.action_show_finished);
        ListView p = list(R.id.listViewPractices);
        List<String> rest = new ArrayList<>(Arrays.asList("Flam", "Drag", "Cymbal", "Bass"));
        // The summary lists the remaining three picks in Flam, Drag, Cymbal, Bass order, not
        // session order; My First Exercise, also linked, falls outside the three titles shown.
        rest.remove(o.get(1));
        assertEquals(String.join(", ", rest), ((TextView) p.getAdapter().getView(0, null, p)
                .findViewById(R.id.textExercises)).getText().toString());
    }

    /**
     * Returns the first column of the first row; a query with no rows makes getString throw.
     */
    String one(String sql) {
        Cursor c = db.getReadableDatabase().rawQuery(sql, null);
        c.moveToFirst();
        return c.getString(0);
    }
}
