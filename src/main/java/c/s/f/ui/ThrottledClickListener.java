/*
 * Forwards a click to the delegate only when more than 500 ms have passed since the last forwarded
 * click. Dropped clicks do not restart the wait, so taps 300 ms and 600 ms after a forwarded one
 * give one more call.
 */
package c.s.f.ui;

import android.view.View;

import java.util.Calendar;

public class ThrottledClickListener implements View.OnClickListener {
    public static final int THROTTLE_INTERVAL_MS = 500;   // 500ms
    private long lastClickTime = 0;
    public  View.OnClickListener delegate;

    public ThrottledClickListener(View.OnClickListener delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        long current = Calendar.getInstance().getTimeInMillis();
        long timeInterval = current - lastClickTime;
        if (timeInterval > THROTTLE_INTERVAL_MS) {
            lastClickTime = current;
            delegate.onClick(v);
        }
    }
}
