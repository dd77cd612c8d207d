/*
 * Dialog click listener that forwards the dialog and the chosen item index to the exercises
 * fragment's selectSorting, with no state of its own.
 */
package com.evsabex.dpt.ui.fragments;

import android.content.DialogInterface;

final class ExercisesDialogClickListener implements DialogInterface.OnClickListener {

    private final ViewExercisesFragment fragment;

    public ExercisesDialogClickListener(ViewExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(final DialogInterface dialog, final int which) {
        fragment.selectSorting(dialog, which);
    }
}
