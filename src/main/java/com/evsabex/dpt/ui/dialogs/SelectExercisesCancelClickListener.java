/*
 * Passes each click it receives straight to the fragment's cancelDialog, with the same dialog and
 * which values.
 */
package com.evsabex.dpt.ui.dialogs;

import android.content.DialogInterface;

/**
 * Обработчик нажатия в диалоге SelectExercisesToAddToSession
 */
final class SelectExercisesCancelClickListener implements DialogInterface.OnClickListener {
    private final SelectExercisesToAddToSession fragment;
    /**
     * The fragment given here gets every click, and the listener keeps it for as long as the
     * listener lives.
     */
    public SelectExercisesCancelClickListener(SelectExercisesToAddToSession t) { this.fragment = t; }

    @Override public void onClick(DialogInterface dialog, int which) {
        fragment.cancelDialog(dialog, which); }
}
