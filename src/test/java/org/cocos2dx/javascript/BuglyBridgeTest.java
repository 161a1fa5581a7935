/*
 * Robolectric tests that the crash-report bridge sets up the crash reporter when the app starts
 * and passes the game's channel, version and package settings to it. enableBugly controls whether
 * later setting changes are accepted.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.javascript.SDKS.CustomWrapper;
import org.cocos2dx.javascript.SDKS.buglyBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class BuglyBridgeTest {
    @Test
    public void crashReportingStartsWithTheApp() {
        TestHarness.startApp();
        // The app id must come from the wrapper's configuration.
        assertEquals(CustomWrapper.getInstance().getBuglyAppId(), CrashReport.getAppID());
        // The version set at start must be replaced by the one from setAppVersion below.
        assertEquals("2.44", CrashReport.getAppVer());
    }

    @Test
    public void gameSettingsReachBugly() throws Exception {
        AppActivity a = TestHarness.startApp();
        buglyBridge.setAppChannel("test");
        assertEquals("test", CrashReport.getAppChannel());
        buglyBridge.setAppVersion("2.45");
        assertEquals("2.45", CrashReport.getAppVer());
        buglyBridge.setAppPackage("p.q");
        // Bugly keeps the package in its app info (no getter in its API)
        Object info = ReflectionHelpers.callStaticMethod(Class.forName("com.tencent.bugly.proguard.aa"), "a",
                ClassParameter.from(Context.class, a));
        assertEquals("p.q", ReflectionHelpers.getField(info, "c"));
        buglyBridge.enableBugly(false);
        buglyBridge.setAppChannel("off"); // refused while disabled
        buglyBridge.enableBugly(true);
        // After re-enabling, the channel is still the one set before disabling, so the call made
        // while disabled was dropped, not replayed.
        assertEquals("test", CrashReport.getAppChannel());
    }
}
