package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Consumer;

import java.util.UUID;

/**
 * Передаёт идентификатор во фрагмент AddExercisesToSessions
 */
final class AddExercisesIdConsumer implements Consumer {
    private final Object fragment;
    /**
     * The fragment is cast on each call. A value that is not a UUID or null throws there.
     */
    public AddExercisesIdConsumer(Object t) { this.fragment = t; }

    @Override public void accept(Object value) { AddExercisesToSessions t =  (AddExercisesToSessions) fragment;
        t.addExercisesToSession((UUID) value); }
}
