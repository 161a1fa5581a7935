/*
 * Sends a device/environment report to the hardware-report endpoint and handles the JSON reply.
 * reportEnvToServer first writes a dmaType entry into the caller's params map, then wraps the map
 * in a RequestEntity and sends it through RequestManager with a callback. On a reply whose result
 * is 1, the data object goes to handleReportData. Any non-null reply, successful or not, then
 * calls onReportFinished. Transport errors are only logged.
 */
package com.lanrato.riversdk.envreport

import android.content.Context
import com.lanrato.riversdk.callback.RequestCallback
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.model.RequestEntity
import com.lanrato.riversdk.endpoints.ApiUrls
import com.lanrato.riversdk.net.RequestManager
import com.lanrato.riversdk.privacy.PrivacyManager
import com.lanrato.riversdk.report.BaseEnvReportTask
import com.lanrato.riversdk.util.JsonUtils
import org.json.JSONObject

class GlobalEnvReportTask : BaseEnvReportTask() {

    companion object {
        private const val TAG = "GlobalEnvReportTask"

        private const val DMA_TYPE_KEY = "dmaType"
    }

    override fun reportEnvToServer(context: Context, params: MutableMap<String, Any>) {
        LogHelper.d(TAG, "reportEnvToServer context=$context params=$params")
        val hardwareReportUrl = ApiUrls.getHardwareReportUrl()
        // This mutates the caller's map in place, and it must run before
        // RequestEntity.obtain(params) below so that dmaType is part of the sent request.
        appendDmaType(context, params)
        val callback: RequestCallback<JSONObject> = object : RequestCallback<JSONObject>() {
            override fun callbackSuccess(result: JSONObject?) {
                LogHelper.w(TAG, "device information report callbackSuccess result:" + JsonUtils.toJsonString(result))
                result?.let {
                    val code = it.optInt("result")
                    val msg = it.optString("msg")
                    if (code == 1) {
                        LogHelper.i(TAG, "device information report Success!")
                        handleReportData(it.optJSONObject("data"))
                    } else {
                        LogHelper.i(TAG, "device information report fail msg = $msg")
                    }
                    // This runs for both code 1 and any other code, but only when result is
                    // non-null; a null result or callbackError never reaches it.
                    onReportFinished(context)
                }
            }

            override fun callbackError(error: String) {
                LogHelper.e(TAG, "device information report error :$error")
            }
        }
        RequestManager.getInstance()
            .request(context, hardwareReportUrl, RequestEntity.obtain(params), 1, callback)
    }

    private fun appendDmaType(context: Context, params: MutableMap<String, Any>) {
        // A dmaType the caller already put in params is kept unchanged and wins over the
        // PrivacyManager value.
        if (params.containsKey(DMA_TYPE_KEY)) {
            return
        }
        var dmaType = PrivacyManager.getDmaType(context)
        val privacyRule = PrivacyManager.getPrivacyRule(context)
        LogHelper.d(TAG, "privacyRule:$privacyRule")
        // Example: dmaType "2" with privacyRule 3 is sent as "3", while "2" with privacyRule 0 or
        // 6 stays "2"; any dmaType other than "2" passes through unchanged.
        if ("2" == dmaType && privacyRule != 6 && privacyRule != 0) {
            LogHelper.d(TAG, "SET    dmaType:3")
            dmaType = "3"
        }
        params[DMA_TYPE_KEY] = dmaType
    }
}
