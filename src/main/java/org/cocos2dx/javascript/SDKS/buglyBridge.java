/*
 * Starts Bugly crash reporting when SDKClass init runs, using the app ID from CustomWrapper with
 * debug off. It also exposes static pass-throughs to CrashReport that use the context from
 * getContext().
 */
package org.cocos2dx.javascript.SDKS;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKClass;

public class buglyBridge extends SDKClass {
    @Override
    public void init( AppActivity act, Bundle bundle, FrameLayout layout) {
        super.init(act, bundle, layout);
        CrashReport.initCrashReport(act, CustomWrapper.getInstance().getBuglyAppId(),false); // 初始化SDK;
        // The version is a literal, so it does not follow BuildConfig.VERSION_NAME when that
        // changes.
        setAppVersion("2.44");
    }

    public static  void  initCrashReport(String  appId, boolean isDebug){
        CrashReport.initCrashReport(getContext(), appId, isDebug );
            }


    public static  void  setAppVersion(String version){
        CrashReport.setAppVersion(getContext() , version);
    }

    public static  void  setAppChannel(String channel ){
        CrashReport.setAppChannel( getContext(), channel );
       }

    public static  void  setAppPackage( String pkg ){
        CrashReport.setAppPackage(getContext() , pkg );
    }

    public static  void  enableBugly(boolean  enable ){
        CrashReport.enableBugly( enable);
    }
}
