package com.lanrato.riversdk.global.penetrate

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lanrato.riversdk.common.log.LogHelper
import org.json.JSONObject

/**
 * Third-party launch data: Facebook launch data (the app link extra "al_applink_data") of the
 * launch intent or a new intent is reported once; the flag lives in the SharedPreferences named
 * PenetrateThirdManager.SP_STORAGE_KEY.
 */
object PenetrateHelper {

    private const val TAG = "PenetrateHelper"
    private const val KEY_FB_REPORTED = "FB_REPORTED"
    const val FB_APPLINK_EXTRA = "al_applink_data"

    @JvmStatic
    fun startPenetrate(context: Context) {
        penetrate(context, (context as? Activity)?.intent)
    }

    @JvmStatic
    fun onNewIntent(context: Context, intent: Intent?) {
        penetrate(context, intent)
    }

    private fun penetrate(context: Context, intent: Intent?) {
        if (isPenetrateReported(context)) return
        val data = readFbData(intent) ?: return
        LogHelper.i(TAG, "FB launch data: $data")
        PenetrateThirdManager.reportPenetrateStatistic(context, PenetrateThirdManager.PenetrateType.FB, data,
            PenetrateCallback(context.applicationContext))
    }

    /** The FB launch data of the intent as JSON text, or null. */
    private fun readFbData(intent: Intent?): String? {
        val bundle = intent?.getBundleExtra(FB_APPLINK_EXTRA) ?: return null
        val json = JSONObject()
        for (key in bundle.keySet()) json.put(key, bundle.get(key)?.toString())
        return json.toString()
    }

    private fun isPenetrateReported(context: Context): Boolean =
        context.getSharedPreferences(PenetrateThirdManager.SP_STORAGE_KEY, Context.MODE_PRIVATE)
            .getBoolean(KEY_FB_REPORTED, false)

    @JvmStatic
    fun setPenetrateReported(context: Context, reported: Boolean) {
        context.getSharedPreferences(PenetrateThirdManager.SP_STORAGE_KEY, Context.MODE_PRIVATE)
            .edit().putBoolean(KEY_FB_REPORTED, reported).apply()
    }
}
