// Stand-in for the engine's native side of networkBridge: each native call is printed and kept by EngineLog.
package org.cocos2dx.lib;

import org.cocos2dx.javascript.SDKS.networkBridge;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(networkBridge.class)
public class ShadowNetworkBridge {
    @Implementation protected static void nativeNetworkStateChange(String status) { EngineLog.call("nativeNetworkStateChange", status); }
}
