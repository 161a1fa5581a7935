/*
 * Loads bridge classes by reflection in two rounds and fans the activity's lifecycle calls out to
 * them. init resets the state and loads FIRST_CLASSES; loadOtherClass loads OTHER_CLASSES once per
 * init. Each bridge is built with its no-arg constructor, added to sdkClasses, then given the
 * activity, saved state and layout. The lifecycle methods call the loaded bridges in load order.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.service.SDKClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the bridges by class name and hands them the activity's lifecycle. rsdkBridge loads
 * first; its init answer calls loadOtherClass(), which loads the rest (javaBridge then takes the
 * splash down through AppActivity.delayInit()).
 */
public class SDKWrapper {
    private static final String[] FIRST_CLASSES = {
            "org.cocos2dx.javascript.SDKS.rsdkBridge"};
    private static final String[] OTHER_CLASSES = {
            "org.cocos2dx.javascript.SDKS.javaBridge",
            "org.cocos2dx.javascript.SDKS.networkBridge",
            "org.cocos2dx.javascript.SDKS.oreoBridge",
            "org.cocos2dx.javascript.SDKS.buglyBridge"};

    /**
     * Created lazily on first use and kept for the process, so it outlives a recreated activity.
     */
    private static SDKWrapper mInstance = null;
    private List<SDKClass> sdkClasses = new ArrayList<>();
    private AppActivity mActivity;
    private Bundle mSavedInstanceState;
    private FrameLayout mLayout;
    /**
     * Reset by init, so each new activity loads the other bridges again.
     */
    private boolean mOthersLoaded = false;

    public static SDKWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new SDKWrapper();
        }
        return mInstance;
    }

    public void init(AppActivity activity, Bundle savedInstanceState, FrameLayout layout) {
        mActivity = activity;
        mSavedInstanceState = savedInstanceState;
        mLayout = layout;
        // A fresh list drops the bridges of an earlier activity.
        sdkClasses = new ArrayList<>();
        mOthersLoaded = false;
        loadClasses(FIRST_CLASSES);
    }

    // Called on every SDK init answer; the other bridges load once per init.
    public void loadOtherClass() {
        // Repeat calls between inits do nothing.
        if (mOthersLoaded) return;
        mOthersLoaded = true;
        loadClasses(OTHER_CLASSES);
    }

    private void loadClasses(String[] names) {
        for (String name : names) {
            try {
                // A bridge is added before its init runs, so one whose init throws still gets
                // lifecycle calls; a class that fails to load is logged and the loop moves on to
                // the next name.
                SDKClass sdk = (SDKClass) Class.forName(name).newInstance();
                sdkClasses.add(sdk);
                sdk.init(mActivity, mSavedInstanceState, mLayout);
                Log.d("SDKWrapper", "loaded " + name);
            } catch (Exception e) {
                Log.e("SDKWrapper", "load " + name + " failed", e);
            }
        }
    }

    private List<SDKClass> loaded() {
        // A copy, so a bridge that loads others during a lifecycle call does not change the list
        // being walked.
        return new ArrayList<>(sdkClasses);
    }

    public void onStart() { for (SDKClass sdk : loaded()) sdk.onStart(); }
    public void onRestart() { for (SDKClass sdk : loaded()) sdk.onRestart(); }
    public void onResume() { for (SDKClass sdk : loaded()) sdk.onResume(); }
    public void onPause() { for (SDKClass sdk : loaded()) sdk.onPause(); }
    public void onStop() { for (SDKClass sdk : loaded()) sdk.onStop(); }
    public void onDestroy() { for (SDKClass sdk : loaded()) sdk.onDestroy(); }
    public void onLowMemory() { for (SDKClass sdk : loaded()) sdk.onLowMemory(); }
    public void onNewIntent(Intent intent) { for (SDKClass sdk : loaded()) sdk.onNewIntent(intent); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SDKClass sdk : loaded()) sdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (SDKClass sdk : loaded()) sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
