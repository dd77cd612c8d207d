/*
 * Creates a new String array of the requested length.
 */
package com.evsabex.dpt.ui.dialogs;

import com.annimon.stream.function.IntFunction;

/**
 * Создаёт массив строк заданной длины
 */
final class AddExercisesIntFunction implements IntFunction<String[]> {
    public AddExercisesIntFunction () { }

    @Override public String[] apply(int value) {
        // A length of zero gives an empty array, and a negative length throws
        // NegativeArraySizeException.
        return new String[value]; }
}
