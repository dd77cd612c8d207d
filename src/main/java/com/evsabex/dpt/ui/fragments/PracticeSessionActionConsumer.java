/*
 * Consumer that passes each practice session it receives to the practice list fragment's
 * completeSession, keeping only the fragment reference.
 */
package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Consumer;
import com.evsabex.dpt.model.practicesession.PracticeSession;

final class PracticeSessionActionConsumer implements Consumer<PracticeSession> {

    private final ViewPracticeListFragment fragment;

    public PracticeSessionActionConsumer(ViewPracticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void accept(final PracticeSession t) {
        fragment.completeSession(t);
    }
}
