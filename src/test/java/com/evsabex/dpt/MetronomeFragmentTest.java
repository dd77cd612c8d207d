/*
 * Exercises the metronome controls of ExerciseActivity under Robolectric, starting each test from
 * a stored exercise "Rolls" at tempo 120 in 3/8. open stores it through ExerciseRepository and
 * launches the activity with its uuid. shown refreshes the activity reference and marks the window
 * visible, which is also needed after a recreate. Time moves only through ShadowSystemClock, so
 * chronometer text and attempt durations follow exact numbers. Started MetronomeService intents
 * are decoded back into MetronomeSettings to check what would play, and results are read back from
 * the database through the repositories.
 */
package com.evsabex.dpt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evsabex.dpt.model.MetronomeSettings;
import com.evsabex.dpt.model.attempt.Attempt;
import com.evsabex.dpt.model.attempt.AttemptRepository;
import com.evsabex.dpt.model.exercise.Exercise;
import com.evsabex.dpt.model.exercise.ExerciseRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MetronomeFragmentTest {
    /**
     * Kept so stateKeptWhenRecreated can recreate the activity; the activity must then be read
     * again through shown.
     */
    private ActivityController<ExerciseActivity> controller;
    private ExerciseActivity activity;
    /**
     * Seeds the exercise and reads back stored exercises and attempts, on the application context.
     */
    private DrumPracticeTrackerDbHelper db = new DrumPracticeTrackerDbHelper(RuntimeEnvironment.getApplication());
    private Exercise exercise = Exercise.create("Rolls", 120, 3, 8, 1);

    /** Starts the exercise screen with its extras, as the exercises list does. */
    private void open() {
        // Set before anything else, so AsyncTasks started from the first lifecycle callbacks
        // already run inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new ExerciseRepository(db).store(exercise);
        // Only the uuid is passed; the tempo and measure the screen shows come from the stored
        // exercise.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class)
                .putExtra(ExerciseActivity.EXERCISE_UUID, exercise.uuid.toString());
        controller = Robolectric.buildActivity(ExerciseActivity.class, intent).setup();
        shown();
    }

    private void shown() {
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        // Robolectric never marks the window shown; tell the views, as Android does, so the
        // chronometer ticks.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Advances the clock, then idles the looper so callbacks due by then, such as chronometer
     * ticks, run.
     */
    private static void wait(int millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Start, pause, resume, stop: which of the four buttons show. */
    private String buttons() {
        String shown = "";
        for (int id : new int[]{R.id.button_start_metronome, R.id.button_pause_metronome,
                R.id.button_resume_metronome, R.id.button_stop_metronome}) {
            // Each visible button becomes "1": "1000" is idle, "0101" is playing and "0011" is
            // paused.
            shown += activity.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return shown;
    }

    private MetronomeSettings startedSettings() {
        // Takes the next start request and fails unless it is for MetronomeService.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(MetronomeService.class.getName(), started.getComponent().getClassName());
        // The settings travel as a JSON string extra.
        return MetronomeSettings.fromJsonString(
                started.getStringExtra("com.evsabex.drumpracticetracker.extra.SETTINGS"));
    }

    /** Settings dialog, start/pause/resume/stop with the clock and the service, sound off. */
    @Test
    public void metronomeIsSetStartedPausedResumedAndStopped() {
        open();
        HorizontalNumberPicker picker = activity.findViewById(R.id.tempoPicker);
        assertEquals(120, picker.getValue());
        assertEquals("3 / 8", text(R.id.textViewBeatsValue));

        click(R.id.button_metronome_settings);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("editBeats")).getDialog();
        ((NumberPicker) dialog.findViewById(R.id.beatsPicker)).setValue(5);
        ((NumberPicker) dialog.findViewById(R.id.noteValuePicker)).setValue(2);
        ((NumberPicker) dialog.findViewById(R.id.subdivisionPicker)).setValue(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Index 2 of the note value picker shows as 16, and index 2 of the subdivision picker as a
        // triplet, shown as "3".
        assertEquals("5 / 16", text(R.id.textViewBeatsValue));
        assertEquals("3", text(R.id.textViewSubdivisionValue));
        // The new measure is stored on the exercise itself, not only shown.
        Exercise stored = new ExerciseRepository(db).find(exercise.uuid);
        assertEquals(5, stored.lastMeasure);
        assertEquals(16, stored.lastNoteValue);

        assertEquals("1000", buttons());
        click(R.id.button_start_metronome);
        MetronomeSettings played = startedSettings();
        assertEquals(MetronomeSettings.Subdivision.TRIPLET, played.subdivision);
        assertEquals(MetronomeSettings.NoteValue.SIXTEEN, played.noteValue);
        assertEquals("0101", buttons());
        // No clock time has passed since start, so the chronometer reads zero.
        assertEquals("00:00", text(R.id.chronometer));
        click(R.id.button_pause_metronome);
        assertEquals("0011", buttons());
        // Pausing stops the service; resuming starts a new one with the same settings.
        assertEquals(MetronomeService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        click(R.id.button_resume_metronome);
        assertEquals(5, startedSettings().beatsPerMeasure);
        assertEquals("0101", buttons());
        click(R.id.button_stop_metronome);
        assertEquals(MetronomeService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // Saving the attempt after stop closes the feeling screen and brings back the idle
        // buttons.
        shadowOf(activity).clickMenuItem(R.id.save);
        ShadowLooper.idleMainLooper();
        assertEquals("1000", buttons());

        // Sound switched off while playing: stop still ends the service; the next start has none.
        click(R.id.button_start_metronome);
        startedSettings();
        click(R.id.metronome_switch);
        click(R.id.button_stop_metronome);
        assertEquals(MetronomeService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.save);
        ShadowLooper.idleMainLooper();
        click(R.id.button_start_metronome);
        // With sound off, start launches no service, yet the controls still show the playing
        // state.
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals("0101", buttons());
    }

    /**
     * Every event carries time 0, so the gaps between taps come only from the shadow clock.
     */
    private void tap() {
        activity.findViewById(R.id.button_tap_metronome)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Tap tempo: the mean gap of the last four taps; a pause over 2 s starts over; at most 300. */
    @Test
    public void tapTempo() {
        open();
        HorizontalNumberPicker picker = activity.findViewById(R.id.tempoPicker);
        List<Integer> tempos = new ArrayList<>();
        // Worked numbers: 60000/400 is 150; gaps 400, 600 and 500 average 500, giving 120; gaps
        // 600, 500 and 250 average 450, giving 133; a lone 100 ms gap would give 600.
        int[] gaps = {0, 400, 600, 500, 250, 2100, 100};
        for (int gap : gaps) {
            // Only the clock moves: Robolectric's frames would add their own milliseconds.
            ShadowSystemClock.advanceBy(Duration.ofMillis(gap));
            tap();
            tempos.add(picker.getValue());
        }
        // One tap keeps the tempo; four taps 1500 ms in all give 120; the fifth counts the last
        // four (133, not 137 from all five); 2.1 s later a lone tap keeps it; 600 is kept at 300.
        assertEquals("[120, 150, 120, 120, 133, 133, 300]", tempos.toString());
        click(R.id.button_start_metronome);
        // The capped value is what the service is started with.
        assertEquals(300, startedSettings().tempo);
    }

    /** The tempo picker keeps 30..300 for buttons and typed values, and tells the screen as typed. */
    @Test
    public void tempoPickerBounds() {
        open();
        HorizontalNumberPicker picker = activity.findViewById(R.id.tempoPicker);
        // Judging by the clicks below, child 0 lowers the value, child 1 is the text field and
        // child 2 raises it.
        EditText typed = (EditText) picker.getChildAt(1);
        typed.setText("1000");
        // The typed value is taken when the field loses focus; 1000 is held to 300.
        typed.getOnFocusChangeListener().onFocusChange(typed, false);
        assertEquals(300, picker.getValue());
        // Raising at the top leaves the value at 300.
        picker.getChildAt(2).performClick();
        assertEquals("300", typed.getText().toString());
        typed.setText("x");
        typed.getOnFocusChangeListener().onFocusChange(typed, false);
        // Text that is not a number falls back to the current 300.
        assertEquals("300", typed.getText().toString());
        picker.getChildAt(0).performClick();
        assertEquals(299, picker.getValue());
        typed.setText("7");
        typed.getOnFocusChangeListener().onFocusChange(typed, false);
        // 7 is raised to the lower bound of 30.
        assertEquals(30, picker.getValue());
        // A number typed within the range is taken at once, with no focus change.
        typed.setText("150");
        // Starting reads the tempo, so the service shows that the typed value was already taken.
        click(R.id.button_start_metronome);
        assertEquals(150, startedSettings().tempo);
    }

    /** Elapsed time leaves the paused spans out, whether stopped while playing or paused. */
    @Test
    public void elapsedTimeAcrossPause() {
        open();
        AttemptRepository attempts = new AttemptRepository(db);
        click(R.id.button_start_metronome);
        wait(5000);
        click(R.id.button_pause_metronome);
        wait(10000);
        // The 10 s pause is left out: 5 s played reads 00:05.
        assertEquals("00:05", text(R.id.chronometer));
        click(R.id.button_resume_metronome);
        wait(2000);
        // 5 s before the pause plus 2 s after it gives 00:07.
        assertEquals("00:07", text(R.id.chronometer));
        click(R.id.button_stop_metronome);
        // Durations are in milliseconds; the integer division below drops the extra ones.
        shadowOf(activity).clickMenuItem(R.id.save);
        // Robolectric's frames add a few milliseconds of their own.
        assertEquals(7, attempts.findLast(exercise.uuid, 1).get(0).duration / 1000);

        click(R.id.button_start_metronome);
        wait(3000);
        click(R.id.button_pause_metronome);
        wait(4000);
        // Stopped while paused: the 4 s pause is not counted, leaving 3 s.
        click(R.id.button_stop_metronome);
        shadowOf(activity).clickMenuItem(R.id.save);
        assertEquals(3, attempts.findLast(exercise.uuid, 1).get(0).duration / 1000);
    }

    /** A rotation keeps a typed tempo, the paused time and the close icon of the feeling screen. */
    @Test
    public void stateKeptWhenRecreated() {
        open();
        ((EditText) ((HorizontalNumberPicker) activity.findViewById(R.id.tempoPicker)).getChildAt(1))
                .setText("150");
        // The typed 150 was never committed by a focus change, yet it must survive the recreation.
        click(R.id.button_start_metronome);
        wait(5000);
        click(R.id.button_pause_metronome);
        // recreate builds a new activity instance, so shown is called again to point activity at
        // it.
        controller.recreate();
        shown();
        // Paused time after the rotation is not counted either, so 5 s plus 2 s makes the 7
        // checked below.
        wait(10000);
        assertEquals(150, ((HorizontalNumberPicker) activity.findViewById(R.id.tempoPicker)).getValue());
        click(R.id.button_resume_metronome);
        wait(2000);
        click(R.id.button_stop_metronome);
        assertEquals(R.drawable.ic_action_remove, shadowOf(((Toolbar) activity
                .findViewById(R.id.exerciseToolbar)).getNavigationIcon()).getCreatedFromResId());
        shadowOf(activity).clickMenuItem(R.id.save);
        Attempt attempt = new AttemptRepository(db).findLast(exercise.uuid, 1).get(0);
        assertEquals(7, attempt.duration / 1000);
        assertEquals(150, attempt.tempo);
    }
}
