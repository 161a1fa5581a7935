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

    /** The text "true" or "1" under the key means true; def when the key has no text. */
    public boolean getBoolData(String key, boolean def) {
        String v = bundle.getString(key);
        return v == null ? def : "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** The number written as text under the key, else def. */
    public int getIntData(String key, int def) {
        try {
            return Integer.parseInt(bundle.getString(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
