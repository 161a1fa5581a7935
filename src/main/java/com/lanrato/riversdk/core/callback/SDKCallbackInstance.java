/*
 * Holds one callback per SDKCallbackType in a process-wide singleton. Setting a type again
 * replaces the earlier callback, and a type never set reads as null. Callbacks are stored as
 * Object, so a reader must cast to the type it expects.
 */
package com.lanrato.riversdk.core.callback;

import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps the game's callbacks by kind, so the SDK's screens can answer them later.
 */
public class SDKCallbackInstance {

    public enum SDKCallbackType {
        LOGIN, SWITCH_ACCOUNT, ACCOUNT_BIND
    }

    private static final SDKCallbackInstance INSTANCE = new SDKCallbackInstance();

    private final Map<SDKCallbackType, Object> callbacks = new EnumMap<>(SDKCallbackType.class);

    public static SDKCallbackInstance getInstance() {
        return INSTANCE;
    }

    public synchronized void setCallback(SDKCallbackType type, Object callback) {
        callbacks.put(type, callback);
    }

    public synchronized Object getCallback(SDKCallbackType type) {
        return callbacks.get(type);
    }
}
