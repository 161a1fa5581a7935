/*
 * Applies server-driven privacy and custom-dialog rules. updateInfo stores the sub-object read
 * from data. init reads the "RULE_STYLE" and "CUSTOM_DIALOG" integers from it, passes them to
 * PrivacyManager and CustomDialogHandler, and installs a listener. That listener opens dialog
 * links in an external browser or in the SDK web view, optionally extending the URL first.
 * onTrigger does nothing, so the rules take effect only through init.
 */
package com.lanrato.riversdk.action

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil
import com.lanrato.riversdk.customdialog.CustomDialogHandler
import com.lanrato.riversdk.customdialog.CustomDialogListener
import com.lanrato.riversdk.handler.ActionHandler
import com.lanrato.riversdk.privacy.PrivacyManager
import com.lanrato.riversdk.util.JsonUtils
import com.lanrato.riversdk.web.UrlHelper
import org.json.JSONObject

class PrivacyAction(actionName: String) : ActionHandler(actionName) {

    private val TAG = "PrivacyAction"

    private var serverInfo: JSONObject? = null

    override fun hasData(): Boolean = serverInfo != null

    override fun getName() = TAG

    override fun init(context: Context?) {
        if (serverInfo != null) {
            applyInitInfo(context, serverInfo)
        }
    }

    /**
     * A null data returns early and keeps the previous info. Otherwise the stored info is replaced
     * by whatever optSubObject returns.
     */
    override fun updateInfo(mode: Int, data: JSONObject?, t: Any?) {
        if (data == null) {
            return
        }
        serverInfo = optSubObject("", data)
        LogHelper.i(TAG, "serverInfo:${JsonUtils.toLogString(serverInfo)}")
    }

    /**
     * optInt yields 0 for a missing or non-numeric key, so absent rules are passed on as 0. A
     * fresh PrivacyBrowserListener is installed each time this runs with data.
     */
    private fun applyInitInfo(context: Context?, sdkInfo: JSONObject?) {
        LogHelper.d(TAG, "setSDKInitInfo context=$context data=$sdkInfo")
        if (sdkInfo != null) {
            val customDialogRule = sdkInfo.optInt("CUSTOM_DIALOG")
            val privacyRule = sdkInfo.optInt("RULE_STYLE")
            LogHelper.d(
                TAG,
                "setSDKInitInfo privacyRule=$privacyRule, customDialogRule=$customDialogRule"
            )
            PrivacyManager.setPrivacyRule(context, privacyRule)
            CustomDialogHandler.setCustomDialogRule(context, customDialogRule)
            CustomDialogHandler.getInstance().setListener(PrivacyBrowserListener())
        }
    }

    override fun onTrigger(context: Context?, trigger: Trigger?) {
    }

    override fun getActionType(): Int = 1

    /**
     * Both callbacks build the URL the same way: common parameters first when appendParams is set,
     * then login parameters when needLogin is set. With both flags true, the login parameters are
     * added to the already extended URL; with both false, the URL is used as given.
     */
    class PrivacyBrowserListener : CustomDialogListener {

        override fun openBrowser(
            activity: Activity,
            url: String,
            needLogin: Boolean,
            appendParams: Boolean
        ) {
            val openUrl = if (appendParams) UrlHelper.appendCommonParams(url) else url
            val loadUrl = if (needLogin) UrlHelper.appendLoginParams(openUrl) else openUrl
            WebViewUtil.openBrowser(activity, loadUrl)
        }

        /**
         * Differs from openBrowser only in opening the page through UrlHelper.openWebView with the
         * caller's configBundle.
         */
        override fun openWebview(
            activity: Activity,
            url: String,
            needLogin: Boolean,
            appendParams: Boolean,
            configBundle: Bundle
        ) {
            val openUrl = if (appendParams) UrlHelper.appendCommonParams(url) else url
            val loadUrl = if (needLogin) UrlHelper.appendLoginParams(openUrl) else openUrl
            UrlHelper.openWebView(activity, loadUrl, configBundle)
        }
    }
}
