package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Consumer;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

/**
 * Передаёт связь упражнения и подхода во фрагмент AddExercisesToSessions
 */
final class AddExercisesSessionExerciseConsumer implements Consumer<SessionExercise> {
    private final AddExercisesToSessions fragment;
    /**
     * Each session exercise goes to the fragment, which stores it.
     */
    public AddExercisesSessionExerciseConsumer(AddExercisesToSessions t) { this.fragment = t; }

    @Override public void accept(SessionExercise value) {
        fragment.storeExercise(value); }
}
