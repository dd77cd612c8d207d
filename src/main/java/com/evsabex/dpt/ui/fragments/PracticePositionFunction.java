/*
 * Maps a list position to a practice session by asking the practice list fragment's findSessionAt,
 * each time the function is applied.
 */
package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Function;
import com.evsabex.dpt.model.practicesession.PracticeSession;

final class PracticePositionFunction implements Function<Integer, PracticeSession> {
    private final ViewPracticeListFragment fragment;

    public PracticePositionFunction(final ViewPracticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PracticeSession apply(final Integer i) {
        return fragment.findSessionAt(i);
    }
}
