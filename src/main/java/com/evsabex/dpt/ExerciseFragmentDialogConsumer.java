/*
 * Adapts onEditExerciseDismissed to the annimon stream Consumer interface, so code that takes a
 * Consumer<DialogFragment> can call back into one fixed ExerciseFragment with the dialog it was
 * handed.
 */
package com.evsabex.dpt;

import android.support.v4.app.DialogFragment;

import com.annimon.stream.function.Consumer;

/**
 * Gives every dialog fragment to the ExerciseFragment captured here.
 */
final class ExerciseFragmentDialogConsumer implements Consumer<DialogFragment> {
    private final ExerciseFragment fragment;

    private final void dispatch(DialogFragment object) {
        this.fragment.onEditExerciseDismissed(object);
    }

    public ExerciseFragmentDialogConsumer(ExerciseFragment receiver) {
        this.fragment = receiver;
    }

    @Override
    public final void accept(DialogFragment value) {
        this.dispatch(value);
    }
}
