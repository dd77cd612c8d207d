package com.evsabex.dpt.ui.dialogs;

import android.content.DialogInterface;

import com.evsabex.dpt.model.exercise.Exercise;

/**
 * Обработчик нажатия в диалоге, передающий упражнение во фрагмент
 * */
final class EditExerciseSaveListener implements DialogInterface.OnClickListener {
    private final EditExerciseDialogFragment fragment;
    private final Exercise exercise;
    /**
     * The exercise is passed before dialog and which.
     */
    public EditExerciseSaveListener(EditExerciseDialogFragment t, Exercise u) { this.fragment = t; this.exercise = u; }

    @Override public void onClick(DialogInterface dialog, int which) {
        fragment.saveTitle(exercise, dialog, which); }
}
