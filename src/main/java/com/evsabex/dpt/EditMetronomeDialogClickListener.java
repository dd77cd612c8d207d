package com.evsabex.dpt;

import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * Sends a dialog click, together with the three number pickers captured at construction, to the
 * settings fragment.
 */
final class EditMetronomeDialogClickListener implements DialogInterface.OnClickListener {
    private final Object fragment;
    private final Object num;
    private final Object numSubdivisions;
    private final Object openingPadding;

    /**
     * The pickers are passed in the order openingPadding, num, numSubdivisions. That order must
     * match the target method's parameters.
     */
    private final void dispatch(DialogInterface dialog, int which) {
        ((EditMetronomeSettingsDialogFragment) this.fragment)
                .saveSettings(((NumberPicker) this.openingPadding),
                ((NumberPicker) this.num), ((NumberPicker) this.numSubdivisions),
                dialog, which);
    }

    /**
     * param1 is openingPadding, param2 is num and param3 is numSubdivisions. All four are cast
     * only on click.
     */
    public EditMetronomeDialogClickListener(Object receiver, Object param1, Object param2,
                                            Object param3) {
        this.fragment = receiver;
        this.openingPadding = param1;
        this.num = param2;
        this.numSubdivisions = param3;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
