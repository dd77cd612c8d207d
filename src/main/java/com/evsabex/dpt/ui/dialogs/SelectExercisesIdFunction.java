/*
 * Maps each UUID to a SessionExercise built by the held fragment. Because it calls an instance
 * method, the fragment's current state decides the result.
 */
package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

import java.util.UUID;

/**
 * Передаёт идентификатор во фрагмент SelectExercisesToAddToSession
 */
final class SelectExercisesIdFunction implements Function<UUID, SessionExercise> {
    private final SelectExercisesToAddToSession fragment;
    /**
     * The constructor parameter holds the fragment.
     */
    public SelectExercisesIdFunction(SelectExercisesToAddToSession t) { this.fragment = t; }

    @Override public SessionExercise apply(UUID id) {
        // Whatever the fragment returns is passed on unchanged.
        return fragment.createSessionExercise(id); }
}
