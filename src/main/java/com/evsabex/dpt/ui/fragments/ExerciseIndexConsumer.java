/*
 * Stream consumer that passes each integer it receives, unchanged, to the exercises fragment's
 * moveSessionExerciseUp, holding only the fragment.
 */
package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Consumer;

final class ExerciseIndexConsumer implements Consumer<Integer> {

    private final ViewExercisesFragment fragment;

    public ExerciseIndexConsumer(ViewExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void accept(final Integer t) {
        fragment.moveSessionExerciseUp(t);
    }
}
