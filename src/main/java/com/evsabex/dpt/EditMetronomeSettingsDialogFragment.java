/*
 * Builds an AlertDialog with three number pickers for the beats per measure, note value and
 * subdivision of a MetronomeSettings object. The settings travel through the arguments as a JSON
 * string and are parsed in onCreate; without arguments, defaults are used. Save writes the picker
 * values back into the settings object and hands it to the target fragment, which is cast to
 * MetronomeFragment. Cancel only cancels the dialog.
 */
package com.evsabex.dpt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.evsabex.dpt.model.MetronomeSettings;

public class EditMetronomeSettingsDialogFragment extends DialogFragment {
    private static final String ARG_SETTINGS = "settings";

    private MetronomeSettings settings;

    /**
     * The settings are stored in the bundle as a JSON string, and onCreate turns that string back
     * into an object.
     */
    public static EditMetronomeSettingsDialogFragment newInstance(MetronomeSettings settings) {
        EditMetronomeSettingsDialogFragment frag = new EditMetronomeSettingsDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SETTINGS, settings.toJsonString());
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String json = getArguments().getString(ARG_SETTINGS);
            settings = MetronomeSettings.fromJsonString(json);
        } else {
            settings = MetronomeSettings.createDefault();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        builder.setTitle(R.string.edit_metronome_settings);
        View dialogView = inflater.inflate(R.layout.fragment_edit_metronome_settings, null);

        NumberPicker beatsPicker = dialogView.findViewById(R.id.beatsPicker);
        // Beats per measure is limited to 1 through 12, and the stored count is shown directly.
        beatsPicker.setMinValue(1);
        beatsPicker.setMaxValue(12);
        beatsPicker.setValue(settings.beatsPerMeasure);

        // The picker value is an index from 0 to 3 into NoteValue, and these strings are only
        // labels; for example, index 2 shows "16". The labels must stay in the same order as
        // NoteValue's constants.
        String[] nums = {"4", "8", "16", "32"};
        NumberPicker noteValuePicker = dialogView.findViewById(R.id.noteValuePicker);
        noteValuePicker.setMinValue(0);
        noteValuePicker.setMaxValue(3);
        noteValuePicker.setValue(settings.noteValue.ordinal());
        noteValuePicker.setDisplayedValues(nums);

        // The shown label is the index plus one, so choosing "3" stores index 2 and maps to
        // Subdivision.values()[2].
        String[] subdivisionNums = {"1", "2", "3", "4", "5", "6", "7"};
        NumberPicker subdivisionPicker = dialogView.findViewById(R.id.subdivisionPicker);
        subdivisionPicker.setMinValue(0);
        subdivisionPicker.setMaxValue(6);
        subdivisionPicker.setValue(settings.subdivision.ordinal());
        subdivisionPicker.setDisplayedValues(subdivisionNums);

        // The lambda captures the three pickers, so their values are read only when Save is
        // clicked.
        builder.setView(dialogView)
                .setPositiveButton(R.string.save, (dialog, id) -> saveSettings(beatsPicker, noteValuePicker, subdivisionPicker, dialog, id))
                .setNegativeButton(R.string.cancel, this::cancelDialog);

        return builder.create();
    }

    void saveSettings(NumberPicker beatsPicker, NumberPicker noteValuePicker, NumberPicker subdivisionPicker,
                      DialogInterface dialog, int id) {
        settings.beatsPerMeasure = beatsPicker.getValue();
        // values()[index] turns the picker index back into an enum constant. The picker range
        // keeps the index inside the array.
        settings.noteValue = MetronomeSettings.NoteValue.values()[noteValuePicker.getValue()];
        settings.subdivision = MetronomeSettings.Subdivision.values()[subdivisionPicker.getValue()];
        ((MetronomeFragment)getTargetFragment()).setMetronomeSettings(settings);
    }

    void cancelDialog(DialogInterface dialog, int id) {
        // Cancels the dialog shown by this fragment; the settings object is left as it was.
        getDialog().cancel();
    }
}
