/*
 * Dialog button listener that binds one practice session when it is built and hands it, with the
 * clicked dialog and button index, to the fragment's saveChanges.
 */
package com.evsabex.dpt.ui.fragments;

import android.content.DialogInterface;

import com.evsabex.dpt.model.practicesession.PracticeSession;

final class EditPracticeSessionClickListener implements DialogInterface.OnClickListener {

    private final EditPracticeDialogFragment fragment;

    /**
     * Fixed at construction, so every click on this listener saves the same session.
     */
    private final PracticeSession session;

    public EditPracticeSessionClickListener(EditPracticeDialogFragment fragment, PracticeSession session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        fragment.saveChanges(session, dialog, which);
    }
}
