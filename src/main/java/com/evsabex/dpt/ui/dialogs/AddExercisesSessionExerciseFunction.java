package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

/**
 * Передаёт связь упражнения и подхода во фрагмент AddExercisesToSessions
 */
final class AddExercisesSessionExerciseFunction implements Function {
    private final Object fragment;
    /**
     * Returns what the fragment call returns. A value that is not a SessionExercise or null throws
     * on cast.
     */
    public AddExercisesSessionExerciseFunction(Object t) { this.fragment = t; }

    @Override public Object apply(Object value) { AddExercisesToSessions t =  (AddExercisesToSessions) fragment;
        return t.assignOrder((SessionExercise) value); }
}
