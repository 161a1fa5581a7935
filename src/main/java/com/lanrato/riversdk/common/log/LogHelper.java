package com.lanrato.riversdk.common.log;

import android.util.Log;

/**
 * The SDK's log: lines go to android.util.Log under the given tag; debug lines only while debug is on.
 */
public class LogHelper {

    private static boolean debug = true;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
