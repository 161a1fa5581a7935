/*
 * Application class whose only override calls RiverSDKApplication's attachBaseContext, so all
 * startup work is inherited.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import com.lanrato.riversdk.core.RiverSDKApplication;

public class RiverCustomApplication extends RiverSDKApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
