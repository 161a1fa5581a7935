package com.lanrato.riversdk.tips;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.lanrato.riversdk.common.log.LogHelper;

/** Shows an error message to the player as a toast (a long one when longToast). */
public class ErrorTips {
    public static void show(Activity activity, int code, String msg, boolean longToast) {
        LogHelper.w("ErrorTips", "code=" + code + " msg=" + msg);
        if (activity == null || msg == null || msg.isEmpty()) {
            return;
        }
        Toast toast = Toast.makeText(activity, msg, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
