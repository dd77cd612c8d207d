package com.evsabex.dpt;

import android.os.Bundle;

import com.annimon.stream.function.Consumer;

import java.util.UUID;

/**
 * Pairs each UUID with the Bundle captured at construction, then calls a static ExerciseFragment
 * method.
 */
final class ExerciseFragmentBundleConsumer implements Consumer<UUID> {
    private final Bundle args;

    private final void dispatch(UUID object) {
        ExerciseFragment.putSessionUuid(this.args, object);
    }

    public ExerciseFragmentBundleConsumer(Bundle args) {
        this.args = args;
    }

    @Override
    public final void accept(UUID value) {
        this.dispatch(value);
    }
}
