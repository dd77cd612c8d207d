package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.Function;

import java.util.UUID;

/**
 * Передаёт заданный и полученный идентификаторы в AddExercisesToSessions
 */
final class AddExercisesIdPairFunction implements Function {
    private final Object id;
    /**
     * Only the fixed id is kept. It is passed first, and the stream value second.
     */
    public AddExercisesIdPairFunction(Object u) { this.id = u; }

    @Override public Object apply(Object value) {
        return AddExercisesToSessions.createSessionExercise((UUID) id, (UUID) value); }
}
