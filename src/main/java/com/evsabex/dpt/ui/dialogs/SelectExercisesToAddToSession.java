/*
 * Lists exercises from a cursor with multiple choice and, on OK, links each checked exercise to
 * the one practice session given at creation. The session UUID travels as a string argument, and
 * onCreate parses it and builds an exercise repository and a session-exercise repository on one
 * shared helper. onCreateDialog fills the list from an exercises cursor sorted by last played, and
 * onDestroy closes that cursor and the helper. The OK handler maps checked positions to exercise
 * UUIDs, drops those already in the session, assigns each an order and stores it. Every dismissal
 * is reported to the listener.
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

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.evsabex.dpt.DrumPracticeTrackerContract;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.R;
import com.evsabex.dpt.data.ExercisesAdapter;
import com.evsabex.dpt.model.exercise.ExerciseRepository;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;
import com.evsabex.dpt.model.sessionexercise.SessionExerciseRepository;

import java.util.UUID;

public class SelectExercisesToAddToSession extends DialogFragment {
    private ListView listViewExercises;

    private UUID sessionUuid;
    private DrumPracticeTrackerDbHelper dbHelper;
    private ExerciseRepository exerciseRepository;
    private SessionExerciseRepository sessionExerciseRepository;

    /**
     * Called on every dismissal with no null check, so setOnDismiss must be called before the
     * dialog can be dismissed.
     */
    private Consumer<DialogFragment> onDismiss;

    private static final String ARG_SESSION_UUID = "sessionUuid";

    public SelectExercisesToAddToSession() {
        // Required empty public constructor
    }

    private Stream<Integer> checkedPositions(ListView listView) {
        return sparse2stream(listView.getCheckedItemPositions());
    }

    static UUID uuidFromCursor(Cursor cursor) {
        // Reads the uuid column of the cursor's current row and parses it; the text must be a
        // valid UUID or fromString throws.
        return UUID.fromString(cursor.getString(cursor.getColumnIndex("uuid")));
    }

    public static SelectExercisesToAddToSession newInstance(UUID sessionUuid) {
        SelectExercisesToAddToSession fragment = new SelectExercisesToAddToSession();
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_UUID, sessionUuid.toString());
        fragment.setArguments(args);
        return fragment;
    }

    // Keys of the entries whose value is true
    private Stream<Integer> sparse2stream(SparseBooleanArray array) {
        // Keeps only the keys whose value is true; for example, entries {0: true, 3: false} yield
        // just position 0.
        return Stream.range(0, array.size())
                .filter(array::valueAt)
                .map(array::keyAt);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            sessionUuid = UUID.fromString(getArguments().getString(ARG_SESSION_UUID));
            dbHelper = new DrumPracticeTrackerDbHelper(getActivity());
            exerciseRepository = new ExerciseRepository(dbHelper);
            sessionExerciseRepository = new SessionExerciseRepository(dbHelper);
        }
    }

    /**
     * Closes the exercises' cursor and the helper opened for this dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ExercisesAdapter) listViewExercises.getAdapter()).getCursor().close();
        dbHelper.close();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // This cursor stays open behind the list until onDestroy closes it.
        Cursor cursor = exerciseRepository.fetchAllExercisesCursorByQuery("", DrumPracticeTrackerContract.Exercise.Sorting.BY_LAST_PLAYED);

        builder.setTitle(R.string.select_exercices_to_add_to_session);

        View view = inflater.inflate(R.layout.fragment_select_exercices_to_add_to_session, null);
        listViewExercises = view.findViewById(R.id.listViewExercises);
        // The adapter also receives the feelings string array from resources.
        listViewExercises.setAdapter(ExercisesAdapter.create(getActivity(), cursor, getResources().getStringArray(R.array.feelings)));
        listViewExercises.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        builder.setView(view)
                .setPositiveButton(R.string.ok, this::addSelectedExercises)
                .setNegativeButton(R.string.cancel, this::cancelDialog);

        return builder.create();
    }

    void cancelDialog(DialogInterface dialogInterface, int i) {
        getDialog().cancel();
    }

    void addSelectedExercises(DialogInterface dialogInterface, int i) {
        // The stream handles one checked exercise at a time, so each existence check and order
        // lookup runs after the previous link was stored.
        checkedPositions(listViewExercises)
                .map(this::getExerciseCursor)
                .map(SelectExercisesToAddToSession::uuidFromCursor)
                .filter(this::isNotInSession)
                .map(this::createSessionExercise)
                .map(this::assignOrder)
                .forEach(this::storeExercise);
    }

    Cursor getExerciseCursor(Integer pos) {
        // The adapter's item is used as a Cursor whose current row is read straight away by
        // uuidFromCursor.
        return (Cursor)listViewExercises.getAdapter().getItem(pos);
    }

    boolean isNotInSession(UUID exerciseUuid) {
        return !sessionExerciseRepository.exists(sessionUuid, exerciseUuid);
    }

    SessionExercise createSessionExercise(UUID exerciseUuid) {
        return SessionExercise.create(sessionUuid, exerciseUuid);
    }

    SessionExercise assignOrder(SessionExercise sessionExercise) {
        // The order comes from the repository's last order for this dialog's session and is looked
        // up again for each link.
        sessionExercise.setOrder(sessionExerciseRepository.lastSessionExerciseOrder(sessionExercise.sessionUuid));
        return sessionExercise;
    }

    void storeExercise(SessionExercise sessionExercise) {
        sessionExerciseRepository.store(sessionExercise);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismiss.accept(this);
    }

    public void setOnDismiss(Consumer<DialogFragment> onDismiss) {
        this.onDismiss = onDismiss;
    }
}
