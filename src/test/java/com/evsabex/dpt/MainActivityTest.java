/*
 * Checks that the first MainActivity start shows exactly one practice session, "Practice", listing
 * the seeded "My First Exercise".
 */
package com.evsabex.dpt;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The first start seeds the defaults and shows the practice sessions list.
     */
    @Test
    public void firstStartShowsSeededPracticeSession() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the list load posted during setup reach the adapter before it is read.
        ShadowLooper.idleMainLooper();

        ListView list = activity.findViewById(R.id.listViewPractices);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        String title = ((TextView) row.findViewById(R.id.textPracticeTitle)).getText().toString();
        String exercises = ((TextView) row.findViewById(R.id.textExercises)).getText().toString();
        // Prints the row to the test output before asserting, so a failing run shows what was
        // found.
        System.out.println("Practice sessions: " + title + " | " + exercises);
        assertEquals("Practice", title);
        assertEquals("My First Exercise", exercises);
    }
}
