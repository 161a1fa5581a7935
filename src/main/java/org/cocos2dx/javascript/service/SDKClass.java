package org.cocos2dx.javascript.service;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.AppActivity;

/**
 * Base of the bridges SDKWrapper loads. The activity is shared by all of them (static), the layout
 * is the one given to init. The hooks do nothing unless a bridge overrides them.
 */
public class SDKClass {
    private static AppActivity mActivity = null;
    private FrameLayout mFrameLayout = null;

    public static AppActivity getContext() {
        return mActivity;
    }

    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    public void init(AppActivity activity, Bundle savedInstanceState, FrameLayout layout) {
        mActivity = activity;
        mFrameLayout = layout;
    }

    public void onStart() {}
    public void onRestart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onNewIntent(Intent intent) {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void onLowMemory() {}
}
