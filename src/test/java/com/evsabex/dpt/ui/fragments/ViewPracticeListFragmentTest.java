/*
 * Robolectric tests drive the practice-session list in MainActivity through its create button, the
 * list's action menu, the toolbar menu and dialogs. They then check the text each adapter row
 * renders and the sessionExercise table. Each helper idles the main looper after acting, so the
 * list has refreshed before the next assertion reads it. The second test builds session links
 * through the repositories, then copies the session through the UI and compares the links of both
 * sessions.
 */
package com.evsabex.dpt.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.MainActivity;
import com.evsabex.dpt.R;
import com.evsabex.dpt.model.exercise.Exercise;
import com.evsabex.dpt.model.exercise.ExerciseRepository;
import com.evsabex.dpt.model.practicesession.PracticeSessionRepository;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;
import com.evsabex.dpt.model.sessionexercise.SessionExerciseRepository;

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
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewPracticeListFragmentTest {
    MainActivity activity;

    @Before
    public void setUp() {
        // AsyncTask work now runs on the calling thread, so its results are in place once the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    ListView list() {
        return activity.findViewById(R.id.listViewPractices);
    }

    /**
     * Each position gets a new row view with no view to reuse, so the text reflects the adapter's
     * current data; id picks which TextView of the row is read.
     */
    List<String> rows(int id) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < list().getCount(); i++) {
            r.add(((TextView) list().getAdapter().getView(i, null, list()).findViewById(id)).getText().toString());
        }
        return r;
    }

    /**
     * Checking positions sets the list's selection, and the action mode is read by reflection from
     * the ListView's private mChoiceActionMode field.
     */
    void act(int item, int... positions) {
        for (int p : positions) list().setItemChecked(p, true);
        ActionMode mode = ReflectionHelpers.getField(list(), "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    void menu(int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Create, copy, edit title and date, complete, show/hide finished, open and back, delete.
     */
    @Test
    public void practiceSessionsJob() {
        activity.findViewById(R.id.buttonCreate).performClick();
        ShadowLooper.idleMainLooper();
        // The two rows are the session just created and one already present, whose exercises text
        // is My First Exercise.
        assertEquals(2, list().getCount());
        // Rows are found by their text because the tests assume no row order.
        int seeded = rows(R.id.textExercises).indexOf("My First Exercise");
        act(R.id.action_copy_practice, seeded);
        // Sorting makes the check independent of row order: the new session with no exercises,
        // then the original and its copy.
        assertEquals("[, My First Exercise, My First Exercise]", sorted(rows(R.id.textExercises)));

        // The only row with empty exercises text is the newly created session.
        act(R.id.action_edit_practice, rows(R.id.textExercises).indexOf(""));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTitle)).setText("Rudiments");
        ((DatePicker) d.findViewById(R.id.datePicker)).updateDate(2020, 0, 15);
        press(DialogInterface.BUTTON_POSITIVE);
        int edited = rows(R.id.textPracticeTitle).indexOf("Rudiments");
        assertEquals("15/01/2020", rows(R.id.textCreated).get(edited));

        // Completing the session removes it from the list, leaving two sessions titled Practice.
        act(R.id.action_complete_practice, edited);
        assertEquals("[Practice, Practice]", rows(R.id.textPracticeTitle).toString());
        menu(R.id.action_show_finished);
        // Showing finished sessions brings the completed one back as the third row.
        assertEquals("[Scheduled, Scheduled, Finished]", rows(R.id.textPracticeStatus).toString());
        menu(R.id.action_hide_finished);
        assertEquals(2, list().getCount());

        // A click on position 0 opens ViewExercisesFragment in content_frame, and back returns to
        // the list.
        list().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(content() instanceof ViewExercisesFragment);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(content() instanceof ViewPracticeListFragment);

        act(R.id.action_delete_practice, 0, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list().getCount());
        menu(R.id.action_show_finished);
        assertEquals("[Rudiments]", rows(R.id.textPracticeTitle).toString());
        // The remaining Rudiments session never had exercises, so zero rows means the links of
        // both deleted sessions were removed.
        Cursor links = new DrumPracticeTrackerDbHelper(activity).getReadableDatabase()
                .rawQuery("SELECT * FROM sessionExercise", null);
        assertEquals(0, links.getCount());
    }

    /**
     * Copy: the copy holds the source's exercises in the source's order (here reordered).
     */
    @Test
    public void copyKeepsExercisesInOrder() {
        DrumPracticeTrackerDbHelper db = new DrumPracticeTrackerDbHelper(activity);
        SessionExerciseRepository links = new SessionExerciseRepository(db);
        Cursor c = new PracticeSessionRepository(db).fetchAllPracticesCursor();
        UUID source = UUID.fromString(c.getString(c.getColumnIndex("uuid")));
        for (String t : new String[]{"B", "C"}) {
            Exercise e = Exercise.create(t, 100, 4, 4, 0);
            new ExerciseRepository(db).store(e);
            SessionExercise l = SessionExercise.create(source, e.uuid);
            // Each new link is ordered after the source's current last link.
            l.setOrder(links.lastSessionExerciseOrder(source));
            links.store(l);
        }
        List<SessionExercise> before = links.findAllBySession(source);
        // Moving the first link down and the second up swaps their order values, and storing both
        // saves the swap.
        before.get(0).moveDown();
        before.get(1).moveUp();
        links.store(before.get(0));
        links.store(before.get(1));

        act(R.id.action_copy_practice, 0);
        assertEquals(2, list().getCount());
        List<String> orders = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            c = (Cursor) list().getAdapter().getItem(i);
            String order = "";
            // Builds one "uuid@order " entry per link in findAllBySession order, so equal strings
            // mean the same exercises with the same order values.
            for (SessionExercise l : links.findAllBySession(UUID.fromString(c.getString(c.getColumnIndex("uuid"))))) {
                order += l.exerciseUuid + "@" + l.order + " ";
            }
            orders.add(order);
        }
        assertEquals(orders.get(0), orders.get(1));
        // The swapped pair leads: the former second link at order 0, the former first at order 1.
        assertTrue(orders.get(0).startsWith(before.get(1).exerciseUuid + "@0 " + before.get(0).exerciseUuid + "@1 "));
    }

    /**
     * Sorts the given list in place.
     */
    String sorted(List<String> l) {
        Collections.sort(l);
        return l.toString();
    }

    Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
