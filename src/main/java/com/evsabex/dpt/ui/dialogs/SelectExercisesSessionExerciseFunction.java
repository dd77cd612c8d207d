package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

/**
 * Передаёт связь упражнения и подхода во фрагмент SelectExercisesToAddToSession
 */
final class SelectExercisesSessionExerciseFunction implements Function<SessionExercise, SessionExercise> {
    private final SelectExercisesToAddToSession fragment;
    /**
     * Returns what the fragment call returns.
     */
    public SelectExercisesSessionExerciseFunction(SelectExercisesToAddToSession t) { this.fragment = t; }

    @Override public SessionExercise apply(SessionExercise value) {
        return fragment.assignOrder(value); }
}
