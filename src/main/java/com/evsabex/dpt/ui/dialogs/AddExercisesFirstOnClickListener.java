package com.evsabex.dpt.ui.dialogs;

import android.content.DialogInterface;

/**
 * Обработчик нажатия в диалоге AddExercisesToSessions
 */
final class AddExercisesFirstOnClickListener implements DialogInterface.OnClickListener {
    private final Object fragment;
    /**
     * Holds the fragment for as long as the listener lives. The cast is checked only when a click
     * arrives.
     */
    public AddExercisesFirstOnClickListener(Object t) { this.fragment = t; }

    @Override public void onClick(DialogInterface dialog, int which) { AddExercisesToSessions t =  (AddExercisesToSessions) fragment;
        t.addExercisesToCheckedSessions(dialog, which); }
}
