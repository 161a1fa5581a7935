/*
 * Loads riversdk_config.properties from the app's assets once and splits its keys into two
 * DataBundles by prefix. The named getters read the second bundle and give "" for a missing key,
 * including before init. Each call to init also reads the device id, or creates and stores it the
 * first time, and it is then cached in memory.
 */
package com.lanrato.riversdk.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrato.riversdk.common.log.LogHelper;

import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * The SDK's settings from assets/riversdk_config.properties: keys starting with "RiverSDK." go to
 * getConfig(), all others (GAMEID, PRODUCTID, PTCODE, LOGINCHANNEL, SECRETKEY, DOMAIN ...) to
 * getConfigData(). Also keeps the device id across runs.
 */
public class SDKInformation {

    private static final String TAG = "SDKInformation";
    public static final String CONFIG_FILE = "riversdk_config.properties";
    private static final String SP_NAME = "riversdk_device";
    private static final String KEY_DEVICE_ID = "device_id";

    private static final SDKInformation INSTANCE = new SDKInformation();

    private final DataBundle config = new DataBundle();
    private final DataBundle configData = new DataBundle();
    private boolean loaded = false;
    private String deviceId;

    public static SDKInformation getInstance() {
        return INSTANCE;
    }

    /**
     * After a successful load, later calls return at once. A failed read leaves loaded false, so a
     * later call retries.
     */
    public synchronized void init(Context context) {
        if (loaded || context == null) return;
        Properties props = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            props.load(in);
        } catch (Exception e) {
            LogHelper.e(TAG, "cannot read " + CONFIG_FILE + ": " + e);
            return;
        }
        for (String key : props.stringPropertyNames()) {
            // Values are trimmed, so a line like "GAMEID = 12 " stores "12".
            String value = props.getProperty(key).trim();
            // For example "RiverSDK.debug" goes to config while "GAMEID" goes to configData.
            if (key.startsWith("RiverSDK.")) {
                config.putStringData(key, value);
            } else {
                configData.putStringData(key, value);
            }
        }
        loaded = true;
        // Reading the device id here caches it, so later calls work even with a null context.
        getDeviceId(context);
    }

    /** The RiverSDK.* flags. */
    public DataBundle getConfig() {
        return config;
    }

    /** GAMEID, PRODUCTID, PTCODE, LOGINCHANNEL, SECRETKEY, DOMAIN ... */
    public DataBundle getConfigData() {
        return configData;
    }

    public String getLoginChannel() {
        return configData.getStringData("LOGINCHANNEL", "");
    }

    public String getGameId() {
        return configData.getStringData("GAMEID", "");
    }

    public String getProductId() {
        return configData.getStringData("PRODUCTID", "");
    }

    public String getPtCode() {
        return configData.getStringData("PTCODE", "");
    }

    /** A random id made on the first run and kept in SharedPreferences. */
    public synchronized String getDeviceId(Context context) {
        // Once cached in memory, the id is returned without touching preferences. A null context
        // before that gives "" and caches nothing.
        if (deviceId != null) return deviceId;
        if (context == null) return "";
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        deviceId = sp.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            // This makes a random UUID as 32 hex characters with the dashes removed.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            // apply() writes in the background. The in-memory copy is already set, so reads in
            // this process see the id at once.
            sp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
