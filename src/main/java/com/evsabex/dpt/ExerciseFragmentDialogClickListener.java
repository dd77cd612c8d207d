/*
 * Turns a dialog button click into a call to deleteExercise on the ExerciseFragment given at
 * construction, passing the dialog and the pressed button's index through unchanged.
 */
package com.evsabex.dpt;

import android.content.DialogInterface;

final class ExerciseFragmentDialogClickListener implements DialogInterface.OnClickListener {
    private final ExerciseFragment fragment;

    private final void dispatch(DialogInterface dialog, int which) {
        this.fragment.deleteExercise(dialog, which);
    }

    public ExerciseFragmentDialogClickListener(ExerciseFragment receiver) {
        this.fragment = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
