/*
 * Consumer that passes each practice session it receives to the practice list fragment's
 * deleteSession; it keeps no state beyond the fragment.
 */
package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Consumer;
import com.evsabex.dpt.model.practicesession.PracticeSession;

final class PracticeSessionConsumer implements Consumer<PracticeSession> {

    private final ViewPracticeListFragment fragment;

    public PracticeSessionConsumer(ViewPracticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void accept(final PracticeSession t) {
        fragment.deleteSession(t);
    }
}
