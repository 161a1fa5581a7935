/*
 * Tracks the device's network type and runs a periodic ping task, and exposes both through static
 * methods. startPing schedules a fresh PingTask on a shared Timer and registers NetworkReceiver
 * for connectivity broadcasts. The receiver maps each broadcast to WIFI, MOBILE or NONETWORK and
 * sends it to native code on the GL thread. The receiver is registered only while a ping task
 * exists, and the registered flag keeps register and unregister calls paired across pause, resume
 * and destroy.
 */
package org.cocos2dx.javascript.SDKS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.Timer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKClass;

public class networkBridge extends SDKClass {

    /**
     * Last state seen by NetworkReceiver; it stays NONETWORK until the first broadcast.
     */
    private static String curNetworkState = "NONETWORK";//当前组网方式
    //广播接受者
    protected static NetworkReceiver nReceiver;
    private static boolean registered = false;

    /**
     * A single Timer thread runs every PingTask; a cancelled TimerTask cannot be scheduled again,
     * so startPing always creates a new one.
     */
    private static Timer mTimer = new Timer();//定时器
    private static PingTask mTask = null;
    /**
     * Period in milliseconds between pings. It is read only when startPing schedules, so a change
     * affects the next startPing, not the running task.
     */
    private static int pingScheduleTime = 2000;

    @Override
    public void init(AppActivity activity, Bundle savedInstanceState, FrameLayout layout) {
        super.init(activity, savedInstanceState,layout);
        // NetworkReceiver is an inner class, so it needs this instance; it is created here, but
        // registerR registers it later.
        nReceiver = new NetworkReceiver(activity);
    }


    public static String getWifiHostIPAddress() {
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();

        String ip = (ipAddress & 0xFF ) + "." +
                ((ipAddress >> 8 ) & 0xFF) + "." +
                ((ipAddress >> 8 >> 8 ) & 0xFF) + "." +
                ( ipAddress >> 8 >> 8 >> 8 & 0xFF ) ;
        return ip;
    }

    public static void setPingScheduleTime(int _time){
        pingScheduleTime = _time;
    }

    public static void setPingAddress(String address){
        if (mTask != null)
            mTask.setPingAddress(address);
    }

    /**
     * Returns the task's values while a ping task exists; with no task, state is 0 and
     * getPingDelay returns 460.
     */
    public static int getPingState(){
        if (mTask != null)
            return mTask.getPingState();
        return 0;
    }

    public static int getPingDelay(){
        if (mTask != null)
            return mTask.getWorkDelay();
        return 460;
    }

    public static void startPing(){
        // A task from an earlier call is cancelled, so only the newest one runs.
        if (mTask != null)
            mTask.cancel();
        mTask = new PingTask();
        // The first run happens with no delay, then every pingScheduleTime ms. registerR runs
        // after mTask is set because it registers only when a task exists.
        mTimer.schedule(mTask, 0, pingScheduleTime);
        registerR();
    }

    /**
     * Cancels the task but does not unregister the receiver; onDestroy does that.
     */
    public static void stopPing(){
        if (mTask != null){
            mTask.cancel();
            mTask = null;
        }
    }

    public static String getNetworkState(){
        return curNetworkState;
    }

    /**
     * 系统广播监听
     */
    public class NetworkReceiver extends BroadcastReceiver {

        private AppActivity _context;
        NetworkReceiver(AppActivity context){
            _context = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取联网状态的NetworkInfo对象
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Any available network type other than Wi-Fi or mobile, such as Ethernet, is reported
            // as NONETWORK.
            if (info != null && info.isAvailable()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    curNetworkState = "WIFI";

                } else if(info.getType() == ConnectivityManager.TYPE_MOBILE){
                    curNetworkState = "MOBILE";
                }else{
                    curNetworkState = "NONETWORK";
                }
            } else {
                curNetworkState = "NONETWORK";
            }
            // The native call runs on the GL thread and reads curNetworkState when it runs.
            _context.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeNetworkStateChange(curNetworkState);
                }
            });

        }
    }



    @Override
    public void onPause(){
        // Only with a ping task, as onResume registers again only with one.
        if (mTask != null)
            unregisterR();
    }

    @Override
    public void onResume(){
        // Registers again only if a ping task exists; see registerR.
        registerR();
    }

    @Override
    public void onDestroy(){
        unregisterR();
    }

    private static void registerR(){
        // The connectivity change broadcast is sticky, so registering delivers the current state
        // at once and fills curNetworkState.
        if (mTask!= null && !registered){
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(nReceiver, filter);//注册消息接收
            registered = true;

        }
    }

    private static void unregisterR(){
        if (registered && nReceiver != null){
            // 注销广播，防止内存泄漏
            try {
                // The flag is cleared first, so it stays false even if unregistering throws.
                registered = false;
                getContext().unregisterReceiver(nReceiver);
            } catch (IllegalArgumentException e) {
                if (e.getMessage().contains("Receiver not registered")) {
                    // Ignore this exception. This is exactly what is desired
                } else {
                    // unexpected, re-throw
                    throw e;
                }
            }
        }
    }

    private static native void nativeNetworkStateChange(String status);
}
