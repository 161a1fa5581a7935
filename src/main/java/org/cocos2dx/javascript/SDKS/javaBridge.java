/*
 * Bridges native game code to Android device services: battery, vibration, clipboard, screen size
 * and display cutouts, device orientation, memory, locale and build info. All state lives in
 * static fields that init fills in, so the static query methods only work after an instance has
 * been initialised; the vibrator, clipboard and orientation listener are null before then. Events
 * going the other way (battery changes, low memory, orientation changes) arrive on Android threads
 * and are passed to the GL thread with runOnGLThread before the native methods are called.
 * isNotchScreen must run before getNotchScreenWidth or getNotchScreenHeight, because it stores the
 * cutout rectangles they read.
 */
package org.cocos2dx.javascript.SDKS;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.OrientationEventListener;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKClass;

public class javaBridge extends SDKClass {

    /**
     * Last battery level taken from the battery-changed broadcast; it stays 0 until the first
     * broadcast is received.
     */
    private static int battery_level = 0;
    private static int battery_charging_status = 1;
    private static IntentFilter mIntentFilter;
    /**
     * True while mIntentReceiver is registered, so onDestroy unregisters it at most once.
     */
    private static boolean mReceiverTag = false;
    private static Vibrator mVibrator;
    /**
     * Total RAM in MB, cached by getTotalMemory; -1 means it has not been read yet.
     */
    private static int totalMemorySize = -1;
    private static ClipboardManager mClipboard = null;
    /**
     * Cutout rectangles stored by the last isNotchScreen call and read by the two notch size
     * getters; null until that call.
     */
    private static List<Rect> rects;

    private static OrientationEventListener mOrientationLis;
    /**
     * Coarse orientation band: 0 near 0 degrees, 2 near 90 and 1 near 270; it starts at 1.
     */
    private static int iOrientState = 1;
    /**
     * Value last sent to nativeOrientChange, so the listener forwards only changes.
     */
    private static int iOrientStatePre = iOrientState;

    private static String adid = "";

    @Override
    public void init(AppActivity activity, Bundle savedInstanceState, FrameLayout layout) {
        super.init(activity, savedInstanceState,layout);
        mIntentFilter  = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Battery-changed is a sticky broadcast, so registering also delivers the current battery
        // state at once and fills battery_level.
        getContext().registerReceiver(mIntentReceiver, mIntentFilter);
        mReceiverTag = true;
        mClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        mVibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Creates and enables the orientation listener; orientListEnable does nothing until this
        // has run.
        initOrientList();
        getContext().delayInit();
        Log.d("javaBridge","init success!");

    }

    @Override
    public void onDestroy() {
        // The flag stops a second onDestroy from unregistering a receiver that is no longer
        // registered, which would throw IllegalArgumentException.
        if(mReceiverTag){
            mReceiverTag = false;
            getContext().unregisterReceiver(mIntentReceiver);
        }
        orientListEnable(false);
    }

