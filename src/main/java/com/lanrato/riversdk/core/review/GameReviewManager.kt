/*
 * Keeps one process-wide review prompt state, with the config in memory and a persistent done flag
 * in the river_sdk_review preferences. setSDKReviewConfig stores a config only while done is
 * false. tcaShowReviewDialog then turns it into DialogParams through Gson and hands it to
 * DialogHelper. removeLocalConfig clears the config and sets done, which blocks every later config
 * and makes getSDKReviewConfigParams report "1". The listener is only stored here for other code
 * to read back.
 */
package com.lanrato.riversdk.core.review

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.constants.ApiPaths
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.review.view.DialogParams
import com.lanrato.riversdk.customdialog.postSdk
import com.lanrato.riversdk.customdialog.sdkUrl
import com.lanrato.riversdk.dialog.DialogHelper
import com.lanrato.riversdk.util.GsonUtils
import org.json.JSONObject

/**
 * The app-score (review) prompt: the config from the stage answers, shown on a trigger; rating
 * or closing it removes the config and marks it done on the device.
 */
class GameReviewManager private constructor() {

    fun interface ReviewDialogListener {
        fun openBrowserWithSession(activity: Activity, url: String)
    }

    private var listener: ReviewDialogListener? = null
    private var config: JSONObject? = null

    val reviewDialogListener: ReviewDialogListener? get() = listener

    fun setReviewDialogListener(listener: ReviewDialogListener) {
        this.listener = listener
    }

    /**
     * A null context falls back to the application proxy's context; since the file name is fixed,
     * both paths read the same flag.
     */
    private fun prefs(context: Context?) = (context ?: RiverSDKApplicationProxy.getContext())
        .getSharedPreferences("river_sdk_review", Context.MODE_PRIVATE)

    fun setSDKReviewConfig(context: Context?, config: JSONObject?) {
        // Once done is set, every new config is dropped, so the prompt cannot come back while that
        // preference stays true.
        if (prefs(context).getBoolean("done", false)) return
        // Passing null here clears a config that was stored before.
        this.config = config
    }

    /** Shows the review dialog for the game event, once a config is there. */
    fun tcaShowReviewDialog(activity: Activity, eventName: String?, eventValue: String?) {
        // Without a config it only logs and returns, so a trigger that arrives before the stage
        // answer shows nothing.
        val cfg = config ?: return LogHelper.d(TAG, "no review config")
        showReviewDialog(activity, cfg, eventName, eventValue)
    }

    fun showReviewDialog(activity: Activity, cfg: JSONObject, eventName: String?, eventValue: String?) {
        // The config is serialized to text because Gson reads JSON text, not a JSONObject; keys
        // the JSON lacks keep DialogParams' empty-string defaults.
        val params = GsonUtils.getGson().fromJson(cfg.toString(), DialogParams::class.java)
        // Null event values become "" so the show and complain reports never send null.
        params.eventName = eventName ?: ""
        params.eventValue = eventValue ?: ""
        DialogHelper.showReview(activity, params)
    }

    fun removeLocalConfig(context: Context?) {
        config = null
        // The config is cleared at once, while the done flag is written asynchronously by apply.
        prefs(context).edit().putBoolean("done", true).apply()
    }

    fun reportReviewDialogShow(activity: Activity, eventName: String, eventValue: String) {
        postSdk(activity, sdkUrl(ApiPaths.appScoreCollectPath), mapOf("type" to "show", "eventName" to eventName, "eventValue" to eventValue))
    }

    /** Tells the stage requests whether the player already answered the prompt. */
    fun getSDKReviewConfigParams(): Bundle = Bundle().apply {
        // The flag is sent as the string "1" or "0", not as a boolean.
        putString("appScoreDone", if (prefs(null).getBoolean("done", false)) "1" else "0")
    }

    companion object {
        private const val TAG = "GameReviewManager"
        private val instance = GameReviewManager()

        @JvmStatic
        fun getInstance(): GameReviewManager = instance
    }
}
