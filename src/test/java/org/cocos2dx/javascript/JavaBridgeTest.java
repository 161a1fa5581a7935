/*
 * Robolectric tests for the device bridge's static calls. They cover battery, screen, memory,
 * vibration, clipboard, orientation and low-memory handling. Inputs go in as system broadcasts,
 * direct bridge calls or the bridge's own orientation listener read by reflection. Results are
 * checked through shadowed system services or native callback strings awaited from the harness.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Vibrator;
import android.view.OrientationEventListener;

import org.cocos2dx.javascript.SDKS.javaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JavaBridgeTest {
    @Test
    public void deviceFacts() {
        AppActivity a = TestHarness.startApp();
        // Status 2 is passed through as is, and the level of 57 must also be cached for
        // getBattery.
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("status", 2));
        TestHarness.awaitCall("nativeBatteryChange(57, 2)");
        assertEquals(57, javaBridge.getBattery());
        assertTrue(javaBridge.getScreenWidth() > 0 && javaBridge.getScreenHeight() > 0);
        assertTrue(javaBridge.getTotalMemory() > 0);
        // The scan result must hold the app's own package name directly followed by "$".
        assertTrue(javaBridge.scanPackages().contains(a.getPackageName() + "$"));
    }

    @Test
    public void vibration() {
        AppActivity a = TestHarness.startApp();
        // The pattern is underscore-separated milliseconds, so "0_100_50_200" becomes the
        // four-element array below. A non-numeric part makes the call throw NumberFormatException
        // to its caller.
        javaBridge.activateVibrate("0_100_50_200");
        Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{0, 100, 50, 200}, shadowOf(vibrator).getPattern());
        assertThrows(NumberFormatException.class, () -> javaBridge.activateVibrate("0_x"));
        javaBridge.cancelVibrate();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void clipboard() {
        AppActivity a = TestHarness.startApp();
        javaBridge.copyToBoard("hello");
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void orientation() {
        AppActivity a = TestHarness.startApp();
        assertEquals(0, javaBridge.lockToOrientation(1));
        // The requested orientation reaches the activity asynchronously, hence the poll.
        assertTrue(TestHarness.runUntil(() -> a.getRequestedOrientation() == 1, 5000));
        assertEquals(1, javaBridge.lockToOrientation(1));
        assertEquals(1, javaBridge.getScreenOrientation());
        javaBridge.unlockOrientation();
        assertTrue(TestHarness.runUntil(() -> javaBridge.getScreenOrientation() == 2, 5000));
        assertEquals(0, PlatformBridge.lockToOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        assertTrue(TestHarness.runUntil(() -> a.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 5000));
        // the sensor listener started by init reports a turn to 90 degrees
        OrientationEventListener listener = ReflectionHelpers.getStaticField(javaBridge.class, "mOrientationLis");
        // The turn from 0 to 90 degrees must be reported to the game as orientation state 2 and
        // cached for getOrientState.
        listener.onOrientationChanged(0);
        listener.onOrientationChanged(90);
        TestHarness.awaitCall("nativeOrientChange(2)");
        assertEquals(2, javaBridge.getOrientState());
    }

    @Test
    public void lowMemory() {
        AppActivity a = TestHarness.startApp();
        // The activity's low-memory hook must be forwarded to the game as nativeLowMemory().
        a.onLowMemory();
        TestHarness.awaitCall("nativeLowMemory()");
    }
}
