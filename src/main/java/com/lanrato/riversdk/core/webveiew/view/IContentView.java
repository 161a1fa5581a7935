/*
 * Base for the page views RiverSDKActivity hosts. The constructor reads the data bundle and its
 * WebviewOptions, and a subclass must create sdkWebView. The lifecycle methods then load the
 * bundle's URL in onCreate, pause and resume the web view, and destroy it in onDestroy, while
 * initJSData attaches the SDK's JavaScript methods to it.
 */
package com.lanrato.riversdk.core.webveiew.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.view.IView;
import com.lanrato.riversdk.core.webveiew.SDKJSMethod;
import com.lanrato.riversdk.core.webveiew.model.WebviewOptions;

/**
 * A page view in the SDK activity: it loads the bundle's WEBVIEW_URL into its SDK web view and
 * follows the activity's lifecycle. Subclasses build the web view and place children.
 */
public abstract class IContentView extends IView implements SDKWebView.WebviewScroolCallback {

    public static final String WEBVIEW_URL = "WEBVIEW_URL";
    public static final String WEBVIEW_OPTIONS = "WEBVIEW_OPTIONS";

    protected DataBundle dataBundle;
    protected WebviewOptions options;
    protected SDKWebView sdkWebView;
    protected SDKJSMethod sdkJSMethod;

    public IContentView(Activity activity, DataBundle dataBundle) {
        super(activity);
        // A null bundle becomes an empty one, so onCreate finds no URL and loads no page.
        this.dataBundle = dataBundle != null ? dataBundle : new DataBundle();
        mBundle = this.dataBundle.getBundle();
        // The class loader lets the bundle unparcel WebviewOptions; options missing from the
        // bundle fall back to the defaults.
        mBundle.setClassLoader(WebviewOptions.class.getClassLoader());
        WebviewOptions bundleOptions = mBundle.getParcelable(WEBVIEW_OPTIONS);
        options = bundleOptions != null ? bundleOptions : new WebviewOptions();
    }

    /**
     * Must set sdkWebView before the lifecycle starts: onResume, onPause and onDestroy use it
     * without a null check, and onCreate does too when a URL is present.
     */
    public abstract void createSDKWebView();

    public abstract void addChild(View view);

    /**
     * Needs sdkWebView already set; objects bound here reach pages loaded afterwards.
     */
    protected void initJSData() {
        sdkJSMethod = new SDKJSMethod(mActivity);
        sdkWebView.bindJSMethod(mActivity, sdkJSMethod);
    }

    @Override
    public void onCreate(Activity activity) {
        String url = dataBundle.getStringData(WEBVIEW_URL);
        if (!TextUtils.isEmpty(url)) {
            sdkWebView.loadUrl(url);
        }
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        sdkWebView.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        sdkWebView.onPause();
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        sdkWebView.destroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** Scrolling needs no answer in the plain page view; views that react to it override this. */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }
}
