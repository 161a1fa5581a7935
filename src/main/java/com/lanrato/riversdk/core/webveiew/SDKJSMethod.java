/*
 * Exposes two calls to page JavaScript under NAME: getExtraData serialises the page's extra data
 * as JSON, and close finishes the hosting activity.
 */
package com.lanrato.riversdk.core.webveiew;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.lanrato.riversdk.core.model.DataBundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The methods a page reaches as window.RiverSDK: its extra data and closing the page.
 */
public class SDKJSMethod {

    public static final String NAME = "RiverSDK";

    private final Activity activity;
    private DataBundle extraData;

    public SDKJSMethod(Activity activity) {
        this.activity = activity;
    }

    public void setExtraData(DataBundle extraData) {
        this.extraData = extraData;
    }

    /**
     * Only String, Number and Boolean values are kept; other values are dropped and a put that
     * throws is skipped. For a bundle holding title "x", count 3 and a list, the page gets
     * {"title":"x","count":3}; with no data it gets {}.
     */
    @JavascriptInterface
    public String getExtraData() {
        JSONObject json = new JSONObject();
        Bundle bundle = extraData == null ? null : extraData.getBundle();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    try {
                        json.put(key, value);
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return json.toString();
    }

    @JavascriptInterface
    public void close() {
        // JavaScript interface calls arrive on a WebView background thread, so finish is posted to
        // the UI thread.
        activity.runOnUiThread(activity::finish);
    }
}
