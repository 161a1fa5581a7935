// Stand-in for the engine's native side of rsdkBridge: each native call is printed and kept by EngineLog.
package org.cocos2dx.lib;

import org.cocos2dx.javascript.SDKS.rsdkBridge;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(rsdkBridge.class)
public class ShadowRsdkBridge {
    @Implementation protected static void nativeSDKInitSuccess() { EngineLog.call("nativeSDKInitSuccess"); }
    @Implementation protected static void nativeLoginSuccess() { EngineLog.call("nativeLoginSuccess"); }
    @Implementation protected static void nativeLoginFail(String msg) { EngineLog.call("nativeLoginFail", msg); }
    @Implementation protected static void nativeLogoutSuccess() { EngineLog.call("nativeLogoutSuccess"); }
    @Implementation protected static void nativeLogoutFail(String msg) { EngineLog.call("nativeLogoutFail", msg); }
    @Implementation protected static void nativeSDKPayCallBack(String productID) { EngineLog.call("nativeSDKPayCallBack", productID); }
    @Implementation protected static void nativeSDKFBFriendsSuc() { EngineLog.call("nativeSDKFBFriendsSuc"); }
    @Implementation protected static void nativeSDKFBFriendsFail(String msg) { EngineLog.call("nativeSDKFBFriendsFail", msg); }
    @Implementation protected static void nativeInviteFbFriendSuc() { EngineLog.call("nativeInviteFbFriendSuc"); }
    @Implementation protected static void nativeInviteFbFriendFail(String msg) { EngineLog.call("nativeInviteFbFriendFail", msg); }
    @Implementation protected static void nativeShareSuc() { EngineLog.call("nativeShareSuc"); }
    @Implementation protected static void nativeShareFail(String msg) { EngineLog.call("nativeShareFail", msg); }
    @Implementation protected static void nativeAdShareCallback(String msg) { EngineLog.call("nativeAdShareCallback", msg); }
    @Implementation protected static void nativePushGetTokenSuc(String fcmToken) { EngineLog.call("nativePushGetTokenSuc", fcmToken); }
    @Implementation protected static void nativeStartWebViewOnShow() { EngineLog.call("nativeStartWebViewOnShow"); }
    @Implementation protected static void nativeStartWebViewOnDismiss() { EngineLog.call("nativeStartWebViewOnDismiss"); }
    @Implementation protected static void nativeGameButtonListCB() { EngineLog.call("nativeGameButtonListCB"); }
    @Implementation protected static void nativeSDKSkuDetailSuc() { EngineLog.call("nativeSDKSkuDetailSuc"); }
    @Implementation protected static void nativeSDKSkuDetailFail(String msg) { EngineLog.call("nativeSDKSkuDetailFail", msg); }
}
