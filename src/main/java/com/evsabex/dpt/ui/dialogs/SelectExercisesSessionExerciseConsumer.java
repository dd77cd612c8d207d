package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Consumer;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

/**
 * Передаёт связь упражнения и подхода во фрагмент SelectExercisesToAddToSession
 */
final class SelectExercisesSessionExerciseConsumer implements Consumer {
    private final Object fragment;
    /**
     * The fragment is cast on every call, so a wrong type fails only when elements reach this
     * consumer.
     */
    public SelectExercisesSessionExerciseConsumer(Object t) { this.fragment = t; }

    @Override public void accept(Object value) { SelectExercisesToAddToSession t =  (SelectExercisesToAddToSession) fragment;
        t.storeExercise((SessionExercise) value); }
}
