/*
 * Routes a link click from the custom dialog to either the system browser or the in-app URL
 * opener, depending on useBrowser.
 */
package com.lanrato.riversdk.global.resource

import android.app.Activity
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil
import com.lanrato.riversdk.global.customdialog.GlobalCustomDialog
import com.lanrato.riversdk.web.UrlHelper

/**
 * 处理弹框中外跳链接点击后的事件监听器
 */
class ExternalLinkListener : GlobalCustomDialog.OpenLinkListener {
    /**
     * 点击外跳链接
     *
     * @param activity 当前的Activity
     * @param url 链接地址
     * @param useBrowser 是否通过浏览器打开, 否则使用游戏内置的WebView打开
     */
    override fun openLink(activity: Activity?, url: String?, useBrowser: Boolean) {
        if (useBrowser) {
            WebViewUtil.openInBrowser(activity, url)
        } else {
            // This path requires a non-null activity, otherwise !! throws a NullPointerException.
            // A null url is passed on as an empty string.
            UrlHelper.openUrl(activity!!, if (url == null) "" else url, null)
        }
    }
}
