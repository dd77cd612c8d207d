package com.evsabex.dpt.ui.dialogs;

import android.content.DialogInterface;

/**
 * Обработчик нажатия в диалоге AddExercisesToSessions
 */
final class AddExercisesCancelClickListener implements DialogInterface.OnClickListener {
    private final AddExercisesToSessions fragment;
    /**
     * Holds the fragment for as long as the listener lives.
     */
    public AddExercisesCancelClickListener(AddExercisesToSessions t) { this.fragment = t; }

    @Override public void onClick(DialogInterface dialog, int which) {
        fragment.cancelDialog(dialog, which); }
}
