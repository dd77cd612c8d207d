/*
 * Consumer bound to one practice session; each session exercise it receives goes, with that fixed
 * session, to the practice list fragment's copySessionExercise.
 */
package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Consumer;
import com.evsabex.dpt.model.practicesession.PracticeSession;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;

final class PracticeSessionExerciseConsumer implements Consumer<SessionExercise> {

    private final ViewPracticeListFragment fragment;

    /**
     * The same session is passed on every accept call, so one instance serves a single session.
     */
    private final PracticeSession session;

    public PracticeSessionExerciseConsumer(
            ViewPracticeListFragment fragment, PracticeSession session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override public void accept(final SessionExercise sessionExercise) {
        fragment.copySessionExercise(session, sessionExercise);
    }
}
