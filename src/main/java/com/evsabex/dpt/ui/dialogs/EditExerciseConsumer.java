package com.evsabex.dpt.ui.dialogs;

import android.support.v4.app.DialogFragment;

import com.annimon.stream.function.Consumer;

/**
 * Передаёт потребитель во фрагмент EditExerciseDialogFragment
 */
final class EditExerciseConsumer implements Consumer<Consumer<DialogFragment>> {
    private final EditExerciseDialogFragment fragment;
    /**
     * The value received is itself a Consumer and goes to the fragment.
     */
    public EditExerciseConsumer(EditExerciseDialogFragment t) { this.fragment = t; }

    @Override public void accept(Consumer<DialogFragment> value) {
        fragment.notifyDismiss(value); }
}
