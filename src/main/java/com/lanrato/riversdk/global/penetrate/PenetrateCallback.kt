/*
 * Records the report as done through PenetrateHelper, but only on success. Failure and error
 * results change nothing, so the stored flag stays as it was.
 */
package com.lanrato.riversdk.global.penetrate

import android.content.Context
import com.lanrato.riversdk.callback.LoginCallback
import org.json.JSONObject

class PenetrateCallback(private val context: Context) : LoginCallback<JSONObject?> {
    override fun onSuccess(code: Int, data: JSONObject?) {
        PenetrateHelper.setPenetrateReported(context, true)
    }

    override fun onFailure(code: Int, msg: String?) {
    }

    override fun onError(code: Int, msg: String?) {
    }
}
