/*
 * Stores the application context with RiverSDKApplicationProxy, tracks activities and then starts
 * the SDK through GlobalSDKApplication. Created and resumed activities become the proxy's current
 * activity, and destroyed ones are removed.
 */
package com.lanrato.riversdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanrato.riversdk.global.GlobalSDKApplication;

/**
 * The app's Application: keeps the app context and the activity in front for
 * RiverSDKApplicationProxy and starts the SDK (GlobalSDKApplication).
 */
public class RiverSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is set before any activity exists, so code run from
        // GlobalSDKApplication.onCreate can already read it.
        RiverSDKApplicationProxy.setContext(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A new activity becomes current on creation, before it resumes.
                RiverSDKApplicationProxy.setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resuming moves an activity back to the front when the user returns to it.
                RiverSDKApplicationProxy.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Once an activity is removed, the proxy's current activity becomes the one
                // brought forward before it.
                RiverSDKApplicationProxy.removeActivity(activity);
            }
        });
        // This runs last, after the lifecycle callbacks are registered.
        new GlobalSDKApplication().onCreate(this);
    }
}
