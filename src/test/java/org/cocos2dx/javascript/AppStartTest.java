/*
 * Checks that starting the app initialises the SDK bridge with the product and game ids from the
 * shipped config asset, and that the splash image is removed.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import com.global.bytw.google.R;

import org.cocos2dx.javascript.SDKS.rsdkBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startReachesSdkInitWithConfigIds() throws Exception {
        AppActivity a = TestHarness.startApp();
        Properties config = new Properties();
        // Reads the same properties asset the app ships, so the ids are compared with their source
        // values.
        config.load(a.getAssets().open("riversdk_config.properties"));
        assertEquals(0, rsdkBridge.getSDKInitState());
        assertEquals(config.getProperty("PRODUCTID"), rsdkBridge.getPID());
        assertEquals(config.getProperty("GAMEID"), rsdkBridge.getGID());
        // the other bridges are up: javaBridge took the splash down
        assertTrue(TestHarness.runUntil(() -> a.findViewById(R.id.splash_iv) == null, 5000));
    }
}
