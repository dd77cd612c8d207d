package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

/**
 * Передаёт связь упражнения и подхода во фрагмент AddExercisesToSessions
 */
final class AddExercisesSessionExerciseFunction implements Function<SessionExercise, SessionExercise> {
    private final AddExercisesToSessions fragment;
    /**
     * Returns what the fragment call returns.
     */
    public AddExercisesSessionExerciseFunction(AddExercisesToSessions t) { this.fragment = t; }

    @Override public SessionExercise apply(SessionExercise value) {
        return fragment.assignOrder(value); }
}
