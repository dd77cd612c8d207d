/*
 * Robolectric tests of attempts. One stores attempts, opens ExerciseActivity for their exercise
 * and reads the rendered Attempts rows. The other stores attempts through AttemptRepository and
 * reads back the exercise summary that those stores rewrite. Both tests share one database helper
 * and one exercise, and the exercise must be stored before its attempts.
 */
package com.evsabex.dpt;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.dpt.model.attempt.Attempt;
import com.evsabex.dpt.model.attempt.AttemptRepository;
import com.evsabex.dpt.model.exercise.Exercise;
import com.evsabex.dpt.model.exercise.ExerciseRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AttemptsTest {
    private final DrumPracticeTrackerDbHelper db = new DrumPracticeTrackerDbHelper(RuntimeEnvironment.getApplication());
    private final Exercise exercise = Exercise.create("Flams", 100, 4, 4, 1);
    private final AttemptRepository attempts = new AttemptRepository(db);
    private final ExerciseRepository exercises = new ExerciseRepository(db);

    private void attempt(long datetime, long duration, int tempo, int feeling, String comment) {
        attempts.store(Attempt.create(exercise.uuid, datetime, duration, tempo, feeling, comment));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The Attempts tab: newest first, date as yyyy-MM-dd, whole minutes and seconds, feeling name. */
    @Test
    public void attemptsListFormatting() {
        // Runs queued async tasks right away on the calling thread, so the list is filled before
        // the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        exercises.store(exercise);
        long noonUtc = 1584273600000L; // 2020-03-15 12:00 UTC
        // 59999 ms is shown as 59s: seconds are truncated and a zero minute part is left out. The
        // 60000 ms attempt below is shown as 1m 0s.
        attempt(noonUtc, 59999, 90, 3, "");
        // One day later than the first attempt, so this one comes first in the newest-first list.
        attempt(noonUtc + 86400000L, 60000, 95, 0, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class)
                .putExtra(ExerciseActivity.EXERCISE_UUID, exercise.uuid.toString());
        ExerciseActivity activity = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();

        ListView list = activity.findViewById(android.R.id.list);
        View newest = list.getAdapter().getView(0, null, list);
        View oldest = list.getAdapter().getView(1, null, list);
        assertEquals("2020-03-16", text(newest, R.id.textAttemptDate));
        assertEquals("1m 0s", text(newest, R.id.textAttemptDuration));
        // Feeling 0 is shown as Bad, and feeling 3 as Great.
        assertEquals("Bad", text(newest, R.id.textAttemptFeeling));
        assertEquals("2020-03-15", text(oldest, R.id.textAttemptDate));
        assertEquals("59s", text(oldest, R.id.textAttemptDuration));
        assertEquals("Great", text(oldest, R.id.textAttemptFeeling));
        assertEquals("Tempo: 90", text(oldest, R.id.textAttemptTempo));
    }

    /** Each stored attempt rewrites the exercise's summary from its three latest attempts. */
    @Test
    public void exerciseKeepsLastThreeAttempts() {
        exercises.store(exercise);
        // The attempts are stored out of datetime order. The summary keeps the three latest by
        // datetime (4000, 3000 and 2000, with tempos 104, 103 and 102) and drops 101.
        attempt(1000, 1, 101, 0, "a");
        attempt(4000, 1, 104, 1, "b");
        attempt(2000, 1, 102, 2, "c");
        attempt(3000, 1, 103, -1, "d");
        Exercise stored = exercises.find(exercise.uuid);
        assertEquals("[{\"tempo\":104,\"feeling\":1},{\"tempo\":103,\"feeling\":-1},{\"tempo\":102,\"feeling\":2}]",
                stored.lastAttemptsData);
        // lastComment follows the attempt stored last, d at 3000, not b, which has the latest
        // datetime.
        assertEquals("d", stored.lastComment);
    }
}
