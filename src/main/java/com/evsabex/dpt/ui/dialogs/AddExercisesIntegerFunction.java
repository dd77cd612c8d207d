package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;

/**
 * Передаёт позицию во фрагмент AddExercisesToSessions
 */
final class AddExercisesIntegerFunction implements Function {
    private final Object fragment;
    /**
     * The constructor parameter holds the fragment, not a position. Only the argument of apply is
     * the position.
     */
    public AddExercisesIntegerFunction(Object i) { this.fragment = i; }

    @Override public Object apply(Object i) { AddExercisesToSessions position =  (AddExercisesToSessions) fragment;
        return position.getSessionCursor((Integer) i); }
}
