/*
 * Sends a typed piece of data to the upload endpoint on a coroutine and passes the outcome to an
 * optional callback. initialize only hands off to PenetrateHelper.startPenetrate.
 * reportPenetrateStatistic builds a signed Bundle through getPenetrateParam, posts it and reads
 * the JSON reply. A result of 1 calls onSuccess with the "data" object, any other result calls
 * onError with code 0 and the server msg, and a network exception calls onError with 10001. A null
 * reply calls no callback method at all.
 */
package com.lanrato.riversdk.global.penetrate

import android.content.Context
import android.os.Bundle
import com.lanrato.riversdk.callback.LoginCallback
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.model.RequestEntity
import com.lanrato.riversdk.core.model.SDKInformation
import com.lanrato.riversdk.core.net.CoroutineNetRequestUtils
import com.lanrato.riversdk.digest.HashUtils
import com.lanrato.riversdk.endpoints.ApiUrls
import com.lanrato.riversdk.util.ActivityUtils
import com.lanrato.riversdk.util.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object PenetrateThirdManager {

    const val SP_STORAGE_KEY = "RIVERSDK_PENETRATE_THIRD_SP_STORAGE"

    /**
     * 初始化的方法
     */
    fun initialize(context: Context) {
        PenetrateHelper.startPenetrate(context)
    }

    /**
     * 上报
     */
    fun reportPenetrateStatistic(
        context: Context?,
        penetrateType: PenetrateType,
        penetrateData: String,
        callback: LoginCallback<JSONObject?>?
    ) {
        LogHelper.d(
            "PenetrateThirdManager",
            "penetrateThirdStatistic context=$context penetrateType=$penetrateType penetrateData=$penetrateData callback=$callback"
        )
        // The coroutine runs on GlobalScope, so it is not tied to any screen's lifecycle. Because
        // it uses the Main dispatcher, the callback methods run on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val url = ApiUrls.getTdUploadUrl()
                val requestEntity: RequestEntity =
                    RequestEntity.obtain(getPenetrateParam(penetrateType, penetrateData))
                val jsonObject =
                    CoroutineNetRequestUtils.postRequestServer(url, requestEntity) as JSONObject?
                LogHelper.w("MIRManager", "penetrateThirdStatistic callbackSuccess result:" + JsonUtils.toJson(jsonObject))
                // A null reply ends the request silently, without calling the callback.
                if (jsonObject != null) {
                    val result = jsonObject.optInt("result")
                    val msg = jsonObject.optString("msg")
                    val data: JSONObject? = jsonObject.optJSONObject("data")
                    callback?.let {
                        // For example, a reply {"result":1,"data":{...}} gives onSuccess(1, data),
                        // while {"result":0,"msg":"x"} gives onError(0, "x"). A missing result
                        // reads as 0 through optInt and so counts as an error.
                        if (result == 1) {
                            callback.onSuccess(result, data)
                        } else {
                            callback.onError(0, msg)
                        }
                    }
                }
            } catch (e: CoroutineNetRequestUtils.CoroutineNetException) {
                // Only CoroutineNetException is caught here. Code 10001 tells a network failure
                // apart from the server-side error code 0.
                callback?.onError(10001, e.message)
                LogHelper.w("MIRManager", "penetrateThirdStatistic net error msg = " + e.message)
            }
        }
    }

    private fun getPenetrateParam(penetrateType: PenetrateType, penetrateData: String): Bundle {
        val bundle = Bundle()
        // The timestamp is read once so that the same value goes into both the sign and the
        // timeStamp field, which keeps the two consistent.
        val timeStamp: String? = ActivityUtils.timeStamp()
        val loginChannel: String? = SDKInformation.getInstance().getLoginChannel()
        val productId: String? = SDKInformation.getInstance().getConfigData().getStringData("PRODUCTID")
        // The sign hashes product id, login channel, the sent timestamp and secret key concatenated
        // in that order. A null part is concatenated as the text "null".
        val sign: String? = HashUtils.hash(productId + loginChannel + timeStamp + SDKInformation.getInstance().getConfigData().getStringData("SECRETKEY"))
        // The request field names sent to the server are transparentType, transparentData, sign,
        // gameId and timeStamp.
        bundle.putString("transparentType", penetrateType.value)
        bundle.putString("transparentData", penetrateData)
        bundle.putString("sign", sign)
        bundle.putString("gameId", productId)
        bundle.putString("timeStamp", timeStamp)
        return bundle
    }

    /**
     * The value string is what gets sent as transparentType; for example, FB sends "fb".
     */
    enum class PenetrateType(val value: String) {
        FB("fb")
    }
}
