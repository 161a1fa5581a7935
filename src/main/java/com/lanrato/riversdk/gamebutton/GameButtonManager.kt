/*
 * setGameButtonInfo keeps the stage's gameButton object in one process-wide field, and
 * showGameButton reads it later, so the info must be set first. With nothing stored, no button is
 * shown.
 */
package com.lanrato.riversdk.gamebutton

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil
import com.lanrato.riversdk.customdialog.postSdk
import com.lanrato.riversdk.endpoints.ApiUrls
import com.lanrato.riversdk.util.ActivityUtils
import com.lanrato.riversdk.web.UrlHelper
import org.json.JSONObject

/**
 * The game button: gameButton from the stage answers ({buttonId, title, link}) becomes a button on
 * the game screen; a tap reports the click and opens the link in the SDK's web view.
 */
object GameButtonManager {

    private var info: JSONObject? = null

    fun setGameButtonInfo(context: Context?, mode: Int, info: JSONObject?) {
        this.info = info
    }

    fun showGameButton(context: Context) {
        val cfg = info ?: return
        // A non-Activity context falls back to the current activity, which must still be valid.
        val activity = (context as? Activity) ?: RiverSDKApplicationProxy.getCurrentActivity()
        if (!ActivityUtils.isActivityValid(activity)) return
        val id = ResourceUtils.getResourceId(activity, "g1_game_button")
        val root = activity.window.decorView as ViewGroup
        // Reusing the view found by id means repeated calls update one button instead of stacking
        // new ones.
        val button = root.findViewById<TextView>(id) ?: (LayoutInflater.from(activity)
            .inflate(ResourceUtils.getLayoutId(activity, "g1_sdk_game_button"), root, false) as TextView).also {
            // Inflating with root but attachToRoot false gives the layout's own params. They are
            // copied here with gravity set to the end edge, vertically centered.
            root.addView(it, FrameLayout.LayoutParams(it.layoutParams).apply { gravity = Gravity.END or Gravity.CENTER_VERTICAL })
        }
        button.text = cfg.optString("title")
        button.setOnClickListener {
            // optString yields an empty buttonId or link when the key is missing.
            postSdk(activity, ApiUrls.gameButtonClickUrl, mapOf("buttonId" to cfg.optString("buttonId")))
            WebViewUtil.openWebView(activity, UrlHelper.appendLoginParams(cfg.optString("link")))
        }
    }
}
