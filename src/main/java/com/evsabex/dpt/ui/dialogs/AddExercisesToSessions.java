/*
 * Shows a multiple-choice list of practice sessions and, on OK, adds each exercise passed in at
 * creation to every checked session that lacks it. newInstance stores the exercise UUIDs as
 * strings in the arguments, and onCreate parses them back and builds two repositories on one
 * database helper. onCreateDialog fills the list from a sessions cursor, and onDestroy closes that
 * cursor and the helper. The OK handler maps checked positions to session UUIDs, then for each
 * session skips exercises already linked, assigns an order and stores each new link.
 */
package com.evsabex.dpt.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.R;
import com.evsabex.dpt.data.PracticeSessionAdapter;
import com.evsabex.dpt.model.practicesession.PracticeSessionRepository;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;
import com.evsabex.dpt.model.sessionexercise.SessionExerciseRepository;

import java.util.List;
import java.util.UUID;

public class AddExercisesToSessions extends DialogFragment {
    /**
     * Parsed from the arguments in onCreate, and only set when arguments are present.
     */
    private List<UUID> exercises;
    private PracticeSessionRepository practiceSessionRepository;
    /**
     * Shared by both repositories and closed in onDestroy, so the repositories are usable only
     * between onCreate and onDestroy.
     */
    private DrumPracticeTrackerDbHelper dbHelper;
    private SessionExerciseRepository sessionExerciseRepository;

    private ListView listViewSessions;

    private static final String ARG_EXERCISES = "exercises";

    public AddExercisesToSessions() {
        // Required empty public constructor
    }

    private Stream<Integer> checkedPositions(ListView listView) {
        return sparse2stream(listView.getCheckedItemPositions());
    }

    static String readUuidString(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("uuid"));
    }

    static SessionExercise createSessionExercise(UUID sessionUuid, UUID exerciseUuid) {
        return SessionExercise.create(sessionUuid, exerciseUuid);
    }

    public static AddExercisesToSessions newInstance(List<UUID> exercises) {
        AddExercisesToSessions fragment = new AddExercisesToSessions();
        Bundle args = new Bundle();
        // Bundle has no UUID list type, so the UUIDs travel as their text forms in a string array.
        args.putStringArray(ARG_EXERCISES, Stream.of(exercises)
                        .map(UUID::toString)
                        .toArray(String[]::new)
        );
        fragment.setArguments(args);
        return fragment;
    }

    // Keys of the entries whose value is true
    private Stream<Integer> sparse2stream(SparseBooleanArray array) {
        // Walks entries by index, not by key: for {1: true, 4: false, 6: true}, indices 0 to 2
        // give values true, false, true, so the stream yields keys 1 and 6.
        return Stream.range(0, array.size())
                .filter(array::valueAt)
                .map(array::keyAt);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments come from newInstance; the repositories and helper are built only when they
        // are present.
        if (getArguments() != null) {
            exercises = Stream.of(getArguments().getStringArray(ARG_EXERCISES))
                    .map(UUID::fromString)
                    .collect(Collectors.toList());
            dbHelper = new DrumPracticeTrackerDbHelper(getActivity());
            practiceSessionRepository = new PracticeSessionRepository(dbHelper);
            sessionExerciseRepository = new SessionExerciseRepository(dbHelper);
        }
    }

    /**
     * Closes the sessions' cursor and the helper opened for this dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((PracticeSessionAdapter) listViewSessions.getAdapter()).getCursor().close();
        dbHelper.close();
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Cursor cursor = practiceSessionRepository.fetchAllPracticesCursor();

        builder.setTitle(R.string.add_exercises_to_sessions);

        View view = inflater
                .inflate(R.layout.fragment_add_exercises_to_sessions_dialog, null);

        listViewSessions = view.findViewById(R.id.listViewSessions);
        listViewSessions.setAdapter(PracticeSessionAdapter.create(getActivity(), cursor));
        // In multiple choice mode the list records each tapped row, which
        // addExercisesToCheckedSessions reads through getCheckedItemPositions.
        listViewSessions.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        builder.setView(view)
                .setPositiveButton(R.string.ok, this::addExercisesToCheckedSessions)
                .setNegativeButton(R.string.cancel, this::cancelDialog);
        return builder.create();
    }

    void cancelDialog(DialogInterface dialogInterface, int i) {
        getDialog().cancel();
    }

    /**
     * Each checked position becomes its session's row, then its uuid text, then a UUID, and the
     * exercises are added to that session.
     */
    void addExercisesToCheckedSessions(DialogInterface dialogInterface, int i) {
        checkedPositions(listViewSessions)
                .map(this::getSessionCursor)
                .map(AddExercisesToSessions::readUuidString)
                .map(UUID::fromString)
                .forEach(this::addExercisesToSession);
    }

    Cursor getSessionCursor(Integer pos) {
        // The adapter's item is used as a Cursor, and its uuid is read in the next step, before
        // the stream asks for the next position.
        return (Cursor)listViewSessions.getAdapter().getItem(pos);
    }

    void addExercisesToSession(UUID sessionUuid) {
        // Exercises already linked to the session are skipped, so repeating the same choice adds
        // nothing. The stream finishes one exercise before starting the next, so each order lookup
        // runs after the previous link was stored.
        Stream.of(exercises)
                .filter((uuid) -> isNotInSession(sessionUuid, uuid))
                .map((uuid) -> createSessionExercise(sessionUuid, uuid))
                .map(this::assignOrder)
                .forEach(this::storeExercise);
    }

    void storeExercise(SessionExercise sessionExercise) {
        sessionExerciseRepository.store(sessionExercise);
    }

    SessionExercise assignOrder(SessionExercise sessionExercise) {
        sessionExercise.setOrder(sessionExerciseRepository.lastSessionExerciseOrder(sessionExercise.sessionUuid));
        return sessionExercise;
    }

    boolean isNotInSession(UUID sessionUuid, UUID exerciseUuid) {
        return !sessionExerciseRepository.exists(sessionUuid, exerciseUuid);
    }
}
