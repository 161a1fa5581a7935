/*
 * Collects request parameters as strings in insertion order. Both obtain forms turn each non-null
 * value into text with String.valueOf, so an Integer 5 becomes "5", and they skip nulls. put also
 * ignores a null value, so no null ever lands in the map. Putting an existing key replaces its
 * value but keeps its first position.
 */
package com.lanrato.riversdk.core.model;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one server request (the public params and the sign are added when it is sent).
 */
public class RequestEntity {

    private final Map<String, String> params = new LinkedHashMap<>();

    public static RequestEntity obtain(Bundle bundle) {
        RequestEntity entity = new RequestEntity();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object v = bundle.get(key);
                if (v != null) entity.params.put(key, String.valueOf(v));
            }
        }
        return entity;
    }

    public static RequestEntity obtain(Map<String, ?> map) {
        RequestEntity entity = new RequestEntity();
        if (map != null) {
            for (Map.Entry<String, ?> e : map.entrySet()) {
                if (e.getValue() != null) entity.params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return entity;
    }

    public RequestEntity put(String key, String value) {
        if (value != null) params.put(key, value);
        return this;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show in later reads and sends.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