    @Override
    public void onLowMemory(){
        // The callback runs on the main thread, so the native handler is posted to the GL thread.
        getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeLowMemory();
            }
        });
    }

    /**
     * Joins the package name of each installed app and follows each with '$'; for example, apps
     * a.b and c.d give "a.b$c.d$".
     */
    public static String scanPackages(){
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getContext().getPackageManager();
        String packageNames = "";
        packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i=0; i<packages.size(); i++) {
            if (packages.get(i).packageName!=null) {
                packageNames += packages.get(i).packageName;
                packageNames += "$";
            }
        }
        return packageNames;
    }

    /**
     * The pattern is underscore-separated milliseconds that alternate wait and vibrate:
     * "0_100_50_200" becomes {0,100,50,200}, which starts at once, buzzes 100, pauses 50 and
     * buzzes 200. Repeat index -1 plays the pattern once. A non-numeric part makes Long.valueOf
     * throw NumberFormatException before any vibration starts.
     */
    public static void activateVibrate(String pattern){
        Log.d("javaBridge","vibrate:"+pattern);
        String[] p = pattern.split("_");
        long[] arr = new long[p.length];
        for(int i=0; i<p.length; i++){
            arr[i] = Long.valueOf(p[i]);
        }
        mVibrator.vibrate(arr,-1);
    }

    /**
     * Vibrates once for duration milliseconds; like the pattern version, it needs init to have set
     * mVibrator.
     */
    public static void activateVibrate(int duration){
        Log.d("javaBridge","vibrate:"+String.valueOf(duration));
        mVibrator.vibrate(duration);
    }

    public static void cancelVibrate(){
        mVibrator.cancel();
    }

    public static int getBattery(){
        return battery_level;
    }

    /**
     * The vendor notch checks return 1 or 0 instead of a boolean; any Throwable, such as a missing
     * system feature, gives 0.
     */
    public static int oppoSupportNotch() {
        int support = 0;
        try {
            support = getContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism") ? 1 : 0;
        } catch (Throwable e) { }
        return support;
    }

    /**
     * Loads the vendor class by reflection and calls isFeatureSupport(0x20) on it statically;
     * returns 1 if the call gives back a non-null value, and 0 if the class or method is missing
     * or the call throws, because every Throwable is caught.
     */
    public static int vivoSupportNotch() throws ClassNotFoundException {
        int support = 0;
        try {
            ClassLoader classLoader = getContext().getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            Object result = get.invoke(FtFeature, 0x00000020);
            if (result!=null){
                support = 1;
            }
        } catch (Throwable e) {
        }
        return support;
    }

    /**
     * Reads the ro.miui.notch system property through the hidden SystemProperties.getInt with
     * default 0; only a value of exactly 1 gives 1.
     */
    public static int xiaomiSupportNotch() throws ClassNotFoundException {
        int support = 0;
        try {
            ClassLoader classLoader = getContext().getClassLoader();
            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            int result = (Integer) get.invoke(SystemProperties,"ro.miui.notch",0);
            if (result==1){
                support = 1;
            }
        } catch (Throwable e) {
        }
        return support;
    }

    /**
     * Calls hasNotchInScreen by reflection; any non-null result gives 1, and a missing class or
     * any thrown error gives 0.
     */
    public static int huaweiSupportNotch() throws ClassNotFoundException {
        int support = 0;
        try {
            ClassLoader classLoader = getContext().getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            Object result = get.invoke(HwNotchSizeUtil);
            if (result!=null){
                support = 1;
            }
        } catch (Throwable e) {
        }
        return support;
    }

    /**
     * Returns the int array from getNotchSize, or {0, 0} when the class or method cannot be
     * reached; every Throwable is caught inside, so the declared exceptions are not thrown from
     * the body.
     */
    public static int[] huaweiNotchSize() throws ClassNotFoundException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = getContext().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * Pixel size of the default display as given by getMetrics, which can leave out system decor
     * such as the navigation bar.
     */
    public static int getScreenWidth(){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Needs API 28 or later and a decor view attached to the window; otherwise it returns 0. As a
     * side effect it stores the cutout rectangles in rects for the two size getters.
     */
    public static int isNotchScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = getContext().getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout cutout = windowInsets.getDisplayCutout();

                if (cutout != null) {
                    rects = cutout.getBoundingRects();
                    if (rects != null && rects.size() > 0) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Width of the first cutout rectangle from the last isNotchScreen call; 0 before that call or
     * when there is no cutout.
     */
    public static int getNotchScreenWidth() {
        if (rects != null && rects.size() > 0) {
            Rect r1 = rects.get(0);
            if (r1 != null) {
                return r1.width();
            }
        }
        return 0;
    }

    /**
     * Same as getNotchScreenWidth, but returns the height of the first rectangle.
     */
    public static int getNotchScreenHeight() {
        if (rects != null && rects.size() > 0) {
            Rect r1 = rects.get(0);
            if (r1 != null) {
                return r1.height();
            }
        }
        return 0;
    }

    private void initOrientList(){
        mOrientationLis = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == -1) {
                    // 手机平放时，检测不到有效的角度
                    return;
                }
                //只检测是否有四个角度的改变
                if(orientation>350||orientation<10){
                    iOrientState = 0;
                }
                // Angles outside the three bands, such as 45 or 180, leave iOrientState unchanged,
                // so the last band reached wins: 95 sets 2, and a later 120 keeps 2.
                if(orientation>80&&orientation<100){
                    iOrientState = 2;
                } else if(orientation>260&&orientation<280){
                    iOrientState = 1;
                }
                // Only a change is forwarded. The runnable reads iOrientState when it runs on the
                // GL thread, so it sends the newest value, which may be newer than the one that
                // triggered it.
                if(iOrientState != iOrientStatePre){
                    getContext().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            nativeOrientChange(iOrientState);
                        }
                    });
                    iOrientStatePre = iOrientState;
                }
            }
        };
        mOrientationLis.enable();
    }

    /**
     * Used by onDestroy to stop sensor updates; does nothing before initOrientList has created the
     * listener.
     */
    public static void orientListEnable(boolean enable){
        if (mOrientationLis == null)
            return;
        if (enable){
            mOrientationLis.enable();
        }else{
            mOrientationLis.disable();
        }
    }

    public static int getOrientState(){
        return iOrientState;
    }

    /**
     * Returns -1 with no activity, 1 when newOrientation is already the requested orientation, and
     * 0 after posting the change to the UI thread, where it takes effect later.
     */
    public static int lockToOrientation(final int newOrientation){
        if (getContext() == null)
            return -1;
        int initOrient = getContext().getRequestedOrientation();
        // 已经被锁住了
        if (newOrientation == initOrient){
            return 1;
        }
        Log.d("javaBridge","lockToOrientation: "+ newOrientation);

        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getContext().setRequestedOrientation(newOrientation);
            }
        });
        return 0;
    }

    /**
     * SCREEN_ORIENTATION_UNSPECIFIED hands the choice of orientation back to the system.
     */
    public static void unlockOrientation(){
        if (getContext() == null)
            return;
        Log.d("javaBridge","unlockOrientation");
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        });
    }

    /**
     * Any requested orientation other than SCREEN_ORIENTATION_PORTRAIT, including unspecified or
     * sensor-based ones, is reported as landscape (2).
     */
    public static int getScreenOrientation(){
        if(getContext().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            return 2;     //横向
        }else{
            return 1;  //竖向
        }
    }

    /**
     * The first line of /proc/meminfo looks like "MemTotal: 3891204 kB"; the second token, in kB,
     * divided by 1024 gives MB, here 3799. The result is cached, and an IOException stores 512
     * instead.
     */
    public static int getTotalMemory(){
        if(totalMemorySize <= 0){
            try {
                FileReader fr = new FileReader("/proc/meminfo");
                BufferedReader br = new BufferedReader(fr, 8192);
                totalMemorySize = Integer.valueOf(br.readLine().split("\\s+")[1]) / 1024;
                br.close();
            } catch (IOException e) {
                totalMemorySize = 512;
            }
        }
        return totalMemorySize;
    }

    public static int getAvailableMemory(){
        ActivityManager am = (ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Converts bytes to MB by integer division; for example, 2147483648 becomes 2048.
        return (int)(mi.availMem / 1024 / 1024);
    }

    /**
     * Needs init to have set mClipboard.
     */
    public static void copyToBoard(String strvalue){
        // 创建一个新的text型的ClipData对象, 包含纯文本类型的ClipData.
        ClipData mydata = ClipData.newPlainText("simple text", strvalue);
        // Set it as primary clip for the Clipboard.
        //将ClipData内容放到系统剪贴板里
        mClipboard.setPrimaryClip(mydata);
    }

    public static void setAdid(String _adid){
        adid = _adid;
    }

    public static String getAdid(){
        return adid;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneDevice() {
        return Build.DEVICE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Reads an integer meta-data entry from the manifest and returns it as a string. A missing key
     * gives "0" because Bundle.getInt defaults to 0. If the app has no meta-data bundle, the
     * NullPointerException is caught and result keeps its initial value.
     */
    public static String getMetaDataByName(String name) {
        int msg = 0;
        String result = "";
        try {
            ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getInt(name);
            result = String.valueOf(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getCurrentTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Because ?: binds more loosely than ||, the whole chain is the condition: the result is 1 if
     * any of the fingerprint, model, manufacturer, brand/device or product tests matches, and 0
     * otherwise.
     */
    public static int isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) ? 1 : 0;
    }

    public static String getIMEI() {
        return "";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    // query locale
    public static String getLocale() {
        // Country code of the first configured locale, in upper case; it stays "UNKNOWN" when the
        // lookup throws or returns null. The locale list replaced the single locale field in API
        // 24, which is why there is a version branch.
        String country = "UNKNOWN";
        String ret = country;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ret = getContext().getResources().getConfiguration().getLocales().get(0).getCountry();
            } else {
                ret = getContext().getResources().getConfiguration().locale.getCountry();
            }
            if (ret != null) {
                country = ret.toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return country;
    }

    /**
     * True only when the installed app's manifest sets the debuggable flag.
     */
    public static boolean isApkDebug() {
        return (null != getContext().getApplicationInfo() &&
                ((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
    }

    /**
     * Registered in init and unregistered in onDestroy. Missing extras default to level 0 and
     * status 1. The runnable reads the static fields when it runs, so a later broadcast can change
     * the values it sends.
     */
    static private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                battery_level = intent.getIntExtra("level", 0);
                battery_charging_status = intent.getIntExtra("status",1);
                getContext().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeBatteryChange(battery_level, battery_charging_status);
                    }
                });
            }
        }
    };

    /**
     * Implemented in native code; every call site invokes these on the GL thread.
     */
    public static native void nativeBatteryChange(int level, int status);
    public static native void nativeLowMemory();
    public static native void nativeOrientChange(int status);
}
