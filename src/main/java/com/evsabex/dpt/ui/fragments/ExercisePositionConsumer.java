/*
 * Stream consumer that passes each integer it receives, unchanged, to the exercises fragment's
 * moveSessionExerciseDown, holding only the fragment.
 */
package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Consumer;

final class ExercisePositionConsumer implements Consumer<Integer> {

    private final ViewExercisesFragment fragment;

    public ExercisePositionConsumer(ViewExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void accept(final Integer object) {
        fragment.moveSessionExerciseDown(object);
    }
}
