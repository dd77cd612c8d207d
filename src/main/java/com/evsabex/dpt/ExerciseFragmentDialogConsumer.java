package com.evsabex.dpt;

import android.support.v4.app.DialogFragment;

import com.annimon.stream.function.Consumer;

/**
 * Raw Consumer: every value is cast to DialogFragment and given to the ExerciseFragment captured
 * here.
 */
final class ExerciseFragmentDialogConsumer implements Consumer {
    private final Object fragment;

    private final void dispatch(Object object) {
        ((ExerciseFragment) this.fragment).onEditExerciseDismissed(((DialogFragment) object));
    }

    public ExerciseFragmentDialogConsumer(Object receiver) {
        this.fragment = receiver;
    }

    @Override
    public final void accept(Object value) {
        this.dispatch(value);
    }
}
