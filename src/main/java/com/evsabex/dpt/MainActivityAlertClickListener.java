package com.evsabex.dpt;

import android.content.DialogInterface;

/**
 * Sends every dialog click to the static
 * MainActivity._lambda$_com_evsabex_dpt_MainActivity_lambda$7. It holds no state.
 */
final class MainActivityAlertClickListener implements DialogInterface.OnClickListener {

    private final void dispatch(DialogInterface dialog, int which) {
        MainActivity._lambda$_com_evsabex_dpt_MainActivity_lambda$7(dialog, which);
    }

    public MainActivityAlertClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
