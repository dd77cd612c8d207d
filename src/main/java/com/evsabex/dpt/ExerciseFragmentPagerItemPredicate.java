/*
 * Wraps the static isAttemptsItem check as an annimon stream Predicate. It holds no state, so one
 * instance can test any number of pager items.
 */
package com.evsabex.dpt;

import com.annimon.stream.function.Predicate;

/**
 * Keeps the Attempts tab, through ExerciseFragment.isAttemptsItem.
 */
final class ExerciseFragmentPagerItemPredicate implements Predicate<ExerciseFragment.SamplePagerItem> {

    private final boolean dispatch(ExerciseFragment.SamplePagerItem value) {
        return ExerciseFragment.isAttemptsItem(value);
    }

    public ExerciseFragmentPagerItemPredicate() {
    }

    @Override
    public final boolean test(ExerciseFragment.SamplePagerItem value) {
        return this.dispatch(value);
    }
}
