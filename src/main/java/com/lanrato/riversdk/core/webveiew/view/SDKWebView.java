package com.lanrato.riversdk.core.webveiew.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lanrato.riversdk.account.AccountJsBridge;
import com.lanrato.riversdk.core.webveiew.SDKJSMethod;

/**
 * The SDK's web view: JavaScript on, page progress shown on a bar, scroll reported to a callback,
 * and the page's own alert dialogs shown natively so that back can close them first.
 */
public class SDKWebView extends WebView {

    public interface WebviewScroolCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface HideDialogCallback {
        /** @param hidden true when a dialog was showing and has been closed (the back press ends there). */
        void onResult(boolean hidden);
    }

    private ProgressBar progressBar;
    private WebviewScroolCallback scroolCallback;
    private Dialog pageDialog;

    @SuppressLint("SetJavaScriptEnabled")
    public SDKWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                showPageDialog(new AlertDialog.Builder(getContext())
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, (d, w) -> result.confirm())
                        .setOnCancelListener(d -> result.cancel())
                        .create());
                return true;
            }
        });
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null) {
            progressBar.setMax(100);
        }
    }

    /** Binds the SDK's page methods (window.RiverSDK) and the account page's (window.RiverAccount). */
    public void bindJSMethod(Activity activity, SDKJSMethod jsMethod) {
        addJavascriptInterface(jsMethod, SDKJSMethod.NAME);
        addJavascriptInterface(new AccountJsBridge(activity), AccountJsBridge.NAME);
    }

    public void setWebviewScroolCallback(WebviewScroolCallback callback) {
        this.scroolCallback = callback;
    }

    /** Shows a dialog that belongs to the page (closed first by back). */
    public void showPageDialog(Dialog dialog) {
        pageDialog = dialog;
        dialog.show();
    }

    /** Closes the page's dialog if one is showing and answers whether it did. */
    public void canHideDialog(HideDialogCallback callback) {
        boolean hidden = pageDialog != null && pageDialog.isShowing();
        if (hidden) {
            pageDialog.dismiss();
        }
        pageDialog = null;
        callback.onResult(hidden);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scroolCallback != null) {
            scroolCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
