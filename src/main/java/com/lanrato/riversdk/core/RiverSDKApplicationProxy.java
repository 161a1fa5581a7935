package com.lanrato.riversdk.core;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app context and the activity in front, for the SDK's parts. The activities are kept in the
 * order they came to the front; a finishing one gives way to the one before it.
 */
public class RiverSDKApplicationProxy {

    private static Context context;
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** The last activity brought to the front that is not finishing (else the last one), or null. */
    public static synchronized Activity getCurrentActivity() {
        Activity finishing = null;
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a.isDestroyed()) {
                activities.remove(i);
            } else if (!a.isFinishing()) {
                return a;
            } else if (finishing == null) {
                finishing = a;
            }
        }
        return finishing;
    }

    /** Brings the activity to the front (null does nothing). */
    public static synchronized void setCurrentActivity(Activity activity) {
        if (activity == null) return;
        removeActivity(activity);
        activities.add(new WeakReference<>(activity));
        if (context == null) setContext(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) activities.remove(i);
        }
    }
}
