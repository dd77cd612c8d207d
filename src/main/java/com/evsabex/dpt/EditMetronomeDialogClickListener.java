/*
 * Forwards a dialog button click to the fragment's saveSettings, along with the three number
 * pickers captured at construction and the dialog and button index.
 */
package com.evsabex.dpt;

import android.content.DialogInterface;
import android.widget.NumberPicker;

final class EditMetronomeDialogClickListener implements DialogInterface.OnClickListener {
    private final EditMetronomeSettingsDialogFragment fragment;
    private final NumberPicker noteValuePicker;
    private final NumberPicker subdivisionPicker;
    private final NumberPicker beatsPicker;

    private final void dispatch(DialogInterface dialog, int which) {
        // The picker objects are passed rather than their values, so anything saveSettings reads
        // from them reflects what the user set by the time of the click.
        this.fragment.saveSettings(this.beatsPicker, this.noteValuePicker, this.subdivisionPicker,
                dialog, which);
    }

    /**
     * The pickers come in the order of saveSettings' parameters.
     */
    public EditMetronomeDialogClickListener(EditMetronomeSettingsDialogFragment receiver,
                                             NumberPicker beatsPicker, NumberPicker noteValuePicker,
                                             NumberPicker subdivisionPicker) {
        this.fragment = receiver;
        this.beatsPicker = beatsPicker;
        this.noteValuePicker = noteValuePicker;
        this.subdivisionPicker = subdivisionPicker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
