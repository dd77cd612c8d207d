package com.evsabex.dpt.ui.fragments;

import android.support.v4.app.DialogFragment;

import com.annimon.stream.function.Consumer;

/**
 * Hands each dialog fragment to the exercises fragment's add-exercises dismiss handler, with no
 * state of its own.
 */
final class ExercisesAddDialogDismissConsumer implements Consumer<DialogFragment> {

    private final ViewExercisesFragment fragment;

    public ExercisesAddDialogDismissConsumer(ViewExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void accept(final DialogFragment obj) {
        fragment.onAddExercisesDismissed(obj);
    }
}
