/*
 * Opens the SDK window's pending page once an activity is able to show it.
 */
package com.lanrato.riversdk.sdkwindow

import android.app.Activity
import android.content.Context
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil
import com.lanrato.riversdk.util.ActivityUtils

/** The SDK window: the web page the webview pull answered (see FloatViewHelper.checkShowState). */
class SdkWindowManager(context: Context) {

    fun show(activity: Activity?) {
        // Returns at once when no URL is pending.
        val url = pendingUrl ?: return
        if (ActivityUtils.isActivityValid(activity)) {
            // The URL is cleared only when it is actually opened. With an invalid activity it
            // stays pending for a later show call.
            pendingUrl = null
            WebViewUtil.openWebView(activity, url)
        }
    }

    companion object {
        @JvmStatic
        var pendingUrl: String? = null
    }
}
