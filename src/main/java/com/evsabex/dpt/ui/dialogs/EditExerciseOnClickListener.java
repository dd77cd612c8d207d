package com.evsabex.dpt.ui.dialogs;

import android.content.DialogInterface;

/**
 * Обработчик нажатия в диалоге EditExerciseDialogFragment
 */
final class EditExerciseOnClickListener implements DialogInterface.OnClickListener {
    private final Object fragment;
    /**
     * Holds the fragment while the dialog keeps this listener. A wrong type surfaces only on
     * click.
     */
    public EditExerciseOnClickListener(Object t) { this.fragment = t; }

    @Override public void onClick(DialogInterface dialog, int which) { EditExerciseDialogFragment t =  (EditExerciseDialogFragment) fragment;
        t.cancelDialog(dialog, which); }
}
