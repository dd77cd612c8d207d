/*
 * Dialog button listener that passes each click, with its dialog and button index, straight to the
 * owning edit fragment's cancelEdit method.
 */
package com.evsabex.dpt.ui.fragments;

import android.content.DialogInterface;

final class EditPracticeDialogCancelListener implements DialogInterface.OnClickListener {

    private final EditPracticeDialogFragment fragment;

    public EditPracticeDialogCancelListener(EditPracticeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(final DialogInterface dialog, final int which) {
        fragment.cancelEdit(dialog, which);
    }
}
