/*
 * Shows the practice sessions stored in the database as a list and lets the user create, open,
 * edit, copy, complete or delete them. Each change is written through the repositories and then
 * followed by displayPractices, which runs LoadPracticesTask to fetch a cursor on a background
 * thread and installs a fresh adapter on the list. Selection uses a multi-choice modal action bar
 * whose items act on the checked positions; each position is read as a cursor row whose "uuid"
 * column identifies a session. onCreateView sets up the repositories and showFinished before any
 * load or menu use, and tapping a row replaces the content frame with ViewExercisesFragment.
 */
package com.evsabex.dpt.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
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

import com.annimon.stream.Stream;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.R;
import com.evsabex.dpt.data.PracticeSessionAdapter;
import com.evsabex.dpt.model.exercise.ExerciseRepository;
import com.evsabex.dpt.model.practicesession.PracticeSession;
import com.evsabex.dpt.model.practicesession.PracticeSessionRepository;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;
import com.evsabex.dpt.model.sessionexercise.SessionExerciseRepository;

import java.util.UUID;

public class ViewPracticeListFragment extends Fragment {

  /**
   * One helper, created in onCreateView, backs all three repositories.
   */
  private DrumPracticeTrackerDbHelper dbHelper;
  private ExerciseRepository exerciseRepository;
  private PracticeSessionRepository practiceSessionRepository;
  private SessionExerciseRepository sessionExerciseRepository;
  private ListView listViewPractices;
  /**
   * Chooses which fetch the load task runs and which of the two menu toggles is visible;
   * onCreateView first sets it to false.
   */
  private Boolean showFinished;

  /**
   * The array from getCheckedItemPositions can hold positions whose value is false, so
   * sparse2stream keeps only the true ones.
   */
  private Stream<Integer> checkedPositions(ListView view) {
    return sparse2stream(view.getCheckedItemPositions());
  }

  private void completeSelectedItems() {
    selectedSessions().forEach(this::completeSession);

    displayPractices();
  }

  void completeSession(PracticeSession session) {
    session.complete();
    practiceSessionRepository.store(session);
  }

  private void copySelectedItems() {
    // Copying needs exactly one checked row, the same count that keeps the copy item visible in
    // the action mode; otherwise it returns without doing anything.
    if (listViewPractices.getCheckedItemCount() != 1) {
      return;
    }

    UUID practiceSessionUuid = selectedSessionUuid();

    PracticeSession practiceSession = practiceSessionRepository.find(practiceSessionUuid);
    // The new session comes from create(), so it gets its own uuid, and copyFrom then fills in its
    // other data from the source.
    PracticeSession newSession = PracticeSession.create();
    newSession.copyFrom(practiceSession);

    practiceSessionRepository.store(newSession);

    Stream.of(sessionExerciseRepository.findAllBySession(practiceSessionUuid))
        .forEach(prevSce -> copySessionExercise(newSession, prevSce));

    displayPractices();
  }

  void copySessionExercise(PracticeSession newSession, SessionExercise prevSce) {
    // Each exercise link is recreated under the new session's uuid with the same exercise and
    // order, so the copy lists the same exercises in the same sequence and the source's links are
    // left as they are.
    SessionExercise newSce = SessionExercise.create(newSession.uuid, prevSce.exerciseUuid);
    newSce.setOrder(prevSce.order);
    sessionExerciseRepository.store(newSce);
  }

  private void deleteSelectedItems() {
    // Sessions are read now because the action mode finishes, clearing the checks, before the
    // user answers.
    Stream<PracticeSession> dtoToRemove = Stream.of(selectedSessions().toList());

    new AlertDialog.Builder(getActivity())
        .setTitle("Remove Practices")
        .setMessage("Are you sure?")
        .setPositiveButton(android.R.string.yes,
            (dialog, which) -> deleteSessions(dtoToRemove, dialog, which))
        .setNegativeButton(android.R.string.no, null)
        .show();
  }

  /**
   * The signature matches the dialog's click listener so it can be bound in a lambda; only the
   * captured sessions are used.
   */
  void deleteSessions(Stream<PracticeSession> dtoToRemove, DialogInterface dialog, int which) {
    dtoToRemove.forEach(this::deleteSession);

    displayPractices();
  }

  /**
   * Deletion uses the same path as completion: change the session in memory, then store it.
   */
  void deleteSession(PracticeSession dto) {
    dto.delete();
    practiceSessionRepository.store(dto);
  }

