package com.lanrato.riversdk.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;

/**
 * The SDK's part of the app start; a flavour (GlobalSDKApplication) adds its own steps.
 */
public class BaseApplication {

    public void onCreate(Context context) {
        RiverSDKApplicationProxy.setContext(context);
    }

    /** Debug logs follow the app's debuggable flag. */
    public void initDebug(Context context, String tag) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        LogHelper.setDebug(debuggable);
        LogHelper.i(tag, "debug logs " + (debuggable ? "on" : "off"));
    }
}
