/*
 * Forwards a dialog button click, with its dialog and button index, to cancelDialog on the
 * fragment given at construction. That fragment reference is its only state.
 */
package com.evsabex.dpt;

import android.content.DialogInterface;

final class EditMetronomeSettingsClickListener implements DialogInterface.OnClickListener {
    private final EditMetronomeSettingsDialogFragment fragment;

    private final void dispatch(DialogInterface dialog, int which) {
        this.fragment.cancelDialog(dialog, which);
    }

    public EditMetronomeSettingsClickListener(EditMetronomeSettingsDialogFragment receiver) {
        this.fragment = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