  private void displayPractices() {
    // The fragment can be detached when this runs, for example after an edit dialog closes, and
    // the task needs the activity to build its adapter.
    if (getActivity() == null) {
      return;
    }

    new LoadPracticesTask().execute();
  }

  private void editSelectedItem() {
    if (listViewPractices.getCheckedItemCount() != 1) {
      return;
    }

    EditPracticeDialogFragment editPracticeFragment =
        EditPracticeDialogFragment.newInstance(selectedSessionUuid());
    editPracticeFragment.show(getFragmentManager(), "editPracticeDescription");
    editPracticeFragment.setOnDismiss(this::onEditPracticeDismissed);
  }

  /**
   * Reloads once the edit dialog closes so that changes made there appear in the list.
   */
  void onEditPracticeDismissed(DialogFragment fragment) {
    displayPractices();
  }

  public static ViewPracticeListFragment newInstance() {
    return new ViewPracticeListFragment();
  }

  void onCreatePracticeClicked(View view) {
    PracticeSession practiceSession = PracticeSession.create();
    practiceSessionRepository.store(practiceSession);

    displayPractices();
  }

  private UUID selectedSessionUuid() {
    // Callers check for exactly one checked item first; with none, findFirst is empty and get()
    // throws.
    Integer index = checkedPositions(listViewPractices).findFirst().get();
    // The adapter's item is the cursor positioned at that row, and its "uuid" column holds the
    // session key as text.
    Cursor cursor = (Cursor) listViewPractices.getAdapter().getItem(index);
    return UUID.fromString(cursor.getString(cursor.getColumnIndex("uuid")));
  }

  private Stream<PracticeSession> selectedSessions() {
    // The stream is lazy, so findSessionAt runs only when it is consumed, and the checks and
    // adapter must still match at that moment.
    return checkedPositions(listViewPractices).map(this::findSessionAt);
  }

  PracticeSession findSessionAt(Integer i) {
    Cursor cursor = (Cursor) listViewPractices.getAdapter().getItem(i);
    UUID practiceSessionUuid = UUID.fromString(cursor.getString(cursor.getColumnIndex("uuid")));
    return practiceSessionRepository.find(practiceSessionUuid);
  }

