package com.lanrato.riversdk.report;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.model.SDKInformation;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reports the device's environment: start collects the device's parameters and hands them to
 * reportEnvToServer; a flavour sends them and calls handleReportData / onReportFinished, which
 * log the answer.
 */
public abstract class BaseEnvReportTask {

    private static final String TAG = "BaseEnvReportTask";

    public void start(Context context) {
        reportEnvToServer(context, collectDeviceParams(context));
    }

    protected Map<String, Object> collectDeviceParams(Context context) {
        Map<String, Object> params = new LinkedHashMap<>();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        params.put("device", SDKInformation.getInstance().getDeviceId(context));
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("sdkInt", Build.VERSION.SDK_INT);
        params.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        params.put("density", dm.densityDpi);
        params.put("language", Locale.getDefault().toLanguageTag());
        params.put("timeZone", TimeZone.getDefault().getID());
        params.put("packageName", context.getPackageName());
        return params;
    }

    public abstract void reportEnvToServer(Context context, Map<String, Object> params);

    /** The server's data of a successful report. */
    public void handleReportData(JSONObject data) {
        LogHelper.d(TAG, "report data " + data);
    }

    /** After any answer of the report. */
    public void onReportFinished(Context context) {
        LogHelper.d(TAG, "report finished");
    }
}
