package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Consumer;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

/**
 * Передаёт связь упражнения и подхода во фрагмент SelectExercisesToAddToSession
 */
final class SelectExercisesSessionExerciseConsumer implements Consumer<SessionExercise> {
    private final SelectExercisesToAddToSession fragment;
    /**
     * Each session exercise goes to the fragment, which stores it.
     */
    public SelectExercisesSessionExerciseConsumer(SelectExercisesToAddToSession t) { this.fragment = t; }

    @Override public void accept(SessionExercise value) {
        fragment.storeExercise(value); }
}
