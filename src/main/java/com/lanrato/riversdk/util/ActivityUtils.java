package com.lanrato.riversdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

/**
 * Activity state checks, click throttling and the SDK's time stamp.
 */
public class ActivityUtils {

    private static final long CLICK_INTERVAL_MS = 500;
    private static long lastClickTime = 0;

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** True for an Activity that is neither finishing nor destroyed. */
    public static boolean isActivityValid(Context context) {
        return context instanceof Activity && isActivityAlive((Activity) context);
    }

    public static boolean isValid(Activity activity) {
        return isActivityAlive(activity);
    }

    /** True when called again within 500 ms of the last accepted click. */
    public static synchronized boolean isClickTooFast() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Seconds since the epoch, as text. */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
