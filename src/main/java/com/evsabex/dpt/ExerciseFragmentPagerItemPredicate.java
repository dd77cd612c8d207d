package com.evsabex.dpt;

import com.annimon.stream.function.Predicate;

/**
 * Raw Predicate: every tested value is cast to ExerciseFragment.SamplePagerItem, so other types
 * throw ClassCastException.
 */
final class ExerciseFragmentPagerItemPredicate implements Predicate {

    private final boolean dispatch(Object value) {
        return ExerciseFragment.isAttemptsItem(((ExerciseFragment.SamplePagerItem) value));
    }

    public ExerciseFragmentPagerItemPredicate() {
    }

    @Override
    public final boolean test(Object value) {
        return this.dispatch(value);
    }
}
