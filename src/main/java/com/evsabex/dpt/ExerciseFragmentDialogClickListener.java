package com.evsabex.dpt;

import android.content.DialogInterface;

/**
 * Sends a dialog click to the ExerciseFragment given at construction.
 */
final class ExerciseFragmentDialogClickListener implements DialogInterface.OnClickListener {
    private final Object fragment;

    private final void dispatch(DialogInterface dialog, int which) {
        ((ExerciseFragment) this.fragment).deleteExercise(dialog, which);
    }

    /**
     * The receiver is kept as Object and cast on every click, so a wrong type fails only then.
     */
    public ExerciseFragmentDialogClickListener(Object receiver) {
        this.fragment = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
