/*
 * Ties an optional progress dialog to the web view's page loads. The dialog is shown when a page
 * starts and hidden when the page finishes or the main frame fails.
 */
package com.lanrato.riversdk.global.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.lanrato.riversdk.core.view.SDKProgressDialog;
import com.lanrato.riversdk.core.webveiew.SDKWebViewClient;

/**
 * The global page client: the optional progress dialog covers each page load.
 */
public class GlobalWebViewClient extends SDKWebViewClient {

    private final Activity activity;
    private final SDKProgressDialog progressDialog;

    public GlobalWebViewClient(Activity activity) {
        this(activity, null);
    }

    public GlobalWebViewClient(Activity activity, SDKProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Shows the dialog only if the activity is not finishing and the dialog is not already
        // visible. A redirect chain that starts several pages therefore shows it once.
        if (progressDialog != null && !activity.isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The dialog is hidden before super runs, both here and on error, so it is gone whatever
        // the base client does next.
        hideProgress();
        super.onPageFinished(view, url);
    }

    @Override
    protected void onMainFrameError(WebView view, String url, String description, int errorCode) {
        hideProgress();
        super.onMainFrameError(view, url, description, errorCode);
    }

    /**
     * Safe to call repeatedly: with no dialog, or one that is already hidden, nothing happens.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
