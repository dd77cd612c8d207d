/*
 * Shows exercises in one of two modes: every exercise, or the exercises linked to one practice
 * session when newInstance receives a session UUID. Every reload, whether from onResume, search
 * text, a sort choice or a closed dialog, goes through LoadExercisesTask, which runs the
 * repository query off the UI thread and swaps a new cursor adapter into the ListView. The options
 * menu and the multi-select action menu are inflated from different resources per mode, and their
 * handlers edit or complete the session, add exercises, reorder session rows and remove or delete
 * exercises. Checked rows are turned into exercise UUIDs by reading the uuid column of the cursor
 * row at each checked position.
 */
package com.evsabex.dpt.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.evsabex.dpt.DrumPracticeTrackerContract;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.ExerciseActivity;
import com.evsabex.dpt.R;
import com.evsabex.dpt.data.ExercisesAdapter;
import com.evsabex.dpt.model.exercise.Exercise;
import com.evsabex.dpt.model.exercise.ExerciseRepository;
import com.evsabex.dpt.model.practicesession.PracticeSession;
import com.evsabex.dpt.model.practicesession.PracticeSessionRepository;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;
import com.evsabex.dpt.model.sessionexercise.SessionExerciseRepository;
import com.evsabex.dpt.ui.dialogs.AddExercisesToSessions;
import com.evsabex.dpt.ui.dialogs.EditExerciseDialogFragment;
import com.evsabex.dpt.ui.dialogs.SelectExercisesToAddToSession;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ViewExercisesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ViewExercisesFragment extends android.support.v4.app.Fragment {

    /**
     * Bound to a fresh ExercisesAdapter after each load; its adapter items are cursors positioned
     * at the row.
     */
    private ListView listViewExercises;
    private DrumPracticeTrackerDbHelper dbHelper;
    private ExerciseRepository exerciseRepository;
    /**
     * Current sort order, chosen by mode in onCreateView and replaced by selectSorting; its name
     * travels to the load task as a string and is parsed back with valueOf.
     */
    private DrumPracticeTrackerContract.Exercise.Sorting sorting;

    // the fragment initialization parameter
    private static final String ARG_SESSION_UUID = "sessionUuid";
    private PracticeSessionRepository practiceSessionRepository;
    private SessionExerciseRepository sessionExerciseRepository;

    /**
     * Null means all-exercises mode; it is set only from the arguments in onCreate.
     */
    private UUID sessionUuid;

    public ViewExercisesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ViewExercisesFragment.
     */
    public static ViewExercisesFragment newInstance() {
        // No arguments are set, so sessionUuid stays null and the fragment runs in all-exercises
        // mode.
        ViewExercisesFragment fragment = new ViewExercisesFragment();
        return fragment;
    }

    public static ViewExercisesFragment newInstance(UUID sessionUuid) {
        ViewExercisesFragment fragment = new ViewExercisesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_UUID, sessionUuid.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Text form of the UUID written by the one-argument newInstance.
            sessionUuid = UUID.fromString(getArguments().getString(ARG_SESSION_UUID));
        }
    }

    public void onCreateExerciseClicked(View view) {

        createExerciseAndOpen();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both menu resources are expected to contain action_search, whose action view is cast to
        // the support SearchView below.
        if(sessionUuid == null) {
            inflater.inflate(R.menu.menu_view_exercises, menu);
        } else {
            inflater.inflate(R.menu.menu_view_practice_exercises, menu);
        }
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Every keystroke and every submit start a new load with the typed text; each load that
        // finishes replaces the adapter.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String queryText) {
                filterExercises(queryText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String queryText) {
                filterExercises(queryText);
                return true;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_view_exercises, container, false);

        // The repositories are created before displayAllExercises below, which needs them to start
        // the first load.
        dbHelper = new DrumPracticeTrackerDbHelper(getActivity());
        exerciseRepository = new ExerciseRepository(dbHelper);
        practiceSessionRepository = new PracticeSessionRepository(dbHelper);
        sessionExerciseRepository = new SessionExerciseRepository(dbHelper);

        // Session mode starts sorted by the stored order inside the session, which is what moveUp
        // and moveDown change; the full list starts sorted by creation.
        if(sessionUuid != null) {
            sorting = DrumPracticeTrackerContract.Exercise.Sorting.BY_ORDER;
        } else {
            sorting = DrumPracticeTrackerContract.Exercise.Sorting.BY_CREATED;
        }
        listViewExercises = (ListView) v.findViewById(R.id.listViewExercises);
        // First load for the new view; onResume starts another one when the fragment becomes
        // visible.
        displayAllExercises();
        ImageButton buttonCreateExercise = (ImageButton) v.findViewById(R.id.buttonCreateExercise);
        buttonCreateExercise.setOnClickListener(this::handleCreateClick);
        return v;
    }

    void handleCreateClick(View view) {
        onCreateExerciseClicked(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int itemId = item.getItemId();
        // Each handled item returns true to consume the event; unknown ids fall through to the
        // superclass.
        if (itemId == R.id.action_sort) {
            openSortDialog();
            return true;
        } else if(itemId == R.id.action_edit_practice_session) {
            openEditPracticeSessionDialog();
            return true;
        } else if(itemId == R.id.action_complete_practice_session) {
            completePracticeSession();
            return true;
        }
        else if(itemId == R.id.action_add_exercises) {
            openAddExercisesDialog();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void openEditPracticeSessionDialog() {
        EditPracticeDialogFragment editPracticeDialogFragment = EditPracticeDialogFragment.newInstance(sessionUuid);
        editPracticeDialogFragment.show(getFragmentManager(), "editPracticeDescription");
    }

    private void completePracticeSession() {
        // The session is read fresh, marked complete and written back; the list is not reloaded
        // here.
        PracticeSession session = practiceSessionRepository.find(sessionUuid);
        session.complete();
        practiceSessionRepository.store(session);

    }

    private void openAddExercisesDialog() {
        SelectExercisesToAddToSession dialog = SelectExercisesToAddToSession.newInstance(sessionUuid);
        dialog.show(getFragmentManager(), "selectExercisesToAddToSession");
        // When the selection dialog closes, the list reloads so newly added exercises appear.
        dialog.setOnDismiss(this::onAddExercisesDismissed);
    }

    void onAddExercisesDismissed(DialogFragment dialog) {
        displayAllExercises();
    }

    void onEditExerciseDismissed(DialogFragment dialog) {
        displayAllExercises();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return, for example from ExerciseActivity after an exercise was created
        // or edited there.
        displayAllExercises();
    }

    private void displayAllExercises() {

        LoadExercisesTask loadExercisesTask = new LoadExercisesTask();
        // Task parameters by position: 0 is the search text (empty for no filter), 1 is the
        // sorting name, 2 is the session UUID or empty for all-exercises mode, matching the
        // indexes doInBackground reads.
        loadExercisesTask.execute("", sorting.toString(), sessionUuid == null ? "" : sessionUuid.toString());
    }

    private void filterExercises(String query) {
        LoadExercisesTask loadExercisesTask = new LoadExercisesTask();
        loadExercisesTask.execute(query, sorting.toString(), sessionUuid == null ? "" : sessionUuid.toString());
    }

    private void openSortDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sort_exercises)
                .setSingleChoiceItems(R.array.exersice_sortings, -1, this::selectSorting);
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    void selectSorting(DialogInterface dialog, int which) {
        // The tapped index is used directly as an index into Sorting.values(), so the array
        // resource must list its items in the same order as the enum constants.
        sorting = DrumPracticeTrackerContract.Exercise.Sorting.values()[which];
        displayAllExercises();
        dialog.dismiss();
    }

    private void createExerciseAndOpen() {
        // New exercise gets fixed default values and a priority one greater than what
        // lastExercisePriority returns, and it is stored before ExerciseActivity is opened so the
        // activity can load it by UUID.
        Exercise exercise = Exercise.create("Untitled", 100, 4, 4,  exerciseRepository.lastExercisePriority() + 1L);
        exerciseRepository.store(exercise);
        Intent intent = new Intent(getActivity(), ExerciseActivity.class);
        intent.putExtra(ExerciseActivity.EXERCISE_UUID, exercise.uuid.toString());
        startActivity(intent);
    }

    /**
     * Queries in doInBackground and binds the result on the UI thread in onPostExecute; as an
     * inner class it reads the fragment's repositories, sessionUuid and list view directly.
     */
    class LoadExercisesTask extends AsyncTask<String, Void, Cursor> {

        @Override
        protected Cursor doInBackground(String... params) {
            // An empty third parameter selects the all-exercises query; otherwise the session
            // query runs with the same search text and sorting.
            if(params[2].isEmpty()) {
                return exerciseRepository
                        .fetchAllExercisesCursorByQuery(
                                params[0],
                                DrumPracticeTrackerContract.Exercise.Sorting.valueOf(params[1]));
            } else {
                return exerciseRepository
                        .fetchAllExercisesBySessionId(
                                params[0],
                                DrumPracticeTrackerContract.Exercise.Sorting.valueOf(params[1]),
                                UUID.fromString(params[2]));
            }
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            // The query can finish after the fragment is detached. getActivity is then null and
            // getResources throws, so the result is dropped and its cursor closed.
            if(!isAdded()) {
                if (cursor != null) cursor.close();
                return;
            }
            // A null cursor leaves the previous adapter and listeners in place. Otherwise the
            // previous adapter's cursor is closed once the new one is set.
            if (cursor != null) {
                ExercisesAdapter previous = (ExercisesAdapter) listViewExercises.getAdapter();
                listViewExercises.setAdapter(
                        ExercisesAdapter.create(
                                getActivity(), cursor, getResources().getStringArray(R.array.feelings)));
                // The previous cursor is closed only after the new adapter is set, so the list is
                // never bound to a closed cursor.
                if (previous != null) previous.getCursor().close();
                // Listeners are attached again on every successful load, replacing the earlier
                // ones.
                listViewExercises.setOnItemClickListener(this::onItemClicked);
                // In multiple-modal mode a long press starts an action mode, and the checked rows
                // stay tracked while it is open.
                listViewExercises.setChoiceMode( AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
                listViewExercises.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                    @Override
                    public boolean onCreateActionMode(android.view.ActionMode actionMode, Menu menu) {
                        MenuInflater menuInflater = actionMode.getMenuInflater();
                        // Context menu by mode, as with the options menu.
                        if(sessionUuid != null) {
                            menuInflater.inflate(R.menu.practice_exercises_context, menu);
                        } else {
                            menuInflater.inflate(R.menu.exercises_context, menu);
                        }
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(android.view.ActionMode actionMode, Menu menu) {
                        // Returning false leaves the menu as created; the edit item's visibility
                        // is managed in onItemCheckedStateChanged.
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(android.view.ActionMode actionMode, MenuItem menuItem) {
                        // Each action runs before actionMode.finish(), because ending the modal
                        // mode clears the checked positions that the actions read.
                        switch (menuItem.getItemId()) {
                            case R.id.action_edit_exercise:
                                editSelectedItem();
                                actionMode.finish();
                                return true;
                            case R.id.action_remove_exercise:
                                deleteSelectedItems();
                                actionMode.finish();
                                return true;
                            case R.id.action_add_to_sessions:
                                addToSessions();
                                actionMode.finish();
                                return true;
                            case R.id.action_add_to_new_session:
                                addToNewSession();
                                actionMode.finish();
                                return true;
                            case R.id.action_move_up:
                                moveUp();
                                actionMode.finish();
                                return true;
                            case R.id.action_move_down:
                                moveDown();
                                actionMode.finish();
                                return true;
                            default:
                                // Unknown items return false so the event is not consumed.
                                return false;
                        }
                    }

                    @Override
                    public void onDestroyActionMode(android.view.ActionMode actionMode) {

                    }

                    @Override
                    public void onItemCheckedStateChanged(android.view.ActionMode actionMode, int i, long l, boolean b) {
                        // Editing is only offered when exactly one exercise is checked
                        MenuItem menuItem = actionMode.getMenu().findItem(R.id.action_edit_exercise);
                        // Example: one row checked shows the edit item; checking a second row
                        // hides it; unchecking back to one shows it again.
                        if(listViewExercises.getCheckedItemCount() != 1) {
                            if(menuItem.isVisible()) {
                                menuItem.setVisible(false);
                            }
                        } else {
                            if(!menuItem.isVisible()) {
                                menuItem.setVisible(true);
                            }
                        }
                    }
                });
            }
        }

        void onItemClicked(AdapterView parent, View view, int position, long id) {
            // The adapter item is the cursor already moved to this row.
            Cursor item = (Cursor)parent.getItemAtPosition(position);
            UUID exerciseUuid = UUID.fromString(item.getString(item.getColumnIndex("uuid")));
            Intent intent = new Intent(view.getContext(), ExerciseActivity.class);
            intent.putExtra(ExerciseActivity.EXERCISE_UUID, exerciseUuid.toString());
            // Both uuids go as strings. The session uuid is empty in the all-exercises mode.
            intent.putExtra(ExerciseActivity.SESSION_UUID, sessionUuid == null ? "" : sessionUuid.toString());
            startActivity(intent);
        }
    }

    /**
     * If any checked row is at the top, moveUp does nothing, so rows in a multi-row move keep
     * their relative order.
     */
    private boolean firstExerciseSelected() {
        return checkedPositions(listViewExercises).anyMatch(ViewExercisesFragment::isFirstPosition);
    }

    /**
     * Same rule at the bottom, using the current adapter's row count.
     */
    private boolean lastExerciseSelected() {
        return checkedPositions(listViewExercises).anyMatch(this::isLastPosition);
    }

    private void moveDown() {
        // Example: rows 2 and 3 checked; row 3 swaps with 4 first, then row 2 swaps with the old
        // row 3's place, so both move down one.
        if(lastExerciseSelected()) return;
        // Bottom-most first, so each swap sees the positions of the rows below it unchanged
        checkedPositions(listViewExercises)
                .sorted(Collections.<Integer>reverseOrder())
                .forEach(this::moveSessionExerciseDown);
        displayAllExercises();
    }

    private void moveUp() {
        // Checked positions come in ascending order, because SparseBooleanArray keeps its keys
        // sorted, so the top-most row moves first; rows 1 and 2 become 0 and 1.
        if(firstExerciseSelected()) return;
        checkedPositions(listViewExercises)
                .forEach(this::moveSessionExerciseUp);
        displayAllExercises();
    }

    private void addToSessions() {
        // The dialog receives the UUIDs of the checked exercises and lets the user pick sessions
        // for them.
        AddExercisesToSessions dialog = AddExercisesToSessions.newInstance(checkedExercisesUuids());
        dialog.show(getFragmentManager(), "addToSessionsDescriptions");
    }

    private void addToNewSession() {
        // The session is stored before any link is created, then the fragment is replaced by one
        // showing that new session.
        PracticeSession session = PracticeSession.create();
        practiceSessionRepository.store(session);
        Stream.of(checkedExercisesUuids()).forEach((exerciseUuid) -> addSessionExercise(session, exerciseUuid));
        ViewExercisesFragment fragment = ViewExercisesFragment.newInstance(session.uuid);
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    private void deleteSelectedItems() {
        List<UUID> uuids = checkedExercisesUuids();
        // In session mode the exercises are only unlinked from this session; otherwise the
        // exercises themselves are deleted. The UUIDs are collected before the dialog opens,
        // because the action mode ends and clears the selection right after this call.
        if(sessionUuid != null) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Remove Exercise")
                    .setMessage("Are you sure?")
                    .setPositiveButton(android.R.string.yes,(dialog, which) -> removeSessionExercises(uuids, dialog, which))
                    .setNegativeButton(android.R.string.no, null).show();
        }
        else {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Remove Exercise")
                    .setMessage("Do you really want to delete selected exercises?")
                    .setPositiveButton(android.R.string.yes,(dialog, which) -> deleteExercises(uuids, dialog, which))
                    .setNegativeButton(android.R.string.no, null).show();
        }
    }

    private void editSelectedItem() {
        // Guards against a call with zero or several checked rows, because the edit dialog takes
        // one exercise.
        if(listViewExercises.getCheckedItemCount() != 1) {
            return;
        }

        Optional<Integer> checkedPosition = checkedPositions(listViewExercises).findFirst();

        // The Optional is present here because exactly one row is checked.
        Cursor cursor = (Cursor) listViewExercises.getAdapter().getItem(checkedPosition.get());

        EditExerciseDialogFragment editExerciseDialogFragment = EditExerciseDialogFragment.newInstance(uuidFromCursor(cursor));
        editExerciseDialogFragment.show(getFragmentManager(), "editExerciseDescription");
        // When the edit dialog closes, the list reloads to show the changed exercise.
        editExerciseDialogFragment.setOnDismiss(this::onEditExerciseDismissed);
    }

    private List<UUID> checkedExercisesUuids() {
        return checkedPositions(listViewExercises)
                .map(this::getCursorAt)
                .map(ViewExercisesFragment::uuidFromCursor)
                .collect(Collectors.toList());
    }

    /**
     * Reads the uuid column of the row the cursor is positioned at.
     */
    static UUID uuidFromCursor(Cursor cursor) {
        return UUID.fromString(cursor.getString(cursor.getColumnIndex("uuid")));
    }

    private Stream<Integer> checkedPositions(ListView listViewExercises) {
        return sparse2stream(listViewExercises.getCheckedItemPositions());
    }

    // Positions whose entry in the sparse array is true
    private Stream<Integer> sparse2stream(SparseBooleanArray checkedItemPositions) {
        // A SparseBooleanArray can keep entries for rows that were unchecked, with the value
        // false. Example: entries {0:true, 3:false, 5:true} give indexes 0, 1, 2 and then
        // positions 0 and 5.
        return Stream.range(0, checkedItemPositions.size())
                .filter(checkedItemPositions::valueAt)
                .map(checkedItemPositions::keyAt);
    }

    static boolean isFirstPosition(Integer position) {
        return position == 0;
    }

    boolean isLastPosition(Integer position) {
        // Compares with the last row of the current adapter, which a search may have shortened.
        return position == (listViewExercises.getAdapter().getCount() - 1);
    }


    /**
     * Each UUID is looked up as a link in this session and removed, then the list reloads.
     */
    void removeSessionExercises(List<UUID> uuids, DialogInterface dialog, int which) {
        Stream.of(uuids)
                .map(this::findSessionExercise)
                .forEach(this::deleteSessionExercise);
        displayAllExercises();
    }

    SessionExercise findSessionExercise(UUID exerciseUuid) {
        return sessionExerciseRepository.findOneBy(sessionUuid, exerciseUuid);
    }

    void deleteSessionExercise(SessionExercise sessionExercise) {
        // The removal is applied by calling delete() on the link and then passing it to store(),
        // the same pattern deleteExercise uses.
        sessionExercise.delete();
        sessionExerciseRepository.store(sessionExercise);
    }
    void deleteExercises(List<UUID> uuids, DialogInterface dialog, int which) {
        // Each exercise is loaded by UUID and deleted through its repository, then the list
        // reloads.
        Stream.of(uuids)
                .map(this::findExercise)
                .forEach(this::deleteExercise);
        displayAllExercises();
    }

    Exercise findExercise(UUID exerciseUuid) {
        return exerciseRepository.find(exerciseUuid);
    }

    void deleteExercise(Exercise exercise) {
        exercise.delete();
        exerciseRepository.store(exercise);
    }

    void moveSessionExerciseUp(Integer position) {
        // The list is re-read on every call, so each swap in a multi-row move sees the earlier
        // ones. A search can hide rows, so the list position is turned into the index of its
        // exercise in this result, which is at least 1 when the list position is.
        List<SessionExercise> sessionExercises = sessionExerciseRepository.findAllBySession(sessionUuid);
        position = indexOfExerciseAt(sessionExercises, position);
        // The previous link takes the selected link's order value, and moveUp changes the selected
        // link's own order, so the two trade places once both are stored.
        SessionExercise exercisePrev = sessionExercises.get(position - 1);
        SessionExercise exerciseSelected = sessionExercises.get(position);
        exercisePrev.setOrder(exerciseSelected.order);
        exerciseSelected.moveUp();
        sessionExerciseRepository.store(exercisePrev);
        sessionExerciseRepository.store(exerciseSelected);
    }


    void moveSessionExerciseDown(Integer position) {
        // Mirror of moveSessionExerciseUp: the list is re-read and the list position is mapped to
        // the exercise's index in it.
        List<SessionExercise> sessionExercises = sessionExerciseRepository.findAllBySession(sessionUuid);
        position = indexOfExerciseAt(sessionExercises, position);
        SessionExercise exerciseNext = sessionExercises.get(position + 1);
        SessionExercise exerciseSelected = sessionExercises.get(position);
        // The next link takes the selected link's order value and moveDown changes the selected
        // one's, so both are stored to swap them.
        exerciseNext.setOrder(exerciseSelected.order);
        exerciseSelected.moveDown();
        sessionExerciseRepository.store(exerciseNext);
        sessionExerciseRepository.store(exerciseSelected);
    }

    Cursor getCursorAt(Integer position) {
        // The adapter item is a cursor positioned at that list row.
        return (Cursor)listViewExercises.getAdapter().getItem(position);
    }

    /**
     * The index in the session's links, in stored order, of the exercise shown at this list
     * position.
     */
    private int indexOfExerciseAt(List<SessionExercise> sessionExercises, Integer position) {
        // Matching is done by exercise UUID, because the shown list may be filtered while the
        // session list is complete.
        UUID exerciseUuid = uuidFromCursor(getCursorAt(position));
        return Stream.of(sessionExercises).map(sessionExercise -> sessionExercise.exerciseUuid).toList()
                .indexOf(exerciseUuid);
    }

    void addSessionExercise(PracticeSession session, UUID exerciseUuid) {
        SessionExercise sessionExercise = SessionExercise.create(session.uuid, exerciseUuid);
        // The new link's order comes from lastSessionExerciseOrder for the session. Links are
        // added one at a time, so each call reads the order after the previous store.
        sessionExercise.setOrder(sessionExerciseRepository.lastSessionExerciseOrder(session.uuid));
        sessionExerciseRepository.store(sessionExercise);
    }


}
