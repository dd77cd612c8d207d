package com.evsabex.dpt;

import android.view.View;

/**
 * Sends focus changes to the HorizontalNumberPicker given at construction.
 */
final class HorizontalNumberPickerFocusListener implements View.OnFocusChangeListener {
    private final Object picker;

    private final void dispatch(View view, boolean hasFocus) {
        ((HorizontalNumberPicker) this.picker)._lambda$_com_evsabex_dpt_HorizontalNumberPicker_lambda$1(view, hasFocus);
    }

    /**
     * The receiver is kept as Object and cast on every focus change, so a wrong type fails only
     * then.
     */
    public HorizontalNumberPickerFocusListener(Object receiver) {
        this.picker = receiver;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.dispatch(view, hasFocus);
    }
}
