/*
 * Drives a metronome screen with a tempo picker limited to 30–300, a tap button that estimates
 * tempo, a sound switch, a settings dialog, and start, pause, resume and stop buttons that move
 * the fragment between stopped, playing and paused. Start and resume launch MetronomeService with
 * the current settings only when the switch is on, while pause and stop stop it whatever the
 * switch says. All four redraw the controls through setStatus and drive the chronometer from
 * chronometerBase and pausedOn. Settings, status, timing and the switch survive recreation through
 * the saved-state Bundle, and a host-set listener hears of settings changes, starts and stops.
 */
package com.evsabex.dpt;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evsabex.dpt.model.MetronomeSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself in onCreateView as the click, touch, value-change and checked-change listener
 * of its own controls, so every button, the picker and the switch funnel into the handlers below.
 */
public class MetronomeFragment extends Fragment implements View.OnClickListener,
        HorizontalNumberPicker.OnValueChangeListener, CompoundButton.OnCheckedChangeListener,
        View.OnTouchListener {

    /**
     * Key for the settings JSON, shared by the newInstance arguments, the saved-state Bundle and
     * the activity preferences written on start and resume.
     */
    private static final String STATE_SETTINGS =
            "com.evsabex.drumpracticetracker.state.SETTINGS";

    private static final String STATE_STATUS =
            "com.evsabex.drumpracticetracker.state.STATUS";

    /**
     * Holds chronometerBase; elapsedRealtime keeps counting across recreation, so a restored base
     * lets a running session show its true elapsed time.
     */
    private static final String STATE_CHRONOMETER =
            "com.evsabex.drumpracticetracker.state.CHRONOMETER";

    private static final String STATE_METRONOME_ON =
            "com.evsabex.drumpracticetracker.state.METRONOME_ON";

    /**
     * Holds the elapsed milliseconds at the last pause, so a restored paused session can still
     * resume from the right time.
     */
    private static final String STATE_PAUSED_ON =
            "com.evsabex.drumpracticetracker.state.PAUSED_ON";

    /**
     * Status values read by setStatus; any other value leaves the views untouched but is still
     * stored.
     */
    private static final int STATUS_STOPPED = 1;

    private static final int STATUS_PLAYING = 2;

    private static final int STATUS_PAUSED = 3;

    /**
     * Implemented by the host and set through setOnMetronomeInteractionListener; each callback is
     * skipped while no listener is set, and tempo and beats always come from the current settings.
     */
    public interface OnMetronomeInteractionListener {
        void onMetronomeSettingsChange(int tempo, int beatsPerMeasure, int noteValue);

        void onMetronomeStart(boolean metronomeOn, int tempo, int beatsPerMeasure);

        /**
         * totalElapsed is in milliseconds, as computed in stopMetronome.
         */
        void onMetronomeStop(boolean metronomeOn, int tempo, int beatsPerMeasure, long totalElapsed);
    }

    /**
     * Only the newest four taps feed the tempo estimate, which gives three intervals to average.
     */
    private static final int TAPS_LIMIT = 4;

    /**
     * Current tempo, beats, note value and subdivision; replaced whole by setMetronomeSettings,
     * while the picker and tap change only its tempo in place.
     */
    private MetronomeSettings settings;
    /**
     * One of the STATUS_ values, written only by setStatus and onCreate.
     */
    private int status;
    /**
     * The elapsedRealtime moment at which the elapsed time reads zero; start sets it to now and
     * resume shifts it forward by the length of the pause.
     */
    private long chronometerBase;
    /**
     * Milliseconds elapsed at the moment of pausing, not a clock reading; zero until the first
     * pause.
     */
    private long pausedOn;

    /**
     * When false, the controls still run the chronometer, but no sound service is started.
     */
    private boolean metronomeOn;

    // fields related to tap
    private List<Long> taps = new ArrayList<>(TAPS_LIMIT * 2);

    /**
     * Cleared in onDetach, so the host has to set it again after re-attaching.
     */
    private OnMetronomeInteractionListener listener;

    public MetronomeFragment() {
        // Required empty public constructor
    }

    /**
     * Settings are passed as JSON under the same key used for saved state, so onCreate reads them
     * back with fromJsonString.
     */
    public static MetronomeFragment newInstance(int tempo, int beatsPerMeasure, int noteValue) {
        Bundle args = new Bundle();
        MetronomeFragment fragment = new MetronomeFragment();

        MetronomeSettings s = MetronomeSettings.create(tempo, beatsPerMeasure, noteValue);
        args.putString(STATE_SETTINGS, s.toJsonString());

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the time signature as beats over note value, e.g. 3 and 4 give "3 / 4", plus the
     * subdivision count; the tempo picker is not touched here.
     */
    private void resetMetronomeSettings(View rootView) {
        TextView textView =
                (TextView) rootView.findViewById(R.id.textViewBeatsValue);
        String value = String.format("%d / %d", settings.beatsPerMeasure, settings.getNoteValue());
        textView.setText(value);

        textView = (TextView) rootView.findViewById(R.id.textViewSubdivisionValue);
        value = String.valueOf(settings.getSubdivisionValue());
        textView.setText(value);
    }

    /**
     * The one place that maps a status to which buttons show, whether the tempo picker is enabled
     * and whether the chronometer display ticks. Chronometer start and stop only affect the
     * display, never chronometerBase. Every view is looked up in the given view, so it must
     * already be inflated.
     */
    private void setStatus(View view, int status) {
        HorizontalNumberPicker tempoPicker =
                (HorizontalNumberPicker) view.findViewById(R.id.tempoPicker);

        MillisecondsChronometer chronometer =
                (MillisecondsChronometer) view.findViewById(R.id.chronometer);
        ImageButton startButton =
                (ImageButton) view.findViewById(R.id.button_start_metronome);
        ImageButton stopButton =
                (ImageButton) view.findViewById(R.id.button_stop_metronome);
        ImageButton pauseButton =
                (ImageButton) view.findViewById(R.id.button_pause_metronome);
        ImageButton resumeButton =
                (ImageButton) view.findViewById(R.id.button_resume_metronome);

        switch (status) {
            case STATUS_STOPPED:
                tempoPicker.setEnabled(true);
                startButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                resumeButton.setVisibility(View.GONE);
                chronometer.stop();
                break;
            case STATUS_PLAYING:
                tempoPicker.setEnabled(false);
                startButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.VISIBLE);
                resumeButton.setVisibility(View.GONE);
                chronometer.start();
                break;
            case STATUS_PAUSED:
                tempoPicker.setEnabled(false);
                startButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                resumeButton.setVisibility(View.VISIBLE);
                chronometer.stop();
                break;
        }

        // Stored after the views change, so stopMetronome can read the old status before calling
        // this.
        this.status = status;
    }

    private void setTempo(int tempo) {
        this.settings.tempo = tempo;
    }

    /**
     * Estimates tempo from the average interval between the kept taps. For example, taps at 0,
     * 500, 1000 and 1500 ms give (1500 − 0) / 3 = 0.5 s per beat, and 60 / 0.5 = 120 BPM.
     */
    private void tapMetronome(View view) {
        // A gap of more than two seconds since the last tap starts a new series. An empty list
        // compares against zero, which also starts fresh once the device has been up over two
        // seconds.
        Long lastTapTimeInMillis = taps.isEmpty() ? 0 : taps.get(taps.size() - 1);
        if (SystemClock.elapsedRealtime() - lastTapTimeInMillis > 2000) {
            taps = new ArrayList<>(TAPS_LIMIT * 2);
        }

        Long tapTimeInMillis = SystemClock.elapsedRealtime();
        taps.add(tapTimeInMillis);

        // Trims to the newest TAPS_LIMIT taps, so the oldest kept tap becomes the base of the
        // average.
        if (taps.size() > TAPS_LIMIT) {
            taps = taps.subList(taps.size() - TAPS_LIMIT, taps.size());
        }

        // A single tap gives no interval, so nothing changes until the second tap.
        if (taps.size() > 1) {
            Long base = taps.get(0);
            Float f = (float) (tapTimeInMillis - base) / (taps.size() - 1) / 1000.0f;
            Float bpm = 60 / f;

            Integer tempo = Math.round(bpm);
            // Clamped to the picker's 30–300 range set in onCreateView; for example, taps 100 ms
            // apart give 600, which becomes 300.
            if (tempo < 30) {
                tempo = 30;
            } else if (tempo > 300) {
                tempo = 300;
            }

            // The picker is searched from the root view, and settings.tempo is only updated when
            // the picker is found, which keeps the two in step.
            View rootView = view.getRootView();
            HorizontalNumberPicker tempoPicker =
                    (HorizontalNumberPicker) rootView.findViewById(R.id.tempoPicker);
            if (tempoPicker != null) {
                tempoPicker.setValue(tempo);
                setTempo(tempo);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only read at the next start or resume; flipping the switch mid-play leaves a running
        // service as it is.
        metronomeOn = isChecked;
    }

    @Override
    public void onClick(View v) {
        // The settings dialog gets this fragment as its target, so it can reach this fragment
        // through getTargetFragment.
        switch (v.getId()) {
            case R.id.button_metronome_settings:
                EditMetronomeSettingsDialogFragment dialog =
                        EditMetronomeSettingsDialogFragment.newInstance(settings);
                dialog.setTargetFragment(MetronomeFragment.this, 0);
                dialog.show(getFragmentManager(), "editBeats");
                break;
            case R.id.button_start_metronome:
                startMetronome(v);
                break;
            case R.id.button_pause_metronome:
                pauseMetronome(v);
                break;
            case R.id.button_resume_metronome:
                resumeMetronome(v);
                break;
            case R.id.button_stop_metronome:
                stopMetronome(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start takes the defaults, stopped status and a base of now. A restore falls back
        // to the same status, base and switch defaults when a key is missing.
        if (savedInstanceState == null) {
            settings = MetronomeSettings.createDefault();
            status = STATUS_STOPPED;
            chronometerBase = SystemClock.elapsedRealtime();
            metronomeOn = true;

            // settings from arguments
            Bundle args = getArguments();
            // Arguments, when present, replace the default settings. Restored settings keep the
            // user's changes, so arguments are read on a fresh start only.
            if (args != null) {
                settings = MetronomeSettings.fromJsonString(args.getString(STATE_SETTINGS));
            }
        } else {
            settings = MetronomeSettings.fromJsonString(
                    savedInstanceState.getString(STATE_SETTINGS));
            status = savedInstanceState.getInt(STATE_STATUS, STATUS_STOPPED);
            chronometerBase = savedInstanceState.getLong(STATE_CHRONOMETER,
                    SystemClock.elapsedRealtime());
            metronomeOn = savedInstanceState.getBoolean(STATE_METRONOME_ON, true);
            pausedOn = savedInstanceState.getLong(STATE_PAUSED_ON);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Builds the views from the fields set in onCreate, which the fragment lifecycle runs
        // first.
        View rootView = inflater.inflate(R.layout.fragment_metronome, container, false);

        rootView.findViewById(R.id.button_start_metronome).setOnClickListener(this);
        rootView.findViewById(R.id.button_stop_metronome).setOnClickListener(this);
        rootView.findViewById(R.id.button_pause_metronome).setOnClickListener(this);
        rootView.findViewById(R.id.button_resume_metronome).setOnClickListener(this);
        rootView.findViewById(R.id.button_metronome_settings).setOnClickListener(this);
        rootView.findViewById(R.id.button_tap_metronome).setOnTouchListener(this);

        HorizontalNumberPicker tempoPicker =
                (HorizontalNumberPicker) rootView.findViewById(R.id.tempoPicker);
        // This range matches the clamp in tapMetronome.
        tempoPicker.setMinValue(30);
        tempoPicker.setMaxValue(300);
        tempoPicker.setValue(settings.tempo);
        tempoPicker.setOnValueChangedListener(this);

        SwitchCompat metronomeSwitch =
                (SwitchCompat) rootView.findViewById(R.id.metronome_switch);
        // The checked state is set before the listener is attached, so restoring it does not fire
        // onCheckedChanged.
        metronomeSwitch.setChecked(metronomeOn);
        metronomeSwitch.setOnCheckedChangeListener(this);

        final MillisecondsChronometer chronometer =
                (MillisecondsChronometer) rootView.findViewById(R.id.chronometer);
        // A restored base makes a running session show its true elapsed time after recreation.
        chronometer.setBase(chronometerBase);

        // Re-applies the status so the buttons and chronometer match a restored playing or paused
        // session.
        setStatus(rootView, status);

        resetMetronomeSettings(rootView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is dropped here, and only setOnMetronomeInteractionListener sets it again.
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the status when the fragment returns, which restarts the chronometer display
        // for a playing session; the view exists here because onCreateView has already run.
        setStatus(getView(), status);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves every value onCreate reads back, under the same keys.
        outState.putString(STATE_SETTINGS, settings.toJsonString());
        outState.putInt(STATE_STATUS, status);
        outState.putLong(STATE_CHRONOMETER, chronometerBase);
        outState.putBoolean(STATE_METRONOME_ON, metronomeOn);
        outState.putLong(STATE_PAUSED_ON, pausedOn);
    }

    /**
     * Handles touches on the tap button; reacts on press rather than on click.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the down event; other actions and other views return false and
        // go on to default handling.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.button_tap_metronome:
                    tapMetronome(view);
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    return true;
            }
        }

        return false;
    }

    @Override
    public void onValueChange(HorizontalNumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            case R.id.tempoPicker:
                // Keeps settings.tempo in step with the picker; setStatus disables the picker
                // while playing or paused.
                setTempo(picker.getValue());
                break;
        }
    }

    /**
     * The service is stopped whether sound is on or not, since sound may have been switched off
     * after start launched it.
     */
    public void pauseMetronome(View view) {
        MetronomeService.stopMetronome(getActivity());

        setStatus(getView(), STATUS_PAUSED);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Stores the elapsed duration, not a timestamp: with base 5000 and a pause at 35000,
        // pausedOn is 30000.
        pausedOn = SystemClock.elapsedRealtime() - chronometerBase;
    }

    public void resumeMetronome(View view) {
        // Sound restarts with the current settings only when the switch is on, and those settings
        // are also committed to the activity preferences.
        if (metronomeOn) {
            MetronomeService.startMetronome(view.getContext(), settings);

            getActivity().getPreferences(Context.MODE_PRIVATE).edit().putString(STATE_SETTINGS, settings.toJsonString()).commit();
        }
        MillisecondsChronometer chronometer =
                (MillisecondsChronometer) view.getRootView().findViewById(R.id.chronometer);
        // Moves the base so elapsed time continues from pausedOn: pausedOn 30000 and a resume at
        // 50000 give base 20000, so the display shows 30 s again.
        chronometerBase = SystemClock.elapsedRealtime() - pausedOn;
        chronometer.setBase(chronometerBase);

        // Unlike start, no listener call is made here, so the listener hears only of starts and
        // stops.
        setStatus(getView(), STATUS_PLAYING);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setMetronomeSettings(MetronomeSettings settings) {
        // Needs the view to exist, since the labels are refreshed through getView; the tempo
        // picker keeps its current value.
        this.settings = settings;

        resetMetronomeSettings(getView());

        if (listener != null) {
            listener.onMetronomeSettingsChange(settings.tempo, settings.beatsPerMeasure,
                    settings.getNoteValue());
        }
    }

    public void setOnMetronomeInteractionListener(OnMetronomeInteractionListener l) {
        this.listener = l;
    }

    /**
     * Resets elapsed time to zero by setting the base to now, then reports the start with
     * metronomeOn, tempo and beats.
     */
    public void startMetronome(View view) {
        if (metronomeOn) {
            MetronomeService.startMetronome(view.getContext(), settings);

            // Commits the settings synchronously to the activity's private preferences under
            // STATE_SETTINGS, but only when sound starts.
            getActivity().getPreferences(Context.MODE_PRIVATE).edit().putString(STATE_SETTINGS, settings.toJsonString()).commit();
        }

        MillisecondsChronometer chronometer =
                (MillisecondsChronometer) view.getRootView().findViewById(R.id.chronometer);
        chronometerBase = SystemClock.elapsedRealtime();
        chronometer.setBase(chronometerBase);

        setStatus(getView(), STATUS_PLAYING);
        // Keeps the screen on while playing; pause and stop clear the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (listener != null) {
            listener.onMetronomeStart(metronomeOn, settings.tempo, settings.beatsPerMeasure);
        }
    }

    public void stopMetronome(View view) {
        MetronomeService.stopMetronome(getActivity());

        // Captured before setStatus overwrites status, because the elapsed time depends on it.
        int previousStatus = status;

        setStatus(getView(), STATUS_STOPPED);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // While playing, elapsed time is measured now, so base 10000 and a stop at 70000 give
        // 60000 ms; from a pause it is the stored pausedOn.
        long elapsed = previousStatus == STATUS_PLAYING ?
                (SystemClock.elapsedRealtime() - chronometerBase) :
                pausedOn;

        if (listener != null) {
            listener.onMetronomeStop(metronomeOn, settings.tempo, settings.beatsPerMeasure, elapsed);
        }
    }

}
