/*
 * Holds one shared Gson instance; JsonUtils.toJson serializes other objects with it.
 */
package com.lanrato.riversdk.util;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
