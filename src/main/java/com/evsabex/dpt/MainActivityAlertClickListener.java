package com.evsabex.dpt;

import android.content.DialogInterface;

/**
 * Sends every dialog click to the static MainActivity.dismissDialog. It holds no state.
 */
final class MainActivityAlertClickListener implements DialogInterface.OnClickListener {

    private final void dispatch(DialogInterface dialog, int which) {
        MainActivity.dismissDialog(dialog, which);
    }

    public MainActivityAlertClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
