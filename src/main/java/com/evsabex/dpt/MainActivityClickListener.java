package com.evsabex.dpt;

import android.view.View;

/**
 * Sends every view click to the MainActivity given at construction. The cast happens per click.
 */
final class MainActivityClickListener implements View.OnClickListener {
    private final Object activity;

    private final void dispatch(View view) {
        ((MainActivity) this.activity)._lambda$_com_evsabex_dpt_MainActivity_lambda$5(view);
    }

    public MainActivityClickListener(Object receiver) {
        this.activity = receiver;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
