/*
 * Keeps one static Activity, set through setActivity, and applies requested screen orientations to
 * it on its UI thread. setActivity must be called first: until then, lockToOrientation returns -1
 * and unlockOrientation does nothing.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

public class PlatformBridge {
    private static Activity sActivity;

    public static void setActivity(Activity activity) { // 设置activity
        sActivity = activity;
    }

    /**
     * Returns 0 once the change is handed to runOnUiThread, not after it takes effect;
     * newOrientation is passed on without any check.
     */
    public static int lockToOrientation(final int newOrientation) {  // 切换屏幕
        if (sActivity == null) {
            return -1;
        }
        Log.d("PlatformBridge", "lockToOrientation: " + newOrientation);
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sActivity.setRequestedOrientation(newOrientation);
            }
        });
        return 0;
    }

    public static void unlockOrientation() {
        if (sActivity == null) {
            return;
        }
        Log.d("PlatformBridge", "unlockOrientation");
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // UNSPECIFIED hands the choice back to the system and undoes an earlier lock.
                sActivity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        });
    }

}
