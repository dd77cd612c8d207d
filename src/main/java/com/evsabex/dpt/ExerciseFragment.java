/*
 * Shows one exercise as two swipeable tabs, a metronome and a list of its attempts, and records
 * practice attempts in the database. Arguments and saved state supply the exercise id and an
 * optional session id. onCreateView builds the repositories and the tab list, so every other
 * method relies on it having run. Metronome callbacks save settings on the exercise and start the
 * session. A stop opens a feeling dialog, whose submission stores an attempt from the remembered
 * tempo and duration and refreshes the attempts tab. The options menu deletes or edits the
 * exercise.
 */
package com.evsabex.dpt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.evsabex.dpt.model.attempt.Attempt;
import com.evsabex.dpt.model.attempt.AttemptRepository;
import com.evsabex.dpt.model.exercise.Exercise;
import com.evsabex.dpt.model.exercise.ExerciseRepository;
import com.evsabex.dpt.model.practicesession.PracticeSession;
import com.evsabex.dpt.model.practicesession.PracticeSessionRepository;
import com.evsabex.dpt.ui.dialogs.EditExerciseDialogFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ExerciseFragment extends Fragment implements
        MetronomeFragment.OnMetronomeInteractionListener, AttemptFeelingDialogFragment
        .OnAttemptFeelingSubmitListener {

    public static final String EXERCISE_UUID = "com.evsabex.drumpracticetracker.extra" +
            ".EXERCISE_UUID";
    private static final String SESSION_UUID = "com.evsabex.drumpracticetracker.extra" +
            ".SESSION_UUID";

    /**
     * Argument keys read by onCreateView; the one-argument factory leaves the session key unset,
     * which later yields an empty session.
     */
    private static final String ARG_EXERCISE_UUID = "exerciseUuid";
    private static final String ARG_SESSION_UUID = "sessionUuid";

    public static final String STATE_CURRENT_TEMPO = "com.evsabex.drumpracticetracker.state" +
            ".CURRENT_TEMPO";
    public static final String STATE_CURRENT_DURATION = "com.evsabex.drumpracticetracker.state" +
            ".CURRENT_DURATION";
    public static final String STATE_METRONOME_FRAGMENT = "com.evsabex.drumpracticetracker.state" +
            ".METRONOME_FRAGMENT";
    public static final String FRAGMENT_METRONOME = "Metronome";
    public static final String FRAGMENT_ATTEMPTS = "Attempts";

    private UUID exerciseUuid;
    /**
     * Empty when the fragment was opened without a session or with an empty session string; then
     * starting the metronome touches no session.
     */
    private Optional<UUID> sessionUuid;
    /**
     * Tempo and duration of the attempt just stopped, held from onMetronomeStop until the feeling
     * dialog is submitted, and kept across recreation through saved state.
     */
    private int currentAttemptTempo;
    private long currentAttemptDuration;

    private DrumPracticeTrackerDbHelper dbHelper;
    private ExerciseRepository exerciseRepository;
    private AttemptRepository attemptRepository;
    private PracticeSessionRepository practiceSessionRepository;
    /**
     * Ordered tab descriptors that the adapter reads by position: index 0 is the metronome and
     * index 1 the attempts list.
     */
    private List<SamplePagerItem> mTabs = new ArrayList<>();
    private int mMetronomeFragment = 0;

    @NonNull
    public static ExerciseFragment newInstance(@NonNull String exerciseUuid) {
        ExerciseFragment exerciseFragment = new ExerciseFragment();

        Bundle args = new Bundle();
        args.putString(ARG_EXERCISE_UUID, exerciseUuid);
        exerciseFragment.setArguments(args);

        return exerciseFragment;
    }

    @NonNull
    public static ExerciseFragment newInstance(@NonNull String exerciseUuid, @NonNull String sessionUuid) {
        ExerciseFragment exerciseFragment = new ExerciseFragment();

        Bundle args = new Bundle();
        args.putString(ARG_EXERCISE_UUID, exerciseUuid);
        args.putString(ARG_SESSION_UUID, sessionUuid);
        exerciseFragment.setArguments(args);

        return exerciseFragment;
    }

    /**
     * Describes one tab: its title picks what createFragment builds, and fragment holds the
     * instance the pager actually attached.
     */
    class SamplePagerItem {
        private final CharSequence mTitle;
        private Fragment fragment;

        SamplePagerItem(CharSequence title) {
            this.mTitle = title;
        }

        Fragment createFragment() {
            // Compares references against the constant; the tabs are created only from these
            // constants, so any item not titled Attempts gets a metronome.
            if (mTitle == FRAGMENT_ATTEMPTS) {
                return ViewAttemptsFragment.newInstance(exerciseUuid);
            }

            // The metronome starts from the tempo, measure and note value last saved on the
            // exercise by onMetronomeSettingsChange and onMetronomeStop.
            Exercise exercise = exerciseRepository.find(exerciseUuid);
            return MetronomeFragment.newInstance(exercise.lastTempo, exercise.lastMeasure, exercise
                    .lastNoteValue);
        }

        Fragment getFragment() {
            return fragment;
        }

        CharSequence getTitle() {
            return mTitle;
        }

        /**
         * Runs for each page the pager attaches, including fragments the FragmentManager restored
         * rather than created, so the listener is wired again after recreation and getFragment
         * returns the live instance.
         */
        public void onInstantiateItem(Object item) {
            if (item instanceof MetronomeFragment) {
                ((MetronomeFragment) item).setOnMetronomeInteractionListener(ExerciseFragment.this);
            }

            this.fragment = (Fragment) item;
        }
    }

    class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

        SampleFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mTabs.get(position).createFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);

            mTabs.get(position).onInstantiateItem(item);

            return item;
        }
    }

    private void resetTitle() {
        if (getActivity() != null) {
            getActivity().setTitle(exerciseRepository.find(exerciseUuid).title);
        }
    }

    /**
     * The signature matches DialogInterface.OnClickListener so it can serve as the confirm
     * button's handler; the exercise is marked deleted and stored, then the hosting activity
     * closes.
     */
    void deleteExercise(DialogInterface dialog, int which) {
        Exercise exercise = exerciseRepository.find(exerciseUuid);
        exercise.delete();
        exerciseRepository.store(exercise);
        getActivity().finish();
    }

    /**
     * Refreshes the title first, since the edit dialog may have changed it, then hides the soft
     * keyboard using this fragment's window token; the early returns cover a fragment that is
     * detached or has no view.
     */
    void onEditExerciseDismissed(DialogFragment dialog) {
        resetTitle();

        if (getActivity() == null) {
            return;
        }

        if (getView() == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity
                .INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Loads, starts and stores the session again; it runs on every metronome start, so repeated
     * starts each call PracticeSession.start.
     */
    void startSession(@NonNull UUID sessionUuid) {
        PracticeSession practiceSession = practiceSessionRepository.find(sessionUuid);
        practiceSession.start();
        practiceSessionRepository.store(practiceSession);
    }

    @Override
    public void onAttemptFeelingSubmitted(int feeling, String comment) {
        // Stamps the attempt with the current time and uses the tempo and duration captured at
        // stop, where a tempo of 0 marks a stop while not playing.
        Attempt attempt = Attempt.create(exerciseUuid, new Date().getTime(), currentAttemptDuration, currentAttemptTempo,
                feeling, comment);
        // After storing, the attempts tab is found by its title and its list is reloaded; this
        // needs that tab to have been instantiated, because its fragment is set only in
        // onInstantiateItem.
        attemptRepository.store(attempt);

        ((ViewAttemptsFragment)
                Stream.of(mTabs)
                        .filter(ExerciseFragment::isAttemptsItem)
                        .findFirst()
                        .get()
                        .getFragment())
                .displayAttempts();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_exercise, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // Saved state restores the ids and the pending attempt's tempo and duration; arguments are
        // read afterwards, so when both exist the argument ids win.
        if (savedInstanceState != null) {
            exerciseUuid = UUID.fromString(savedInstanceState.getString(EXERCISE_UUID));
            // The empty-string filter runs before UUID.fromString, which throws on an empty
            // string; a missing key gives null and so an empty Optional.
            sessionUuid = Optional.ofNullable(savedInstanceState.getString(SESSION_UUID))
                    .filter(ExerciseFragment::isNotEmpty)
                    .map(UUID::fromString);
            currentAttemptTempo = savedInstanceState.getInt(STATE_CURRENT_TEMPO);
            currentAttemptDuration = savedInstanceState.getLong(STATE_CURRENT_DURATION);
            mMetronomeFragment = savedInstanceState.getInt(STATE_METRONOME_FRAGMENT);
        }
        if (getArguments() != null) {
            exerciseUuid = UUID.fromString(getArguments().getString(ARG_EXERCISE_UUID));
            sessionUuid = Optional.ofNullable(getArguments().getString(ARG_SESSION_UUID))
                    .filter(ExerciseFragment::isNotEmptyArgument)
                    .map(UUID::fromString);
        }

        // The repositories share one database helper and must exist before resetTitle and the
        // tabs, which both query the exercise.
        dbHelper = new DrumPracticeTrackerDbHelper(getActivity());
        exerciseRepository = new ExerciseRepository(dbHelper);
        attemptRepository = new AttemptRepository(dbHelper);
        practiceSessionRepository = new PracticeSessionRepository(dbHelper);

        View view = inflater.inflate(R.layout.fragment_exercise, container, false);

        // Keeps the tabs from being added twice when the view is rebuilt on the same fragment
        // instance, such as on return from the back stack.
        if (mTabs.isEmpty()) {
            mTabs.add(new SamplePagerItem(FRAGMENT_METRONOME));
            mTabs.add(new SamplePagerItem(FRAGMENT_ATTEMPTS));
        }
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new SampleFragmentPagerAdapter(getFragmentManager()));

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        resetTitle();

        return view;
    }

    static boolean isNotEmpty(String input) {
        return !input.isEmpty();
    }

    static boolean isNotEmptyArgument(String input) {
        return !input.isEmpty();
    }

    static boolean isAttemptsItem(SamplePagerItem item) {
        return item.getTitle() == FRAGMENT_ATTEMPTS;
    }

    @Override
    public void onMetronomeSettingsChange(int tempo, int beats, int noteValue) {
        Exercise exercise = exerciseRepository.find(exerciseUuid);
        exercise.editMetronome(tempo, beats, noteValue);
        exerciseRepository.store(exercise);
    }

    @Override
    public void onMetronomeStart(final boolean isMetronomeHasTicks, int tempo, int beats) {
        // Only a fragment opened for a session marks that session started.
        sessionUuid.ifPresent(uuid -> startSession(uuid));
    }

    @Override
    public void onMetronomeStop(boolean isPlaying, int tempo, int beats, long duration) {
        // The stopped tempo becomes the exercise's last tempo whether or not it was played; only
        // the attempt record tells the two apart, through tempo 0.
        Exercise exercise = exerciseRepository.find(exerciseUuid);
        exercise.editTempo(tempo);
        exerciseRepository.store(exercise);

        currentAttemptDuration = duration;
        if (isPlaying) {
            currentAttemptTempo = tempo;
        } else {
            currentAttemptTempo = 0;
        }

        // Prefills the feeling dialog with the comment of the first returned row, or an empty
        // string when the cursor is null or has no rows. The cursor is closed once read.
        Cursor lastAttemptCursor = attemptRepository.fetchAllAttempts(exerciseUuid, 1, 0);
        String lastAttemptComment = "";
        if (lastAttemptCursor != null && lastAttemptCursor.moveToFirst()) {
            lastAttemptComment = lastAttemptCursor.getString(lastAttemptCursor.getColumnIndex("comment"));
        }
        if (lastAttemptCursor != null) {
            lastAttemptCursor.close();
        }

        AttemptFeelingDialogFragment attemptFeelingDialogFragment = AttemptFeelingDialogFragment.newInstance
                (lastAttemptComment);
        attemptFeelingDialogFragment.setOnAttemptFeelingSubmitListener(this);
        // Hides this fragment and adds the dialog to the activity's content frame as a back-stack
        // entry, so Back removes the dialog and shows the exercise again.
        getFragmentManager().beginTransaction().hide(this)
                .add(R.id.content_frame, attemptFeelingDialogFragment)
                .addToBackStack(null).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_remove_exercise) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Remove Exercise")
                    .setMessage("Do you really want to delete exercise?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, this::deleteExercise)
                    .setNegativeButton(android.R.string.no, null).show();
            return true;
        } else if (itemId == R.id.action_edit_exercise) {
            EditExerciseDialogFragment dialog = EditExerciseDialogFragment.newInstance(exerciseUuid);
            dialog.show(getFragmentManager(), "editExerciseDescription");
            // The dismiss callback is set right after show; it then refreshes the title and hides
            // the keyboard.
            dialog.setOnDismiss(this::onEditExerciseDismissed);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(ExerciseFragment.EXERCISE_UUID, exerciseUuid.toString());
        // The session key is written only when a session is present; on restore its absence reads
        // as null and becomes an empty Optional.
        sessionUuid.ifPresent(uuid -> putSessionUuid(outState, uuid));
        outState.putInt(STATE_CURRENT_TEMPO, currentAttemptTempo);
        outState.putLong(STATE_CURRENT_DURATION, currentAttemptDuration);
        outState.putInt(STATE_METRONOME_FRAGMENT, mMetronomeFragment);
    }

    static void putSessionUuid(Bundle outState, UUID uuid) {
        outState.putString(SESSION_UUID, uuid.toString());
    }
}
