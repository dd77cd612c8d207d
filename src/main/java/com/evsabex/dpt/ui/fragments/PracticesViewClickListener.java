/*
 * View click listener that passes the clicked view to the practice list fragment's
 * onCreatePracticeClicked and keeps no other state.
 */
package com.evsabex.dpt.ui.fragments;

import android.view.View;

final class PracticesViewClickListener implements View.OnClickListener {

    private final ViewPracticeListFragment fragment;

    public PracticesViewClickListener(final ViewPracticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.onCreatePracticeClicked(view);
    }
}
