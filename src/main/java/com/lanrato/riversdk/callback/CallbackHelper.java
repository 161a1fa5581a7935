package com.lanrato.riversdk.callback;

import com.lanrato.riversdk.core.callback.SDKCallback;

import java.util.HashMap;
import java.util.Map;

public class CallbackHelper {
    /** Answers the game's callback with the status and a map holding "msg". */
    public static void notifyResult(int statusCode, String msg, SDKCallback callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg == null ? "" : msg);
        callback.onResult(statusCode, map);
    }
}
