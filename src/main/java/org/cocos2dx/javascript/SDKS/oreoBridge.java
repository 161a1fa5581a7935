/*
 * Connects native code to an in-app community web view run by GameElvesHelper, with access
 * controlled by flags from CustomWrapper. When the community flag is on, init creates the helper
 * once, attaches it to the activity's frame layout and registers a listener. That listener sends
 * web events and load completion to native code on the GL thread. The static show, close and push
 * methods check the same flag and run helper calls on the UI thread, so they rely on init having
 * created the helper. Activity and permission results go to the helper, and onDestroy releases it
 * so the next init builds a new one.
 */
package org.cocos2dx.javascript.SDKS;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKS.GameElves.GameElvesHelper;
import org.cocos2dx.javascript.SDKS.GameElves.H5EventListener;
import org.cocos2dx.javascript.service.SDKClass;
import org.json.JSONException;
import org.json.JSONObject;

public class oreoBridge extends SDKClass {

    /**
     * Shared across instances; null when the flag is off, before init, or after onDestroy.
     */
    private static GameElvesHelper _elvesHelper = null;

    @Override
    public void init(AppActivity activity, Bundle savedInstanceState, FrameLayout layout) {
        super.init(activity, savedInstanceState,layout);
        if (CustomWrapper.getInstance().isOreoCommunityEnable()) {
            Log.d("oreoBridge","community registerListener");
            // The helper is reused across repeated init calls, but init and registerListener still
            // run on it each time.
            if (_elvesHelper == null){
                _elvesHelper = new GameElvesHelper();
            }
            _elvesHelper.init(getContext(), getFrameLayout());
            _elvesHelper.registerListener(new H5EventListener() {
                @Override
                public void listen(final String event,final JSONObject params) {
                    Log.d("oreoBridge","community listen "+event+"  "+params.toString());
                    getContext().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            nativeCommunityListen(event,params.toString());
                        }
                    });

                }

                @Override
                public void loadFinish() {
                    Log.d("oreoBridge","community loadFinish");
                    getContext().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            nativeCommunityLoadFinish();
                        }
                    });
                }
            });
        }
    }

    public static void showCommunity(final String url){
        if (!CustomWrapper.getInstance().isOreoCommunityEnable()) {
            Log.d("oreoBridge","community is disabled! call showCommunity failed!!");
            return;
        }
        Log.d("oreoCommunityBridge","showCommunity "+url);
        // Web view work must happen on the UI thread; the helper must already exist from init.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _elvesHelper.openWebView(url);
            }
        });

    }

    public static void closeCommunity(){
        if (!CustomWrapper.getInstance().isOreoCommunityEnable()) {
            Log.d("oreoBridge","community is disabled! call closeCommunity failed!!");
            return;
        }
        Log.d("oreoCommunityBridge","closeCommunity ");
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _elvesHelper.closeWebView();
            }
        });
    }

    /**
     * Opens the web view at url, then publishes event with params parsed as a JSON object. If
     * params is not valid JSON, the view is still opened, no event is sent and the error is only
     * logged.
     */
    public static void pushCommunityEvent(final String url, final String event, final String params){
        if (!CustomWrapper.getInstance().isOreoCommunityEnable()) {
            Log.d("oreoBridge","community is disabled! call pushCommunityEvent failed!!");
            return;
        }
        Log.d("oreoCommunityBridge","pushCommunityEvent event:"+event+" params:"+params);
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    _elvesHelper.openWebView(url);
                    JSONObject jsonObject = new JSONObject(params);
                    _elvesHelper.publishEvent(event,jsonObject);
                } catch (JSONException e) {
                    Log.d("oreoBridge","params type error!!");
                    e.printStackTrace();
                }
            }
        });
    }


    public static void wechatAuth(){
        if(!CustomWrapper.getInstance().isOreoWechatEnable()){
            Log.d("oreoBridge","wechatAuth is disabled! call wechatAuth failed!!");
            return;
        }
    }


    public static void wechatScanAuth(){
        if(!CustomWrapper.getInstance().isOreoWechatEnable()){
            Log.d("oreoBridge","wechatAuth is disabled! call wechatScanAuth failed!!");
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the helper exists, so results that arrive before init
        // or after onDestroy are dropped.
        if (!CustomWrapper.getInstance().isOreoCommunityEnable() || _elvesHelper == null)
            return;
        Log.d("oreoBridge","onActivityResult");
        _elvesHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!CustomWrapper.getInstance().isOreoCommunityEnable() || _elvesHelper == null)
            return;
        Log.d("oreoBridge","onRequestPermissionsResult");
        _elvesHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (_elvesHelper != null) {
            _elvesHelper.destroy();
        }
        // Cleared so a later init builds a fresh helper instead of reusing a destroyed one.
        _elvesHelper = null;
    }

    private static native void nativeCommunityListen(String event,String params);
    private static native void nativeCommunityLoadFinish();
    private static native void nativeWechatAuthOK(String url,int code);
}
