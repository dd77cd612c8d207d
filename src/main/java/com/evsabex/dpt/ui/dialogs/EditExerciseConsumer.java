package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Consumer;

/**
 * Передаёт потребитель во фрагмент EditExerciseDialogFragment
 */
final class EditExerciseConsumer implements Consumer {
    private final Object fragment;
    /**
     * The value received is itself a Consumer and goes to the fragment. Wrong types fail at
     * accept.
     */
    public EditExerciseConsumer(Object t) { this.fragment = t; }

    @Override public void accept(Object value) { EditExerciseDialogFragment t =  (EditExerciseDialogFragment) fragment;
        t.notifyDismiss((Consumer) value); }
}
