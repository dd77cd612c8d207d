package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Consumer;

import java.util.UUID;

/**
 * Передаёт идентификатор во фрагмент AddExercisesToSessions
 */
final class AddExercisesIdConsumer implements Consumer<UUID> {
    private final AddExercisesToSessions fragment;
    /**
     * Each session UUID goes to the fragment.
     */
    public AddExercisesIdConsumer(AddExercisesToSessions t) { this.fragment = t; }

    @Override public void accept(UUID value) {
        fragment.addExercisesToSession(value); }
}
