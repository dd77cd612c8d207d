package com.evsabex.dpt;

import android.view.View;

/**
 * Sends every view click to the MainActivity given at construction.
 */
final class MainActivityClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private final void dispatch(View view) {
        this.activity.onToolbarNavigationClick(view);
    }

    public MainActivityClickListener(MainActivity receiver) {
        this.activity = receiver;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
