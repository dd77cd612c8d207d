/*
 * Consumer that passes each session exercise it receives to the exercises fragment's
 * deleteSessionExercise, keeping only the fragment reference.
 */
package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Consumer;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

final class SessionExerciseConsumer implements Consumer<SessionExercise> {

    private final ViewExercisesFragment fragment;

    public SessionExerciseConsumer(ViewExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void accept(final SessionExercise object) {
        fragment.deleteSessionExercise(object);
    }
}
