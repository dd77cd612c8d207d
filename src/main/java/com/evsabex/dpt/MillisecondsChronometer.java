package com.evsabex.dpt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Text view that counts up the elapsed time since its base.
 */
public class MillisecondsChronometer extends AppCompatTextView {

    private static final int TICK_WHAT = 2;

    /**
     * Refresh interval. The text shows whole seconds, so it lags by at most 50 ms.
     */
    private static final int DELAY_MILLIS = 50;

    private long mBase;

    private boolean mVisible;
    private boolean mStarted;

    private boolean mRunning;

    private StringBuilder mFormatBuilder;
    /**
     * Reused by formatElapsedTime so that no buffer is allocated on each tick.
     */
    private StringBuilder mRecycle = new StringBuilder(8);

    /**
     * Initialize this Chronometer object.
     * Sets the base to the current time.
     */
    public MillisecondsChronometer(Context context) {
        this(context, null, 0);
    }

    /**
     * Initialize with standard view layout parameters.
     */
    public MillisecondsChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MillisecondsChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MillisecondsChronometer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        // The format is read from the first attribute of the styleable and only sizes
        // mFormatBuilder.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MillisecondsChronometer, defStyleAttr, defStyleRes);
        setFormat(a.getString(0));
        Typeface tf = Typeface.create("Roboto", Typeface.NORMAL);
        getPaint().setTypeface(tf);
        a.recycle();

        init();
    }

    /**
     * Initialize the Chronometer.
     * Sets base to current time.
     */
    private void init() {
        // The base defaults to now, so the display reads zero until setBase is called.
        mBase = SystemClock.elapsedRealtime();
        updateText(mBase);
    }

    private void updateRunning() {
        // Ticks only while started and the window is visible. Otherwise pending messages are
        // removed, so a hidden view gets no callbacks.
        boolean running = mVisible && mStarted;
        if (running != mRunning) {
            if (running) {
                updateText(SystemClock.elapsedRealtime());
                mHandler.sendMessageDelayed(Message.obtain(mHandler, TICK_WHAT), DELAY_MILLIS);
            } else {
                mHandler.removeMessages(TICK_WHAT);
            }
            mRunning = running;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // Rescheduling only while mRunning is set ends the tick chain once updateRunning
            // clears it.
            if (mRunning) {
                updateText(SystemClock.elapsedRealtime());
                sendMessageDelayed(Message.obtain(this, TICK_WHAT), DELAY_MILLIS);
            }
        }
    };

    // Update the displayed text in TextView
    private synchronized void updateText(long now) {
        long seconds = now - mBase;
        // Milliseconds are truncated to whole seconds, so 65 999 ms shows as 65 s.
        seconds /= 1000;
        String text = DateUtils.formatElapsedTime(mRecycle, seconds);

        // A four-character result such as "5:07" gets a leading zero and becomes "05:07".
        if (text.length() == 4) {
            text = "0" + text;
        }

        setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVisible = false;
        updateRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(MillisecondsChronometer.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MillisecondsChronometer.class.getName());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == VISIBLE;
        updateRunning();
    }

    /**
     * Set the time that the count-up timer is in reference to.
     *
     * @param base Use the {@link SystemClock#elapsedRealtime} time base.
     */
    public void setBase(long base) {
        // The text refreshes at once, so a new base shows even while stopped.
        mBase = base;
        updateText(SystemClock.elapsedRealtime());
    }

    /**
     * Allocates the format buffer when a format string is given.
     *
     * @param format the format string.
     */
    public void setFormat(String format) {
        if (format != null && mFormatBuilder == null) {
            mFormatBuilder = new StringBuilder(format.length() * 2);
        }
    }

    /**
     * Start counting up.  This does not affect the base as set from {@link #setBase}, just
     * the view display.
     */
    public void start() {
        mStarted = true;
        updateRunning();
    }

    /**
     * Stop counting up.  This does not affect the base as set from {@link #setBase}, just
     * the view display.
     */
    public void stop() {
        mStarted = false;
        updateRunning();
    }
}
