/*
 * Maps an id to a session exercise through the exercises fragment's findSessionExercise; the
 * lookup runs each time the function is applied, not when it is built.
 */
package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Function;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

import java.util.UUID;

final class SessionExerciseIdFunction implements Function<UUID, SessionExercise> {

    private final ViewExercisesFragment fragment;

    public SessionExerciseIdFunction(ViewExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public SessionExercise apply(final UUID object) {
        return fragment.findSessionExercise(object);
    }
}
