package com.lanrato.riversdk.core.model;

import android.os.Bundle;

/**
 * Typed values by key, kept in a Bundle.
 */
public class DataBundle {

    private final Bundle bundle;

    public DataBundle() {
        this(new Bundle());
    }

    public DataBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public DataBundle putStringData(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public String getStringData(String key) {
        return bundle.getString(key);
    }

    public String getStringData(String key, String def) {
        String v = bundle.getString(key);
        return v == null ? def : v;
    }

    public DataBundle putBoolData(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    /** A boolean, or the text "true"/"false"/"1"/"0" stored under the key. */
    public boolean getBoolData(String key, boolean def) {
        Object v = bundle.get(key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof String) {
            String s = ((String) v).trim();
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        return def;
    }

    public DataBundle putIntData(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    /** An int, or a number stored as text under the key. */
    public int getIntData(String key, int def) {
        Object v = bundle.get(key);
        if (v instanceof Integer) return (Integer) v;
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public boolean containsKey(String key) {
        return bundle.containsKey(key);
    }
}
