package com.lanrato.riversdk.core.monitor.utils;

import java.util.HashMap;
import java.util.Map;

public class TrackEventUtil {

    /** A fresh, small map for one event's values. */
    public static Map<String, Object> getSuitableMap() {
        return new HashMap<>(4);
    }
}
