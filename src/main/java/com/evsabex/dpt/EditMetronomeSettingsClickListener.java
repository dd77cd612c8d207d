package com.evsabex.dpt;

import android.content.DialogInterface;

/**
 * Sends a dialog click to the EditMetronomeSettingsDialogFragment given at construction.
 */
final class EditMetronomeSettingsClickListener implements DialogInterface.OnClickListener {
    private final Object fragment;

    private final void dispatch(DialogInterface dialog, int which) {
        ((EditMetronomeSettingsDialogFragment) this.fragment)
                .cancelDialog(dialog, which);
    }

    /**
     * The receiver is kept as Object and cast on every click, so a wrong type fails only then.
     */
    public EditMetronomeSettingsClickListener(Object receiver) {
        this.fragment = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
