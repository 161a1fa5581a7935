/*
 * Sets a listener that pads the view by the system window insets on every inset pass, then
 * requests a pass at once; a null activity or view does nothing.
 */
package com.lanrato.riversdk.webhelper;

import android.app.Activity;
import android.view.View;

/**
 * Keeps a full-screen page view clear of the status and navigation bars.
 */
public class WebViewHelper {

    public static void adjustWindowInsets(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            return insets;
        });
        view.requestApplyInsets();
    }
}
