/*
 * Binds practice session rows to a practice_info list item. The view binder formats the "created"
 * timestamp as a date, and it hands every other column to the default binding, which ends in
 * setViewText. That method switches on view id: it turns the status code into a name through
 * PracticeSession.statusName and the exercisesData JSON array into comma-separated exercise
 * titles. The title is shown unchanged.
 */
package com.evsabex.dpt.data;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evsabex.dpt.R;
import com.evsabex.dpt.model.practicesession.PracticeSession;
import com.evsabex.dpt.model.practicesession.PracticeSessionExerciseView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PracticeSessionAdapter extends SimpleCursorAdapter {
    public PracticeSessionAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    /**
     * The loop stops one element short and the last title is appended after it, so no separator
     * trails; for example, titles A, B, C give "A, B, C". An empty array makes list.get(-1) throw
     * IndexOutOfBoundsException, which is caught and returns "".
     */
    private String exercisesText(String exercises) {
        try {
            if (exercises.isEmpty()) {
                return "";
            }

            Gson gson = new Gson();
            PracticeSessionExerciseView[] exerciseViews = gson.fromJson(exercises, PracticeSessionExerciseView[].class);
            List<PracticeSessionExerciseView> list = Arrays.asList(exerciseViews);

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size() - 1; i++) {
                builder.append(list.get(i).title);
                builder.append(", ");
            }
            builder.append(list.get(list.size() - 1).title);

            return builder.toString();
        } catch (JsonSyntaxException ignored) {
            return "";
        } catch (IndexOutOfBoundsException e) {
            return "";
        }
    }

    /**
     * The column holds an integer code as text. An empty value shows "N/A", and any other value is
     * parsed and named by PracticeSession.statusName.
     */
    private String statusText(String status) {
        if (status.isEmpty()) {
            return "N/A";
        }

        return PracticeSession.statusName(Integer.parseInt(status));
    }

    @Override
    public void setViewText(TextView view, String text) {
        switch(view.getId()) {
            case R.id.textPracticeStatus:
                text = statusText(text);
                break;
            case R.id.textExercises:
                text = exercisesText(text);
                break;
        }

        view.setText(text);
    }

    public static PracticeSessionAdapter create(Context context, Cursor cursor) {
        // Order pairs with toTextFields by position.
        String[] fromColumns = {
                "created",
                "title",
                "status",
                "exercisesData"
        };

        int[] toTextFields = {
                R.id.textCreated,
                R.id.textPracticeTitle,
                R.id.textPracticeStatus,
                R.id.textExercises,
        };

        PracticeSessionAdapter adapter = new PracticeSessionAdapter(context, R.layout.practice_info, cursor, fromColumns, toTextFields, 0);
        // The creation timestamp is shown as a date
        adapter.setViewBinder((view, cursor1, columnIndex) -> {
            int valueColumnIndex = cursor1.getColumnIndex("created");
            // Only the created column is handled here. Returning false hands the others to the
            // default binding.
            if (columnIndex != valueColumnIndex) {
                return false;
            }

            // The column is read as epoch milliseconds and shown as day/month/year in the device's
            // default time zone.
            Date created = new Date(cursor1.getLong(columnIndex));
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            ((TextView) view).setText(sdf.format(created));
            return true;
        });

        return adapter;
    }
}
