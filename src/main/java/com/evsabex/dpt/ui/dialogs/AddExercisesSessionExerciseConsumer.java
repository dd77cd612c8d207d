package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Consumer;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

/**
 * Передаёт связь упражнения и подхода во фрагмент AddExercisesToSessions
 */
final class AddExercisesSessionExerciseConsumer implements Consumer {
    private final Object fragment;
    /**
     * The fragment is cast on every call, so a wrong fragment type fails only when the stream
     * runs.
     */
    public AddExercisesSessionExerciseConsumer(Object t) { this.fragment = t; }

    @Override public void accept(Object value) { AddExercisesToSessions t =  (AddExercisesToSessions) fragment;
        t.storeExercise((SessionExercise) value); }
}
