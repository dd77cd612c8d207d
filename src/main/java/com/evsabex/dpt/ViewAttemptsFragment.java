/*
 * Shows the recorded attempts of one exercise as a list. The exercise UUID travels as a string in
 * the fragment arguments, is parsed when the view is created, and drives an AsyncTask that queries
 * the attempt repository off the main thread. On completion the cursor is bound to the list
 * through a SimpleCursorAdapter whose setViewText formats each column for display. The database
 * helper opened in onCreate backs the repository and is closed in onDestroy. Each new load swaps
 * the adapter and closes the cursor of the adapter it replaces.
 */
package com.evsabex.dpt;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.evsabex.dpt.model.attempt.AttemptRepository;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class ViewAttemptsFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the exercise UUID as a string; onCreateView
     * reads it back with the same key.
     */
    private static final String STATE_EXERCISE_ID = "com.evsabex.drumpracticetracker.state.EXERCISE_UUID";

    private DrumPracticeTrackerDbHelper dbHelper;
    private AttemptRepository attemptRepository;

    private UUID exerciseId;
    private AbsListView listView;

    public static ViewAttemptsFragment newInstance(UUID exerciseId) {
        Bundle arguments = new Bundle();
        // The UUID is stored in its string form and parsed back with UUID.fromString in
        // onCreateView; a null exerciseId throws here.
        arguments.putString(STATE_EXERCISE_ID, exerciseId.toString());

        ViewAttemptsFragment fragment = new ViewAttemptsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public ViewAttemptsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here and closed in onDestroy, so the repository built on it can query only
        // between those two callbacks.
        dbHelper = new DrumPracticeTrackerDbHelper(getActivity());
        attemptRepository = new AttemptRepository(dbHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_view_attempts, container, false);

        listView = (AbsListView) view.findViewById(android.R.id.list);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, exerciseId stays null and no load starts, so the list is left
            // empty.
            exerciseId = UUID.fromString(arguments.getString(STATE_EXERCISE_ID));
            displayAttempts();
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }

    public void displayAttempts() {
        // Each call starts a fresh query, and each finished task replaces the list with its own
        // result.
        new LoadAttemptsTask().execute(exerciseId);
    }

    private class LoadAttemptsTask extends AsyncTask<UUID, Void, Cursor> {
        @Override
        protected Cursor doInBackground(UUID... exerciseIds) {
            // Only the first UUID is used; displayAttempts always passes exactly one.
            UUID uuid = exerciseIds[0];
            return attemptRepository.fetchAllAttempts(uuid, 0, 0);
        }

        @Override
        protected void onPostExecute(Cursor result) {
            // A null activity means the fragment was detached while the query ran; its cursor is
            // closed. A null cursor leaves the list unchanged.
            FragmentActivity activity = getActivity();
            if (activity == null || result == null) {
                if (result != null) {
                    result.close();
                }
                return;
            }

            // Column names and view ids pair up by position: datetime goes to textAttemptDate,
            // comment goes to textComment, and so on.
            String[] from = {"datetime",
                    "duration",
                    "tempo",
                    "feeling",
                    "comment"};

            int[] to = {R.id.textAttemptDate,
                    R.id.textAttemptDuration,
                    R.id.textAttemptTempo,
                    R.id.textAttemptFeeling,
                    R.id.textComment};
            SimpleCursorAdapter attemptsAdapter = new SimpleCursorAdapter(activity, R.layout.attempt_list_element,
                    result, from, to, 0) {
                @Override
                public void setViewText(TextView textView, String value) {
                    // A view not matched by any case below, such as the comment, shows the raw
                    // column value.
                    String result = value;

                    switch (textView.getId()) {
                        case R.id.textAttemptDate:
                            // date
                            Date date = new Date(Long.parseLong(value));
                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            result = dateFormat.format(date);
                            break;
                        case R.id.textAttemptDuration:
                            // duration
                            Integer durationInSeconds = Math.round(Integer.parseInt(value) / 1000);
                            Integer minutes = durationInSeconds / 60;
                            Integer seconds = durationInSeconds - minutes * 60;
                            result = minutes > 0 ? String.format("%dm %ds", minutes, seconds) : String.format("%ds", seconds);
                            break;
                        case R.id.textAttemptTempo:
                            // tempo
                            result = "Tempo: " + value;
                            break;
                        case R.id.textAttemptFeeling:
                            // feeling
                            result = "N/A";
                            try {
                                int n = Integer.parseInt(value);
                                if (n != -1) {
                                    result = getResources().getStringArray(R.array.feelings)[n];
                                }
                            } catch (NumberFormatException e) {
                                // not a number: keep "N/A"
                            }
                            break;
                    }

                    textView.setText(result);
                }
            };
            // The previous list's cursor is closed once the new one is set.
            SimpleCursorAdapter previous = (SimpleCursorAdapter) listView.getAdapter();
            listView.setAdapter(attemptsAdapter);
            if (previous != null) {
                previous.getCursor().close();
            }
        }
    }
}
