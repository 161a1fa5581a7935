/*
 * Runs the engine activity with a splash view laid over its layout and starts SDKWrapper with the
 * engine's frame layout. Every lifecycle, result, intent, permission and low-memory call goes to
 * SDKWrapper after the superclass handles it. delayInit removes the splash on a later main-thread
 * turn.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.javascript.SDKS.CustomWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: the engine's game layout with the splash over it until the bridges are
 * up. Lifecycle, results and permission answers go to the bridges through SDKWrapper.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Null once delayInit has removed the splash.
     */
    private View mSplashView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so addContentView can add it over the engine's layout at full
        // size.
        mSplashView = LayoutInflater.from(this).inflate(CustomWrapper.getInstance().getSplashLayout(), null);
        addContentView(mSplashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // PlatformBridge gets the activity before SDKWrapper loads the bridges.
        PlatformBridge.setActivity(this);
        // mFrameLayout comes from Cocos2dxActivity and is handed to each bridge's init.
        SDKWrapper.getInstance().init(this, savedInstanceState, mFrameLayout);
    }

    // Called by javaBridge.init; posted so the bridges loading with it finish first.
    public void delayInit() {
        // Runs on the main looper whichever thread calls it, after the messages already queued
        // there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The parent check and the null reset make a second call a no-op.
                if (mSplashView != null && mSplashView.getParent() != null) {
                    ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
                }
                mSplashView = null;
            }
        });
    }

    @Override
    protected void onStart() {
        // Each override calls super first, so the engine sees every event before the bridges.
        super.onStart();
        SDKWrapper.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKWrapper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SDKWrapper.getInstance().onLowMemory();
    }
}
