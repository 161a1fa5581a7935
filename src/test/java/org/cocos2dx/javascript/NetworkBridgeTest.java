/*
 * Robolectric tests for the network bridge. The connectivity receiver is registered on resume and
 * removed on pause or destroy through SDKWrapper, and on each connectivity broadcast it reports
 * WIFI or NONETWORK to the game. A repeating ping task keeps a delay and a state. That task is
 * started by startPing, replaced by a second start, and stopped by stopPing. The Wi-Fi address is
 * read from the shadowed WifiManager.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.cocos2dx.javascript.SDKS.networkBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.InetAddress;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class NetworkBridgeTest {
    @Test
    public void connectivityBroadcastsSetState() {
        AppActivity a = TestHarness.startApp();
        networkBridge.startPing();
        SDKWrapper.getInstance().onPause(); // the receiver goes with the pause and comes back with the resume
        SDKWrapper.getInstance().onResume();
        ConnectivityManager cm = (ConnectivityManager) a.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network must map to the "WIFI" state, and no active network must map
        // to "NONETWORK".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHarness.awaitCall("nativeNetworkStateChange(WIFI)");
        assertEquals("WIFI", networkBridge.getNetworkState());
        shadowOf(cm).setActiveNetworkInfo(null);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHarness.awaitCall("nativeNetworkStateChange(NONETWORK)");
        assertEquals("NONETWORK", networkBridge.getNetworkState());
        SDKWrapper.getInstance().onPause(); // unregisters the receiver, as the activity's pause does
        networkBridge.stopPing();
        SDKWrapper.getInstance().onResume();
        networkBridge.startPing();
        // mTask holds the scheduled ping task. A second startPing must cancel the old task, which
        // the false from cancel() here proves.
        TimerTask first = ReflectionHelpers.getStaticField(networkBridge.class, "mTask");
        networkBridge.startPing(); // again, without a stop between
        assertFalse(first.cancel()); // cancelled already
        networkBridge.stopPing();
        SDKWrapper.getInstance().onPause();
        SDKWrapper.getInstance().onDestroy(); // the activity goes
        // After pause and destroy, no receiver for the connectivity action may be left on the
        // application.
        assertTrue(shadowOf(a.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void pingDelayOfLocalHost() {
        TestHarness.startApp();
        networkBridge.setPingScheduleTime(500);
        networkBridge.startPing();
        // The address is set after the ping has started, so a running task must use the new
        // address on a later round. Up to 60 s is allowed for that.
        networkBridge.setPingAddress("127.0.0.1");
        assertTrue(TestHarness.runUntil(() -> networkBridge.getPingDelay() < 460, 60000));
        assertEquals(0, networkBridge.getPingState());
        SDKWrapper.getInstance().onPause();
        networkBridge.stopPing();
        // After stopPing, the delay must read exactly 460.
        assertEquals(460, networkBridge.getPingDelay());
    }

    @Test
    public void wifiAddressIsFormatted() throws Exception {
        AppActivity a = TestHarness.startApp();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // setInetAddress is not called directly; reflection reaches it.
        ReflectionHelpers.callInstanceMethod(info, "setInetAddress",
                ClassParameter.from(InetAddress.class, InetAddress.getByName("127.0.0.1")));
        shadowOf((WifiManager) a.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("127.0.0.1", networkBridge.getWifiHostIPAddress());
    }
}
