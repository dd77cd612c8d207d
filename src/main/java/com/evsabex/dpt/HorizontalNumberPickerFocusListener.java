/*
 * Forwards focus changes of a view to onValueTextFocusChange on the HorizontalNumberPicker given
 * at construction. It passes both the view and whether that view gained or lost focus.
 */
package com.evsabex.dpt;

import android.view.View;

final class HorizontalNumberPickerFocusListener implements View.OnFocusChangeListener {
    private final HorizontalNumberPicker picker;

    private final void dispatch(View view, boolean hasFocus) {
        this.picker.onValueTextFocusChange(view, hasFocus);
    }

    public HorizontalNumberPickerFocusListener(HorizontalNumberPicker receiver) {
        this.picker = receiver;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.dispatch(view, hasFocus);
    }
}
