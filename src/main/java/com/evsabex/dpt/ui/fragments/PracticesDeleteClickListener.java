/*
 * Dialog click listener that keeps a stream of practice sessions from construction and passes it,
 * with the dialog and button index, to the fragment's deleteSessions.
 */
package com.evsabex.dpt.ui.fragments;

import android.content.DialogInterface;

import com.annimon.stream.Stream;
import com.evsabex.dpt.model.practicesession.PracticeSession;

final class PracticesDeleteClickListener implements DialogInterface.OnClickListener {

    private final ViewPracticeListFragment fragment;

    /**
     * The same stream object is handed over on every click; it is never rebuilt here.
     */
    private final Stream<PracticeSession> stream;

    public PracticesDeleteClickListener(
            final ViewPracticeListFragment fragment, final Stream<PracticeSession> stream) {
        this.fragment = fragment;
        this.stream = stream;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.deleteSessions(stream, dialog, which);
    }
}
