/*
 * Supplies the global UI style by overriding the DefaultUIAdapter hooks. It returns the V2 login,
 * register, float-view and dialog implementations. It builds the notice dialog, opens the account
 * web page and decides how a tap on the float logo is handled. Links in the notice dialog go to
 * ExternalLinkListener, and the user center reports through UserCenterViewCallback. Some view
 * classes are given as fully qualified name strings rather than type references.
 */
package com.lanrato.riversdk.global.resource

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.lanrato.riversdk.action.FloatViewActionV2
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.device.ContextChecker
import com.lanrato.riversdk.core.customdialog.model.BtnParams
import com.lanrato.riversdk.core.customdialog.model.ContentParams
import com.lanrato.riversdk.core.customdialog.model.DialogParams
import com.lanrato.riversdk.core.customdialog.model.TitleParams
import com.lanrato.riversdk.core.view.IView
import com.lanrato.riversdk.core.webveiew.model.WebviewOptions
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil
import com.lanrato.riversdk.dialog.DialogFactory
import com.lanrato.riversdk.endpoints.ApiUrls
import com.lanrato.riversdk.floatview.AbstractFloatViewManager
import com.lanrato.riversdk.floatview.FloatViewManagerV2
import com.lanrato.riversdk.core.RiverSDKApi
import com.lanrato.riversdk.global.customdialog.GlobalCustomDialog
import com.lanrato.riversdk.global.dialog.GlobalCommonDialogV2
import com.lanrato.riversdk.global.login.view.GlobalLoginViewV2
import com.lanrato.riversdk.global.login.view.GlobalRegisterViewV2
import com.lanrato.riversdk.global.resources.DefaultUIAdapter
import com.lanrato.riversdk.handler.ActionHandler
import com.lanrato.riversdk.login.presenter.LoginPresenter
import com.lanrato.riversdk.session.SessionTimer
import com.lanrato.riversdk.util.ActivityUtils
import com.lanrato.riversdk.web.UrlHelper
import com.lanrato.riversdk.web.UrlParamsHelper

/**
 * 自定义 UI 样式Adapter, 继承{@link DefaultUIAdapter}并重写相关接口方法
 */
class CustomUIAdapter : DefaultUIAdapter() {

    companion object {
        /**
         * Log tag used by onLogoClick.
         */
        const val TAG = "CustomUIAdapter"
    }

    /**
     * 通知弹框
     */
    override fun showNoticeDialog(
        activity: Activity,
        msg: String,
        btnText: String,
        link: String
    ) {
        // The cancel button carries the confirm text resource, while the confirm button carries
        // the caller's btnText. The confirm button's link gets public parameters appended, and its
        // action is set to "openWebview".
        val titleParams = TitleParams()
                .setText(ResourceUtils.getString(activity, "g1_sdk_dialog_notice"))
        val contentParams = ContentParams()
                .setText(msg)
        val cancelBtnParams = BtnParams()
                .setText(ResourceUtils.getString(activity, "g1_sdk_dialog_confirm_btn_text"))
        val confirmBtnParams = BtnParams()
                .setText(btnText)
                .setLink(UrlParamsHelper.putPublicParams2URL(link))
                .setAction("openWebview")
        val params = DialogParams()
                .setTitleParams(titleParams)
                .setContentParams(contentParams)
                .setConfirmBtnParams(confirmBtnParams)
                .setCancelBtnParams(cancelBtnParams)
        GlobalCustomDialog(activity, params).apply {
            // Link clicks in this dialog are routed to ExternalLinkListener, which picks between
            // the browser and the in-app opener.
            setOpenLinkAction(ExternalLinkListener())
        }.show()
    }

    /**
     * 打开账户中心
     */
    override fun openAccountWebView(activity: Activity?) {
        // These options make the account page transparent, hide the toolbar and progress bar in
        // favour of a progress dialog, and finish the page on back.
        val webviewOptions = WebviewOptions().apply {
            setTransparent(true)
            setBackToFinish(true)
            setHideToolbar(true)
            setHideProgressBar(true)
            setShowProgressDialog(true)
        }

        val bundle = Bundle().apply {
            // The options travel in the Bundle under the key "WEBVIEW_OPTIONS". Changing this key
            // breaks the link between the options and the page that reads them.
            putParcelable("WEBVIEW_OPTIONS", webviewOptions)
        }
        // No URL is passed here; only WebType.ACCOUNT and the bundle are given.
        UrlHelper.openWebPage(activity, WebViewUtil.WebType.ACCOUNT, null, bundle)
        // The session timer is reset to the current time each time the account page is opened.
        SessionTimer.setLastTime(System.currentTimeMillis())
    }

    /**
     * 悬浮窗样式管理实例.
     */
    override val dialogStyle: AbstractFloatViewManager
        get() = FloatViewManagerV2

    /**
     * 获取用户中心的默认URL.
     */
    override val userCenterUrl: String
        get() = ApiUrls.getUserCenterUrlV2()

    /**
     * 获取一个刷新状态的Action, 点击刷新按钮的action.
     */
    override fun createRefreshAction(): ActionHandler {
        // The action string "refreshRiverSdk" names what the refresh button triggers.
        return FloatViewActionV2("refreshRiverSdk")
    }

    /**
     * 创建一个登录视图.
     */
    override fun createLoginView(activity: Activity?, presenter: LoginPresenter): IView {
        return GlobalLoginViewV2.newInstance(activity, presenter)
    }

    /**
     * 创建一个注册视图.
     */
    override fun createRegisterView(activity: Activity?, bundle: Bundle?, presenter: LoginPresenter): IView {
        return GlobalRegisterViewV2.newInstance(activity, bundle, presenter)
    }

    /**
     * 返回合规弹框是否应当显示.
     */
    override fun isPrivacyEnabled(context: Context?): Boolean {
        return ContextChecker.checkPrivacy(context)
    }

    /**
     * 创建一个Dialog 样式控制类的实例.
     */
    override fun createDialogFactory(): DialogFactory {
        return GlobalCommonDialogV2()
    }

    /**
     * 显示用户中心.
     */
    override fun presentUserCenter(activity: Activity, sdkApi: RiverSDKApi?) {
        // When sdkApi is null, nothing is shown and no callback runs.
        sdkApi?.sqSDKPresentUserCenterView(activity, UserCenterViewCallback())
    }

    /**
     * 点击悬浮窗Logo的回调.
     */
    override fun onLogoClick(activity: Activity): Boolean {
        // Both paths return true, so the tap always counts as handled. A tap that comes too fast
        // is only logged and skipped.
        if (ActivityUtils.isClickTooFast()) {
            LogHelper.w(TAG, "onLogoClick click too fast!")
            return true
        }
        openAccountWebView(activity)
        return true
    }

    /**
     * 获取登录视图的类.
     */
    override val loginContentViewClass: String
        get() = "com.lanrato.riversdk.global.login.view.GlobalLoginContentViewV2"

    /**
     * 全局主色调资源名.
     */
    override val mainColorResName: String
        get() = "g1_sdk_main_color"

    /**
     * 获取Web视图的类.
     */
    override val webContentViewClass: String
        get() = "com.lanrato.riversdk.global.webview.view.GlobalWebContentViewV2"
}
