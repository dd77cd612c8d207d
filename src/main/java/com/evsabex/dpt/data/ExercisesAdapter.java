/*
 * Binds exercise rows from a cursor to an exercise_info list item showing the title, the last
 * comment and three attempt slots. The "lastAttemptsData" column feeds all three attempt views,
 * and setViewText tells them apart by view id, picking attempt 0, 1 or 2 from that column's JSON
 * array. The view binder handles only the comment column and passes every other column on to the
 * default binding, which ends in setViewText. The feelings array must be set, as create does,
 * before rows bind, because feeling() indexes into it.
 */
package com.evsabex.dpt.data;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evsabex.dpt.R;
import com.evsabex.dpt.model.exercise.ExerciseAttemptView;

import java.util.Arrays;
import java.util.List;

public class ExercisesAdapter extends SimpleCursorAdapter {
    private static final String EMPTY = "";
    private static final String NEVER_PLAYED = "Never played. Start Now!";

    /**
     * Labels looked up by an attempt's feeling value, which is used directly as the array index.
     */
    private String [] feelings;

    public ExercisesAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    public static ExercisesAdapter create(Context context, Cursor cursor, String [] feelings) {
        // Entries pair by position with toTextFields, so the three repeated lastAttemptsData
        // entries reach the three attempt views.
        String[] fromColumns = {
                "title",
                "lastComment",
                "lastAttemptsData",
                "lastAttemptsData",
                "lastAttemptsData"
        };

        int[] toTextFields = {
                R.id.textExerciseTitle,
                R.id.textLastAttemptComment,
                R.id.textLastAttempts1,
                R.id.textLastAttempts2,
                R.id.textLastAttempts3,
        };

        ExercisesAdapter adapter = new ExercisesAdapter(context, R.layout.exercise_info, cursor, fromColumns, toTextFields, 0);
        adapter.feelings = feelings;

        // The comment view is hidden when there is no comment
        adapter.setViewBinder((view, cursor1, columnIndex) -> {
            int textColumnIndex = cursor1.getColumnIndex("lastComment");
            // Returning false lets SimpleCursorAdapter bind the other columns itself, which goes
            // through setViewText below.
            if (columnIndex != textColumnIndex) {
                return false;
            }

            String comment = cursor1.getString(textColumnIndex);
            // GONE takes an empty comment out of the layout. The else branch sets VISIBLE again
            // because list item views are reused across rows.
            if (comment == null || comment.isEmpty()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                ((TextView) view).setText(cursor1.getString(textColumnIndex));
            }

            return true;
        });

        return adapter;
    }

    /**
     * An empty column yields NEVER_PLAYED only in slot 0, so a never-played exercise shows the
     * message once and blank slots after it. Otherwise the JSON array is parsed and the chosen
     * attempt is formatted as tempo/feeling; for example, tempo 120 with feeling 2 gives "120/"
     * followed by feelings[2]. When there are fewer than number+1 attempts, get throws
     * IndexOutOfBoundsException and the slot is left empty.
     */
    private String attemptText(String lastAttempts, int number) {
        try {
            if (lastAttempts.isEmpty()) {
                if (number == 0) {
                    return NEVER_PLAYED;
                }

                return EMPTY;
            }

            Gson gson = new Gson();
            ExerciseAttemptView[] exerciseAttemptViews = gson.fromJson(lastAttempts, ExerciseAttemptView[].class);
            List<ExerciseAttemptView> attemptList = Arrays.asList(exerciseAttemptViews);

            return String.valueOf(attemptList.get(number).tempo) + "/" + feeling(attemptList.get(number).feeling);
        } catch (JsonSyntaxException ignored) {
            return EMPTY;
        } catch (IndexOutOfBoundsException e) {
            return EMPTY;
        }
    }

    private String feeling(int index){
        // A feeling of -1 shows no label.
        if (index == -1) {
            return EMPTY;
        }

        return this.feelings[index];
    }

    @Override
    public void setViewText(TextView view, String text) {
        // Views not listed here, such as the title, keep the raw column text.
        switch(view.getId()) {
            case R.id.textLastAttempts1:
                text = attemptText(text, 0);
                break;
            case R.id.textLastAttempts2:
                text = attemptText(text, 1);
                break;
            case R.id.textLastAttempts3:
                text = attemptText(text, 2);
                break;
        }

        view.setText(text);
    }

}
