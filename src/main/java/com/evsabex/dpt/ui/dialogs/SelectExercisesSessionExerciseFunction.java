package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

/**
 * Передаёт связь упражнения и подхода во фрагмент SelectExercisesToAddToSession
 */
final class SelectExercisesSessionExerciseFunction implements Function {
    private final Object fragment;
    /**
     * Returns what the fragment call returns. A value that is not a SessionExercise or null throws
     * on cast.
     */
    public SelectExercisesSessionExerciseFunction(Object t) { this.fragment = t; }

    @Override public Object apply(Object value) { SelectExercisesToAddToSession t =  (SelectExercisesToAddToSession) fragment;
        return t.assignOrder((SessionExercise) value); }
}
