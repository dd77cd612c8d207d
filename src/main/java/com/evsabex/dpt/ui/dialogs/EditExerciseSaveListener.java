package com.evsabex.dpt.ui.dialogs;

import android.content.DialogInterface;

import com.evsabex.dpt.model.exercise.Exercise;

/**
 * Обработчик нажатия в диалоге, передающий упражнение во фрагмент
 * */
final class EditExerciseSaveListener implements DialogInterface.OnClickListener {
    private final Object fragment;
    private final Object exercise;
    /**
     * Both references are stored as Object and cast only on click, so a wrong type fails at click
     * time, not here. The exercise is passed before dialog and which.
     */
    public EditExerciseSaveListener(Object t, Object u) { this.fragment = t; this.exercise = u; }

    @Override public void onClick(DialogInterface dialog, int which) { EditExerciseDialogFragment t =  (EditExerciseDialogFragment) fragment;
        t.saveTitle((Exercise) exercise, dialog, which); }
}
