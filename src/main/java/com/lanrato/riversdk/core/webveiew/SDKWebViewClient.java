package com.lanrato.riversdk.core.webveiew;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells the page view whether the main page loaded: a main-frame error makes the load a failure,
 * a finish without one a success.
 */
public class SDKWebViewClient extends WebViewClient {

    public interface OnPageLoadResultListener {
        void onPageLoadFail(String url, String description, int errorCode);

        void onPageLoadSuc(String url);
    }

    private OnPageLoadResultListener listener;
    private boolean loadFailed;

    public void setOnPageLoadResultListener(OnPageLoadResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadFailed = false;
    }

    /** Main-frame errors only: the platform forwards those here from the request form. */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        onMainFrameError(view, failingUrl, description, errorCode);
    }

    protected void onMainFrameError(WebView view, String url, String description, int errorCode) {
        loadFailed = true;
        if (listener != null) {
            listener.onPageLoadFail(url, description, errorCode);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!loadFailed && listener != null) {
            listener.onPageLoadSuc(url);
        }
    }
}
