package com.evsabex.dpt.ui.dialogs;

import android.content.DialogInterface;

/**
 * Обработчик нажатия в диалоге SelectExercisesToAddToSession
 */
final class SelectExercisesSecondOnClickListener implements DialogInterface.OnClickListener {
    private final Object fragment;
    /**
     * Holds the fragment while the dialog keeps this listener. The dialog and which are forwarded
     * unchanged.
     */
    public SelectExercisesSecondOnClickListener(Object t) { this.fragment = t; }

    @Override public void onClick(DialogInterface dialog, int which) { SelectExercisesToAddToSession t =  (SelectExercisesToAddToSession) fragment;
        t.cancelDialog(dialog, which); }
}
