package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrato.riversdk.stub.SdkServer;

import org.cocos2dx.lib.EngineLog;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared test start: server stand-in, SDK pointed at it, AppActivity launched until the SDK init answers. */
public class TestHarness {
    private static SdkServer server;

    public static synchronized SdkServer server() {
        if (server == null) {
            server = SdkServer.current() != null ? SdkServer.current() : SdkServer.start();
        }
        System.setProperty("riversdk.baseUrl", server.baseUrl());
        return server;
    }

    public static AppActivity startApp() {
        server();
        EngineLog.clear();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        awaitCall("nativeSDKInitSuccess()");
        return activity;
    }

    /** Runs the main looper until done; ms is looper time (System.currentTimeMillis() reads it in this
     *  instrumented package), advanced 20 ms per 20 ms of sleep, so at least as much real time. */
    public static boolean runUntil(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits until the engine has received call, e.g. "nativeLoginSuccess()". */
    public static void awaitCall(String call) {
        if (!runUntil(() -> EngineLog.calls().contains(call), 10000)) throw new AssertionError(call + " not in " + EngineLog.calls());
    }

    /** Waits for a request to path beyond the first `before` ones and gives the last one. */
    public static SdkServer.Request awaitRequest(String path, int before) {
        SdkServer s = server();
        if (!runUntil(() -> s.requests(path).size() > before, 10000)) throw new AssertionError("no request to " + path);
        return s.last(path);
    }
}
