/*
 * Consumer bound to one practice session; for each exercise id it receives, it calls the exercises
 * fragment's addSessionExercise with that session and the id.
 */
package com.evsabex.dpt.ui.fragments;

import com.annimon.stream.function.Consumer;
import com.evsabex.dpt.model.practicesession.PracticeSession;

import java.util.UUID;

final class PracticeExerciseIdConsumer implements Consumer<UUID> {

    private final ViewExercisesFragment fragment;

    /**
     * Shared by every id this consumer receives.
     */
    private final PracticeSession session;

    public PracticeExerciseIdConsumer(ViewExercisesFragment fragment, PracticeSession session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override public void accept(final UUID exerciseId) {
        fragment.addSessionExercise(session, exerciseId);
    }
}
