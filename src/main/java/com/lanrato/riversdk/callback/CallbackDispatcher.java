/*
 * Passes a status and message straight to CallbackHelper.notifyResult, which skips a null
 * callback.
 */
package com.lanrato.riversdk.callback;

import com.lanrato.riversdk.core.callback.SDKCallback;

public class CallbackDispatcher {
    public static void dispatch(int statusCode, String msg, SDKCallback callback) {
        CallbackHelper.notifyResult(statusCode, msg, callback);
    }
}
