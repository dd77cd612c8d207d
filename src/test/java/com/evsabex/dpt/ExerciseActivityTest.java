/*
 * Drives ExerciseActivity the way a user reaches it under Robolectric. openFirstExercise builds
 * MainActivity, opens the exercises list from the navigation drawer, clicks the first row and
 * launches ExerciseActivity from the intent MainActivity recorded. setUp makes AsyncTasks run
 * inline, so idling the main looper after each action is enough for loads and saves to finish. The
 * main controller is kept in a field so exercisesList can cycle the main screen and read its list
 * after the exercise screen has changed the data.
 */
package com.evsabex.dpt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {
    /**
     * Set by openFirstExercise, and exercisesList relies on it, so exercisesList must only be
     * called after openFirstExercise.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Runs each AsyncTask's background work on the calling thread, so only its posted results
        // wait for the main looper to idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens the seeded exercise from the drawer's exercises list, as a user does. */
    private ExerciseActivity openFirstExercise() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets work posted during setup finish, so the drawer and the list hold their data before
        // the menu action.
        ShadowLooper.idleMainLooper();
        NavigationView nav = main.get().findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_exercises, 0);
        ShadowLooper.idleMainLooper();
        ListView list = main.get().findViewById(R.id.listViewExercises);
        // performItemClick needs a row view, so one is built fresh from the adapter; the id passed
        // is the adapter's own id for row 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        // Robolectric only records the started activity, so its intent, extras included, is
        // replayed into a new ExerciseActivity.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        ExerciseActivity activity = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The exercises list as it reloads when the main screen comes back. */
    private ListView exercisesList() {
        // Idling after resume lets anything the reload posts reach the adapter before the list is
        // read.
        main.pause().resume();
        ShadowLooper.idleMainLooper();
        return main.get().findViewById(R.id.listViewExercises);
    }

    /**
     * Casts the found view to TextView; a missing id or a view that is not a TextView throws.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Title and tabs, rename through Edit, Up to the main screen, Remove closes the screen. */
    @Test
    public void exerciseScreenRenamesGoesUpAndRemoves() {
        ExerciseActivity activity = openFirstExercise();
        assertEquals("My First Exercise", activity.getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Metronome", tabs.getTabAt(0).getText().toString());
        assertEquals("Attempts", tabs.getTabAt(1).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_edit_exercise);
        ShadowLooper.idleMainLooper();
        // The edit dialog is a DialogFragment found by its tag; its AlertDialog is needed to reach
        // the title field and the buttons.
        DialogFragment edit = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("editExerciseDescription");
        AlertDialog dialog = (AlertDialog) edit.getDialog();
        ((EditText) dialog.findViewById(R.id.editTitle)).setText("Paradiddles");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Paradiddles", activity.getTitle().toString());

        // Up is taken by the support library towards the manifest's parent.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // No navigation happens under Robolectric, so the target of Up is checked through the
        // parent intent instead.
        assertEquals(MainActivity.class.getName(),
                activity.getSupportParentActivityIntent().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_remove_exercise);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation was the latest platform AlertDialog; idling lets the removal finish
        // before finishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // The seeded exercise was the only one, so after removal the reloaded list is empty.
        assertEquals(0, exercisesList().getAdapter().getCount());
    }

    /** Stopping asks for the feeling (last comment prefilled); Save lists the attempt. */
    @Test
    public void stoppedAttemptIsRecordedAndListed() {
        ExerciseActivity activity = openFirstExercise();
        for (int round = 0; round < 2; round++) {
            activity.findViewById(R.id.button_start_metronome).performClick();
            // Clock time while playing becomes the duration: 65 s shows as "1m 5s" and 5 s as "5s"
            // in the attempts list.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(round == 0 ? 65 : 5));
            activity.findViewById(R.id.button_stop_metronome).performClick();
            ShadowLooper.idleMainLooper();
            EditText comment = activity.findViewById(R.id.editComment);
            // The first stop shows an empty comment; the second is prefilled with "Steady", the
            // comment saved in the first round.
            assertEquals(round == 0 ? "" : "Steady", comment.getText().toString());
            if (round == 0) {
                ListView feelings = activity.findViewById(R.id.listViewFeelings);
                // Row 2 of the feelings list shows later as "Good"; the second round picks no
                // feeling and shows "N/A".
                feelings.performItemClick(feelings.getAdapter().getView(2, null, feelings), 2, 2);
                comment.setText("Steady");
            }
            shadowOf(activity).clickMenuItem(R.id.save);
            ShadowLooper.idleMainLooper();
        }
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        ListView attempts = activity.findViewById(android.R.id.list);
        assertEquals(2, attempts.getAdapter().getCount());
        View newest = attempts.getAdapter().getView(0, null, attempts);
        View first = attempts.getAdapter().getView(1, null, attempts);
        assertEquals("5s", text(newest, R.id.textAttemptDuration));
        assertEquals("N/A", text(newest, R.id.textAttemptFeeling));
        assertEquals("1m 5s", text(first, R.id.textAttemptDuration));
        assertEquals("Good", text(first, R.id.textAttemptFeeling));
        assertEquals("Steady", text(first, R.id.textComment));
        assertEquals("Tempo: 100", text(first, R.id.textAttemptTempo));

        ListView list = exercisesList();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Steady", text(row, R.id.textLastAttemptComment));
        // The exercise row shows tempo/feeling for recent attempts: the newest has no feeling, so
        // it reads "100/", and the earlier one reads "100/Good".
        assertEquals("100/", text(row, R.id.textLastAttempts1));
        assertEquals("100/Good", text(row, R.id.textLastAttempts2));
    }
}
