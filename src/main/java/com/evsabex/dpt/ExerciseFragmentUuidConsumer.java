package com.evsabex.dpt;

import com.annimon.stream.function.Consumer;

import java.util.UUID;

/**
 * Raw Consumer: every value is cast to UUID and given to the ExerciseFragment captured here.
 */
final class ExerciseFragmentUuidConsumer implements Consumer {
    private final Object fragment;

    private final void dispatch(Object object) {
        ((ExerciseFragment) this.fragment).startSession(((UUID) object));
    }

    public ExerciseFragmentUuidConsumer(Object receiver) {
        this.fragment = receiver;
    }

    @Override
    public final void accept(Object value) {
        this.dispatch(value);
    }
}
