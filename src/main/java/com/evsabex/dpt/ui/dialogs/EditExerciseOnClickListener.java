package com.evsabex.dpt.ui.dialogs;

import android.content.DialogInterface;

/**
 * Обработчик нажатия в диалоге EditExerciseDialogFragment
 */
final class EditExerciseOnClickListener implements DialogInterface.OnClickListener {
    private final EditExerciseDialogFragment fragment;
    /**
     * Holds the fragment while the dialog keeps this listener.
     */
    public EditExerciseOnClickListener(EditExerciseDialogFragment t) { this.fragment = t; }

    @Override public void onClick(DialogInterface dialog, int which) {
        fragment.cancelDialog(dialog, which); }
}
