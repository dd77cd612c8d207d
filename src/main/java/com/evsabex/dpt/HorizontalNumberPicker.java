package com.evsabex.dpt;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A value between min and max, shown as an editable number between a "-" and a "+" button. Like
 * NumberPicker, only the user's changes reach the listener; setValue does not.
 */
public class HorizontalNumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(HorizontalNumberPicker picker, int oldVal, int newVal);
    }

    private final Button decrementButton;
    private final Button incrementButton;
    private final EditText valueText;
    private int minValue;
    private int maxValue;
    private int value;
    private OnValueChangeListener onValueChangeListener;

    public HorizontalNumberPicker(Context context) {
        this(context, null);
    }

    public HorizontalNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        decrementButton = new Button(context);
        decrementButton.setText("-");
        decrementButton.setOnClickListener(view -> changeValue(value - 1));

        valueText = new EditText(context);
        valueText.setInputType(InputType.TYPE_CLASS_NUMBER);
        valueText.setEms(3);
        valueText.setGravity(Gravity.CENTER);
        valueText.setOnFocusChangeListener(new HorizontalNumberPickerFocusListener(this));
        valueText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                takeTypedValue(s.toString());
            }
        });

        incrementButton = new Button(context);
        incrementButton.setText("+");
        incrementButton.setOnClickListener(view -> changeValue(value + 1));

        addView(decrementButton);
        addView(valueText);
        addView(incrementButton);
    }

    /**
     * Commits the typed number when the text field loses focus, clamped to min..max. Text that is
     * no number puts the current value back.
     */
    void onValueTextFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        try {
            changeValue(Integer.parseInt(valueText.getText().toString()));
        } catch (NumberFormatException e) {
            setValue(value);
        }
    }

    /**
     * A number typed within min..max is taken as it is typed, leaving the text as typed; other
     * text waits for the focus loss.
     */
    private void takeTypedValue(String text) {
        try {
            int typed = Integer.parseInt(text);
            if (typed >= minValue && typed <= maxValue && typed != value) {
                int oldValue = value;
                value = typed;
                if (onValueChangeListener != null) {
                    onValueChangeListener.onValueChange(this, oldValue, value);
                }
            }
        } catch (NumberFormatException e) {
            // Not a number yet: left to the focus loss.
        }
    }

    private void changeValue(int newValue) {
        int oldValue = value;
        setValue(newValue);
        if (value != oldValue && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, value);
        }
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Values outside min..max are clamped; the text always shows the value kept.
     */
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        valueText.setText(String.valueOf(this.value));
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangedListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        decrementButton.setEnabled(enabled);
        valueText.setEnabled(enabled);
        incrementButton.setEnabled(enabled);
    }
}
