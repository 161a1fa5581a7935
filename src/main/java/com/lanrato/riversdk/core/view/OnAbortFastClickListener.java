package com.lanrato.riversdk.core.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click to the target unless it comes within the interval after the last passed one.
 */
public abstract class OnAbortFastClickListener implements View.OnClickListener {
    private final long interval;
    private final View.OnClickListener target;
    private long lastClick = -1;

    public OnAbortFastClickListener(long interval, View.OnClickListener target) {
        this.interval = interval;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (lastClick >= 0 && now - lastClick < interval) {
            onClickTooFast(v);
            return;
        }
        lastClick = now;
        target.onClick(v);
    }

    public abstract void onClickTooFast(View v);
}
