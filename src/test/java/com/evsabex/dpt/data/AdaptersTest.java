/*
 * Renders each row of ExercisesAdapter and PracticeSessionAdapter over in-memory MatrixCursors and
 * compares the text of chosen views with an expected string. The texts helper binds every row as a
 * ListView would, handing back the previous row's view, so binding into a recycled row is tested
 * too. Together the tests cover how empty, null and malformed JSON columns and unknown codes show.
 */
package com.evsabex.dpt.data;

import android.database.MatrixCursor;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.evsabex.dpt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Builds one line per row, each listed view's text followed by "|", and joins the lines with
     * newlines; a view that is not VISIBLE shows as "(gone)" so hidden and empty text can be told
     * apart.
     */
    static String texts(CursorAdapter adapter, int... ids) {
        List<String> rows = new ArrayList<>();
        View row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The previous row is passed back as the convert view, so each bind has to reset what
            // the last one set: D follows C's three filled slots, and its blank second and third
            // slots show that they are cleared.
            row = adapter.getView(i, row, null);
            StringBuilder b = new StringBuilder();
            for (int id : ids) {
                TextView t = row.findViewById(id);
                b.append(t.getVisibility() == View.VISIBLE ? t.getText() : "(gone)").append("|");
            }
            rows.add(b.toString());
        }
        return String.join("\n", rows);
    }

    /**
     * Exercise rows (each reusing the previous row's view): comment hidden when empty, never played prompt, up to three tempo/feeling
     * slots, feeling -1, and malformed JSON giving blanks.
     */
    @Test
    public void exerciseRowsShowCommentAndLastAttempts() {
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "title", "lastComment", "lastAttemptsData"});
        c.addRow(new Object[]{1, "A", null, ""});
        c.addRow(new Object[]{2, "B", "", null});
        // Four attempts but only three slots: the fourth (tempo 1) is dropped. A feeling indexes
        // the labels array (0 Bad, 3 Great), and -1 gives "90/" with an empty label.
        c.addRow(new Object[]{3, "C", "fast",
                "[{\"tempo\":120,\"feeling\":3},{\"tempo\":90,\"feeling\":-1},{\"tempo\":80,\"feeling\":0},{\"tempo\":1,\"feeling\":0}]"});
        c.addRow(new Object[]{4, "D", "x", "[{\"tempo\":60,\"feeling\":1}]"});
        // Truncated JSON blanks all three slots while the comment still shows; an empty array, in
        // F, gives the same result.
        c.addRow(new Object[]{5, "E", "x", "[{\"tempo\":"});
        c.addRow(new Object[]{6, "F", "x", "[]"});
        // The labels are indexed by feeling, so feeling 1 gives "OK" in row D.
        ExercisesAdapter a = ExercisesAdapter.create(RuntimeEnvironment.getApplication(), c,
                new String[]{"Bad", "OK", "Good", "Great"});
        assertEquals("A|(gone)|Never played. Start Now!|||\n"
                        + "B|(gone)|Never played. Start Now!|||\n"
                        + "C|fast|120/Great|90/|80/Bad|\n"
                        + "D|x|60/OK|||\n"
                        + "E|x||||\n"
                        + "F|x||||",
                texts(a, R.id.textExerciseTitle, R.id.textLastAttemptComment,
                        R.id.textLastAttempts1, R.id.textLastAttempts2, R.id.textLastAttempts3));
    }

    /**
     * Session rows: the date, the status name (empty gives N/A), and the exercise titles joined,
     * with empty, empty array and malformed JSON giving "".
     */
    @Test
    public void practiceRowsShowDateStatusAndTitles() {
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "created", "title", "status", "exercisesData"});
        // GregorianCalendar months start at 0, so 2 is March and the expected date reads
        // 04/03/2021, day first.
        long day = new java.util.GregorianCalendar(2021, 2, 4, 10, 30).getTimeInMillis();
        c.addRow(new Object[]{1, day, "P", 1, "[{\"title\":\"A\"},{\"title\":\"B\"},{\"title\":\"C\"}]"});
        c.addRow(new Object[]{2, day, "Q", 2, "[{\"title\":\"A\"}]"});
        c.addRow(new Object[]{3, day, "R", 3, "[]"});
        // A null status gives "N/A", and a null exercisesData gives an empty exercise list.
        c.addRow(new Object[]{4, day, "S", null, null});
        // Status 9 matches no name and gives an empty status, unlike null; "{oops" is not valid
        // JSON and gives "".
        c.addRow(new Object[]{5, day, "T", 9, "{oops"});
        PracticeSessionAdapter a = PracticeSessionAdapter.create(RuntimeEnvironment.getApplication(), c);
        // Status 1, 2 and 3 show as Scheduled, Started and Finished; titles are joined with ", ".
        assertEquals("04/03/2021|P|Scheduled|A, B, C|\n"
                        + "04/03/2021|Q|Started|A|\n"
                        + "04/03/2021|R|Finished||\n"
                        + "04/03/2021|S|N/A||\n"
                        + "04/03/2021|T|||",
                texts(a, R.id.textCreated, R.id.textPracticeTitle, R.id.textPracticeStatus, R.id.textExercises));
    }
}
