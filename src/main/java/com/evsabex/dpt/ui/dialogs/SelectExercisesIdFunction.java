package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;

import java.util.UUID;

/**
 * Передаёт идентификатор во фрагмент SelectExercisesToAddToSession
 */
final class SelectExercisesIdFunction implements Function {
    private final Object fragment;
    /**
     * The constructor parameter holds the fragment. Apply expects a UUID and throws on any other
     * type.
     */
    public SelectExercisesIdFunction(Object i) { this.fragment = i; }

    @Override public Object apply(Object i) { SelectExercisesToAddToSession position =  (SelectExercisesToAddToSession) fragment;
        return position.createSessionExercise((UUID) i); }
}
