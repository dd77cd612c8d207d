package com.evsabex.dpt;

import android.os.Bundle;

import com.annimon.stream.function.Consumer;

import java.util.UUID;

/**
 * Raw Consumer that pairs each UUID with the Bundle captured at construction, then calls a static
 * ExerciseFragment method.
 */
final class ExerciseFragmentBundleConsumer implements Consumer {
    private final Object args;

    private final void dispatch(Object object) {
        ExerciseFragment.putSessionUuid(((Bundle) this.args), ((UUID) object));
    }

    public ExerciseFragmentBundleConsumer(Object param1) {
        this.args = param1;
    }

    @Override
    public final void accept(Object value) {
        this.dispatch(value);
    }
}
