package com.lanrato.riversdk.constants2;

import android.app.Activity;

import com.lanrato.riversdk.core.webveiew.view.SDKWebView;

/**
 * Builds the SDK web view for a page; the type (the bundle's WEBVIEW_TAG) is kept as its tag.
 */
public class WebViewFactory {

    private static final WebViewFactory INSTANCE = new WebViewFactory();

    public static WebViewFactory getInstance() {
        return INSTANCE;
    }

    public SDKWebView createWebView(Activity activity, String type) {
        SDKWebView webView = new SDKWebView(activity);
        webView.setTag(type == null || type.isEmpty() ? "default" : type);
        return webView;
    }
}
