/*
 * Adapts startSession to the annimon stream Consumer interface, so a Consumer<UUID> callback
 * starts a session on one fixed ExerciseFragment for each UUID it accepts.
 */
package com.evsabex.dpt;

import com.annimon.stream.function.Consumer;

import java.util.UUID;

/**
 * Gives every session UUID to the ExerciseFragment captured here.
 */
final class ExerciseFragmentUuidConsumer implements Consumer<UUID> {
    private final ExerciseFragment fragment;

    private final void dispatch(UUID object) {
        this.fragment.startSession(object);
    }

    public ExerciseFragmentUuidConsumer(ExerciseFragment receiver) {
        this.fragment = receiver;
    }

    @Override
    public final void accept(UUID value) {
        this.dispatch(value);
    }
}
