// Stand-in for the engine's native side of javaBridge: each native call is printed and kept by EngineLog.
package org.cocos2dx.lib;

import org.cocos2dx.javascript.SDKS.javaBridge;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(javaBridge.class)
public class ShadowJavaBridge {
    @Implementation protected static void nativeBatteryChange(int level, int status) { EngineLog.call("nativeBatteryChange", level, status); }
    @Implementation protected static void nativeLowMemory() { EngineLog.call("nativeLowMemory"); }
    @Implementation protected static void nativeOrientChange(int status) { EngineLog.call("nativeOrientChange", status); }
}
