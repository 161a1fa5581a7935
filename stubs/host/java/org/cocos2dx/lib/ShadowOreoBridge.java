// Stand-in for the engine's native side of oreoBridge: each native call is printed and kept by EngineLog.
package org.cocos2dx.lib;

import org.cocos2dx.javascript.SDKS.oreoBridge;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(oreoBridge.class)
public class ShadowOreoBridge {
    @Implementation protected static void nativeCommunityListen(String url, String params) { EngineLog.call("nativeCommunityListen", url, params); }
    @Implementation protected static void nativeCommunityLoadFinish() { EngineLog.call("nativeCommunityLoadFinish"); }
}
