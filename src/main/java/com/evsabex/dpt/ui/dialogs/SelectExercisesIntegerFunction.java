package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;

/**
 * Передаёт позицию во фрагмент SelectExercisesToAddToSession
 */
final class SelectExercisesIntegerFunction implements Function {
    private final Object fragment;
    /**
     * The constructor parameter holds the fragment. The Integer given to apply is the position.
     */
    public SelectExercisesIntegerFunction(Object i) { this.fragment = i; }

    @Override public Object apply(Object i) { SelectExercisesToAddToSession position =  (SelectExercisesToAddToSession) fragment;
        return position.getExerciseCursor((Integer) i); }
}
