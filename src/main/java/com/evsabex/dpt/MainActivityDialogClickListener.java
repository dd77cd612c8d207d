/*
 * Turns a dialog button click into a call to launchPurchaseFlow on the MainActivity given at
 * construction, passing the dialog and the pressed button's index through unchanged.
 */
package com.evsabex.dpt;

import android.content.DialogInterface;

final class MainActivityDialogClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    private final void dispatch(DialogInterface dialog, int which) {
        this.activity.launchPurchaseFlow(dialog, which);
    }

    public MainActivityDialogClickListener(MainActivity receiver) {
        this.activity = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
