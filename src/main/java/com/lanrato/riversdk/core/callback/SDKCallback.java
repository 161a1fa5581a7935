package com.lanrato.riversdk.core.callback;

import java.util.Map;

/**
 * The SDK's answer to the game: status 1 is success.
 */
public interface SDKCallback {
    void onResult(int statusCode, Map<String, String> map);
}
