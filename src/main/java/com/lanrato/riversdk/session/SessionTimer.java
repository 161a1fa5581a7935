package com.lanrato.riversdk.session;

/**
 * Times of the player's last SDK page activity: when a page was asked for and when its web view
 * was built.
 */
public class SessionTimer {

    private static volatile long lastTime;
    private static volatile long webViewCreatedTime;

    public static void setLastTime(long time) {
        lastTime = time;
    }

    public static long getLastTime() {
        return lastTime;
    }

    public static void markWebViewCreated(long time) {
        webViewCreatedTime = time;
        lastTime = time;
    }

    public static long getWebViewCreatedTime() {
        return webViewCreatedTime;
    }
}