  // Keys of the entries whose value is true
  private Stream<Integer> sparse2stream(SparseBooleanArray arr) {
    // For example, entries {0:true, 3:false, 5:true} give indices 0, 1 and 2; indices 0 and 2 pass
    // the filter and map to keys 0 and 5.
    return Stream.range(0, arr.size())
        .filter(arr::valueAt)
        .map(arr::keyAt);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    inflater.inflate(R.menu.menu_view_practices, menu);

    // Only one of the two toggles is shown at a time, and it offers the opposite of the current
    // state.
    if (showFinished) {
      menu.findItem(R.id.action_show_finished).setVisible(false);
      menu.findItem(R.id.action_hide_finished).setVisible(true);
    } else {
      menu.findItem(R.id.action_show_finished).setVisible(true);
      menu.findItem(R.id.action_hide_finished).setVisible(false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setHasOptionsMenu(true);

    View view = inflater.inflate(R.layout.fragment_view_practice_list, container, false);

    dbHelper = new DrumPracticeTrackerDbHelper(getActivity());
    exerciseRepository = new ExerciseRepository(dbHelper);
    practiceSessionRepository = new PracticeSessionRepository(dbHelper);
    sessionExerciseRepository = new SessionExerciseRepository(dbHelper);
    showFinished = false;

    // The load starts before listViewPractices is assigned, but its result is delivered on the
    // main thread only after this method returns, so by then the field is set.
    displayPractices();

    listViewPractices = (ListView) view.findViewById(R.id.listViewPractices);

    ImageButton buttonCreatePractice = (ImageButton) view.findViewById(R.id.buttonCreate);
    buttonCreatePractice.setOnClickListener(this::onCreatePracticeClicked);

    return view;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Each toggle flips the flag, rebuilds the menu so that the other item shows, and reloads the
    // list with the matching fetch.
    if (id == R.id.action_show_finished) {
      showFinished = true;
      getActivity().invalidateOptionsMenu();
      displayPractices();

      return true;
    } else if (id == R.id.action_hide_finished) {
      showFinished = false;
      getActivity().invalidateOptionsMenu();
      displayPractices();

      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Together with the load in onCreateView, the first display runs two loads; each one installs
    // its own adapter and closes the cursor of the one before.
    displayPractices();
  }

  class LoadPracticesTask extends AsyncTask<Void, Void, Cursor> {

    private LoadPracticesTask() {
    }

    @Override
    protected Cursor doInBackground(Void... params) {
      // showFinished is read on the background thread when the task runs, so a toggle made after
      // execute() but before this point still applies.
      if (showFinished) {
        return practiceSessionRepository.fetchAllPracticesCursor();
      } else {
        return practiceSessionRepository.fetchAllActivePracticesCursor();
      }
    }

    @Override
    protected void onPostExecute(Cursor cursor) {
      final FragmentActivity activity = getActivity();
      // Skips a result that arrives after detach, closing its cursor, or an empty fetch, and
      // leaves the current list as it is.
      if (activity == null || cursor == null) {
        if (cursor != null) {
          cursor.close();
        }
        return;
      }

      // Every load installs a new adapter and sets the click and choice listeners again. The
      // previous adapter's cursor is closed once the new one is set.
      PracticeSessionAdapter previous = (PracticeSessionAdapter) listViewPractices.getAdapter();
      // The new adapter is set before the old cursor is closed, so the list is never left bound to
      // a closed cursor.
      listViewPractices.setAdapter(PracticeSessionAdapter.create(activity, cursor));
      if (previous != null) {
        previous.getCursor().close();
      }

      listViewPractices.setOnItemClickListener(this::onItemClicked);

      // The choice mode and listener are set again on every load, even though each load sets the
      // same values.
      listViewPractices.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
      listViewPractices.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
          MenuInflater inflater = mode.getMenuInflater();
          inflater.inflate(R.menu.practice_sessions_context, menu);
          return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
          // Returning false tells the framework that the menu was not changed here.
          return false;
        }

        @Override
        public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
          // Every handled action finishes the mode, which clears the checks, so each action reads
          // the selection before mode.finish() runs.
          switch (item.getItemId()) {
            case R.id.action_edit_practice:
              editSelectedItem();
              mode.finish();
              return true;
            case R.id.action_copy_practice:
              copySelectedItems();
              mode.finish();
              return true;
            case R.id.action_complete_practice:
              completeSelectedItems();
              mode.finish();
              return true;
            case R.id.action_delete_practice:
              deleteSelectedItems();
              mode.finish();
              return true;
            default:
              return false;
          }
        }

        @Override
        public void onItemCheckedStateChanged(android.view.ActionMode mode, int position, long id,
                                              boolean checked) {
          MenuItem editPracticeMenu = mode.getMenu().findItem(R.id.action_edit_practice);
          MenuItem copyPracticeMenu = mode.getMenu().findItem(R.id.action_copy_practice);

          // Edit and copy are shown only when exactly one row is checked, which matches the guards
          // in editSelectedItem and copySelectedItems; for example, checking a second row hides
          // both.
          if (listViewPractices.getCheckedItemCount() != 1) {
            if (editPracticeMenu.isVisible()) {
              editPracticeMenu.setVisible(false);
            }

            if (copyPracticeMenu.isVisible()) {
              copyPracticeMenu.setVisible(false);
            }
          } else {
            if (!editPracticeMenu.isVisible()) {
              editPracticeMenu.setVisible(true);
            }

            if (!copyPracticeMenu.isVisible()) {
              copyPracticeMenu.setVisible(true);
            }
          }
        }

        @Override
        public void onDestroyActionMode(android.view.ActionMode mode) {
        }
      });
    }

    void onItemClicked(AdapterView<?> listView, View view, int position, long id) {
      // getItemAtPosition returns the cursor moved to the tapped row, and its uuid selects the
      // session whose exercises are opened.
      Cursor cur = (Cursor) listView.getItemAtPosition(position);
      ViewExercisesFragment viewExercisesFragment = ViewExercisesFragment.newInstance(
          UUID.fromString(cur.getString(cur.getColumnIndex("uuid")))
      );

      // The transaction is added to the back stack, so pressing back returns to this list, and
      // onResume then reloads it.
      getFragmentManager()
          .beginTransaction()
          .replace(R.id.content_frame, viewExercisesFragment)
          .addToBackStack(null)
          .commit();
    }
  }
}
