/*
 * Holds the SDK's default UI choices as open members, so a subclass can override any one of them
 * and keep the rest. The choices cover dialogs, web pages, the float-view style, the login and
 * register views, the refresh action, and resource and class names. Each default either opens
 * something at once or returns a fixed object, URL or name.
 */
package com.lanrato.riversdk.global.resources

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.lanrato.riversdk.action.FloatViewActionV2
import com.lanrato.riversdk.common.utils.ToastUtil
import com.lanrato.riversdk.core.RiverSDKApi
import com.lanrato.riversdk.core.view.IView
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil
import com.lanrato.riversdk.dialog.DialogFactory
import com.lanrato.riversdk.endpoints.ApiUrls
import com.lanrato.riversdk.floatview.AbstractFloatViewManager
import com.lanrato.riversdk.floatview.FloatViewManager
import com.lanrato.riversdk.global.dialog.GlobalCommonDialogV2
import com.lanrato.riversdk.global.login.view.GlobalLoginViewV2
import com.lanrato.riversdk.global.login.view.GlobalRegisterViewV2
import com.lanrato.riversdk.handler.ActionHandler
import com.lanrato.riversdk.login.presenter.LoginPresenter
import com.lanrato.riversdk.web.UrlHelper

/** The SDK's UI choices; a game's adapter (CustomUIAdapter) overrides them. */
open class DefaultUIAdapter {

    /**
     * The default shows msg as a toast.
     */
    open fun showNoticeDialog(activity: Activity, msg: String, btnText: String, link: String) {
        ToastUtil.toastByData(activity, msg)
    }

    /**
     * Opens the account page through UrlHelper with no extra arguments; the activity may be null.
     */
    open fun openAccountWebView(activity: Activity?) {
        UrlHelper.openWebPage(activity, WebViewUtil.WebType.ACCOUNT, null, null)
    }

    open val dialogStyle: AbstractFloatViewManager
        get() = FloatViewManager

    open val userCenterUrl: String
        get() = ApiUrls.getUserCenterUrlV2()

    /**
     * Each call builds a new action named "refreshRiverSdk".
     */
    open fun createRefreshAction(): ActionHandler = FloatViewActionV2("refreshRiverSdk")

    open fun createLoginView(activity: Activity?, presenter: LoginPresenter): IView =
        GlobalLoginViewV2.newInstance(activity, presenter)

    open fun createRegisterView(activity: Activity?, bundle: Bundle?, presenter: LoginPresenter): IView =
        GlobalRegisterViewV2.newInstance(activity, bundle, presenter)

    /**
     * The privacy flow is off by default for every context, null included.
     */
    open fun isPrivacyEnabled(context: Context?): Boolean = false

    open fun createDialogFactory(): DialogFactory = GlobalCommonDialogV2()

    /**
     * Does nothing when sdkApi is null.
     */
    open fun presentUserCenter(activity: Activity, sdkApi: RiverSDKApi?) {
        sdkApi?.sqSDKPresentUserCenterView(activity, null)
    }

    /**
     * Opens the account page and then returns true.
     */
    open fun onLogoClick(activity: Activity): Boolean {
        openAccountWebView(activity)
        return true
    }

    /**
     * These class names are plain strings, so renaming or moving those classes is not caught by
     * the compiler here.
     */
    open val loginContentViewClass: String
        get() = "com.lanrato.riversdk.global.login.view.GlobalLoginContentViewV2"

    /**
     * The name of a colour resource, not the colour value.
     */
    open val mainColorResName: String
        get() = "g1_sdk_main_color"

    open val webContentViewClass: String
        get() = "com.lanrato.riversdk.global.webview.view.GlobalWebContentViewV2"
}
