/*
 * Consumer that hands each dialog fragment to the practice list fragment's
 * onEditPracticeDismissed, with no state apart from the fragment reference.
 */
package com.evsabex.dpt.ui.fragments;

import android.support.v4.app.DialogFragment;

import com.annimon.stream.function.Consumer;

final class PracticesDialogConsumer implements Consumer<DialogFragment> {
    private final ViewPracticeListFragment fragment;

    public PracticesDialogConsumer(final ViewPracticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(final DialogFragment dialog) {
        fragment.onEditPracticeDismissed(dialog);
    }
}
