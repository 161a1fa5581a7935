package com.lanrato.riversdk.util;

import android.util.Patterns;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Text and JSON helpers.
 */
public class JsonUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isSamePassword(String pwd, String confirmPwd) {
        return pwd != null && pwd.equals(confirmPwd);
    }

    public static boolean isValidEmail(CharSequence email) {
        return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** JSON text of a JSONObject, JSONArray or Map; other values as their string, null as "". */
    public static String toJson(Object obj) {
        if (obj == null) return "";
        if (obj instanceof Map) return new JSONObject((Map<?, ?>) obj).toString();
        if (obj instanceof JSONObject || obj instanceof JSONArray) return obj.toString();
        return GsonUtils.getGson().toJson(obj);
    }

    public static String toJsonString(Object obj) {
        return toJson(obj);
    }

    /** Text for a log line: like toJson, but "null" for null. */
    public static String toLogString(Object obj) {
        return obj == null ? "null" : toJson(obj);
    }
}
