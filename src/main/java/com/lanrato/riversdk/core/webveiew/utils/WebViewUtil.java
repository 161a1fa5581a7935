/*
 * Routes a URL either to the system browser through an ACTION_VIEW intent, or to the SDK page
 * view. For the page view it puts the URL in a DataBundle and starts RiverSDKActivity with the
 * content view class the UI adapter names. The overloads differ only in whether they pass an extra
 * bundle and a callback.
 */
package com.lanrato.riversdk.core.webveiew.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.view.RiverSDKActivity;
import com.lanrato.riversdk.core.webveiew.view.IContentView;

/**
 * Opens a URL in the SDK page view (the UI adapter's web content view inside the SDK activity)
 * or in the system browser.
 */
public class WebViewUtil {

    private static final String TAG = "WebViewUtil";

    /** The SDK's pages. */
    public enum WebType { ACCOUNT, BIND, FAQ, LOCAL_FAQ, CHAT, HELPER, NAVER }

    public static void openInBrowser(Activity activity, String url) {
        openBrowser(activity, url);
    }

    public static void openBrowser(Activity activity, String url) {
        // A null activity or an empty URL is dropped silently.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // startActivity throws when no app handles the intent; the catch turns that into a
            // warning.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogHelper.w(TAG, "no browser for " + url);
        }
    }

    public static void openInWebView(Activity activity, String url) {
        openWebView(activity, url, null, null);
    }

    public static void openWebView(Activity activity, String url) {
        openWebView(activity, url, null, null);
    }

    /** Opens the page; the callback hears onViewShow when it shows and onViewDismiss when it closes. */
    public static void openLink(Activity activity, String url, ShowViewCallback callback) {
        openWebView(activity, url, null, callback);
    }

    public static void openWebView(Activity activity, String url, Bundle extra, ShowViewCallback callback) {
        if (activity == null || TextUtils.isEmpty(url)) {
            LogHelper.w(TAG, "nothing to open: " + url);
            // The callback still hears onViewDismiss, without onViewShow, so a caller waiting for
            // the page to close is released.
            if (callback != null) callback.onViewDismiss();
            return;
        }
        // The caller's extras are copied, so adding WEBVIEW_URL leaves their bundle untouched; the
        // url argument overwrites any WEBVIEW_URL already in the extras.
        DataBundle data = new DataBundle(extra == null ? new Bundle() : new Bundle(extra));
        data.putStringData(IContentView.WEBVIEW_URL, url);
        RiverSDKActivity.start(activity, RiverSDKApi.getInstance().getUIAdapter().getWebContentViewClass(), data, callback);
    }
}
