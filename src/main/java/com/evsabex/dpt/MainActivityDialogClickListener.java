package com.evsabex.dpt;

import android.content.DialogInterface;

/**
 * Sends a dialog click to the MainActivity given at construction.
 */
final class MainActivityDialogClickListener implements DialogInterface.OnClickListener {
    private final Object activity;

    private final void dispatch(DialogInterface dialog, int which) {
        ((MainActivity) this.activity)._lambda$_com_evsabex_dpt_MainActivity_lambda$8(dialog, which);
    }

    /**
     * The receiver is kept as Object and cast on every click, so a wrong type fails only then.
     */
    public MainActivityDialogClickListener(Object receiver) {
        this.activity = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
