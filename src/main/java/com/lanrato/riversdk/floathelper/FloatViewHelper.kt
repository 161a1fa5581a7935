/*
 * checkShowState posts the user and role ids to the webview pull URL. On result 1 with a non-empty
 * data.url, it leaves that url in SdkWindowManager.pendingUrl. The function info is kept as Gson
 * JSON under one key of the private "river_sdk_float" preferences, which save, load and clear
 * share.
 */
package com.lanrato.riversdk.floathelper

import android.app.Activity
import android.content.Context
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.floatview.model.FunctionInfo
import com.lanrato.riversdk.core.model.RequestEntity
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.net.CoroutineNetRequestUtils
import com.lanrato.riversdk.endpoints.ApiUrls
import com.lanrato.riversdk.sdkwindow.SdkWindowManager
import com.lanrato.riversdk.util.GsonUtils
import org.json.JSONObject

/** The float view managers' helper: the SDK window check, show reports, the saved function info. */
class FloatViewHelper {

    /**
     * A null context falls back to the application context, so these calls need no Activity.
     */
    private fun prefs(context: Context?) = (context ?: RiverSDKApplicationProxy.getContext())
        .getSharedPreferences("river_sdk_float", Context.MODE_PRIVATE)

    /** Asks the webview pull whether an SDK window is due: 1 yes (its url kept), -1 no, 0 no answer. */
    suspend fun checkShowState(activity: Activity): Int = try {
        // A reply that is not a JSONObject throws ClassCastException, which the catch turns into
        // 0.
        val answer = CoroutineNetRequestUtils.postRequestServer(ApiUrls.getWebviewPullUrl(),
            RequestEntity.obtain(mapOf("userId" to UserInformation.getInstance().userId, "roleId" to UserInformation.getInstance().roleId))) as JSONObject
        // A missing data object or url gives an empty string, so result 1 without a url still
        // yields -1.
        val url = answer.optJSONObject("data")?.optString("url").orEmpty()
        if (answer.optInt("result") == 1 && url.isNotEmpty()) {
            SdkWindowManager.pendingUrl = url
            1
        } else -1
    } catch (e: Exception) {
        LogHelper.w("FloatViewHelper", "checkShowState: $e")
        0
    }

    fun reportEvent(activity: Activity, type: String, desc: String, event: String) {
        RiverDataMonitor.getInstance().trackEvent("custom_sdk_ui", event, mutableMapOf<String, Any>("type" to type, "desc" to desc))
    }

    fun saveFunctionInfo(context: Context?, info: FunctionInfo?) {
        // A null info writes null, which SharedPreferences treats as removing the key, so
        // loadFunctionInfo then returns null.
        prefs(context).edit().putString(KEY, info?.let { GsonUtils.getGson().toJson(it) }).apply()
    }

    fun loadFunctionInfo(context: Context?): FunctionInfo? = prefs(context).getString(KEY, null)?.let {
        GsonUtils.getGson().fromJson(it, FunctionInfo::class.java)
    }

    fun clear(context: Context?) {
        prefs(context).edit().clear().apply()
    }

    companion object {
        private const val KEY = "function_info"
    }
}
