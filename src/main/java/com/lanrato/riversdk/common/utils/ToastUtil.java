/*
 * Shows short toasts, either from a string resource looked up by name or from given text, at the
 * bottom unless a gravity is passed. A null context, a null name, or null or empty text shows
 * nothing. A resource name with no match yields an empty string through ResourceUtils.getString,
 * and that is skipped as well.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    public static void toastByResName(Context context, String resName) {
        toastByResName(context, resName, Gravity.BOTTOM);
    }

    public static void toastByResName(Context context, String resName, int gravity) {
        if (context == null || resName == null) {
            return;
        }
        toastByData(context, ResourceUtils.getString(context, resName), gravity);
    }

    public static void toastByData(Context context, String msg) {
        toastByData(context, msg, Gravity.BOTTOM);
    }

    public static void toastByData(Context context, String msg, int gravity) {
        if (context == null || msg == null || msg.isEmpty()) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
