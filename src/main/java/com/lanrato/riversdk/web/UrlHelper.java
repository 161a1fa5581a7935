/*
 * Builds and opens the SDK's page URLs. openUrl sends http, https and file URLs to the SDK page
 * view and anything else to the browser. openWebPage uses a given URL as is, or builds the page's
 * own URL through pageUrl. pageUrl adds the common parameters first and then, through
 * appendLoginParams, the user's login parameters; both go through appendParams, which inserts them
 * into the query ahead of any fragment.
 */
package com.lanrato.riversdk.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.domain.DomainResolver;
import com.lanrato.riversdk.endpoints.ApiUrls;

import java.util.Map;

/**
 * The SDK's page URLs and how they open: web pages in the SDK page view, other schemes in the
 * system; login (SDK hosts only) and common parameters go into the query (before any '#' fragment).
 */
public class UrlHelper {

    /** Web-page domain (kind 3) paths of the pages ApiUrls does not name. */
    private static final String BIND_PATH = "platform/passport.html#/bind";
    private static final String CHAT_PATH = "platform/support.html#/chat";
    private static final String HELPER_PATH = "platform/support.html#/helper";
    private static final String NAVER_PATH = "platform/naver.html";
    /**
     * An app asset, which pageUrl returns without any params.
     */
    public static final String LOCAL_FAQ_URL = "file:///android_asset/faq/index.html";

    public static void openUrl(Activity activity, String url, Bundle bundle) {
        // Null or empty URLs open nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        // A URL with no scheme parses to a null scheme and also goes to openBrowser.
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            WebViewUtil.openWebView(activity, url, bundle, null);
        } else {
            WebViewUtil.openBrowser(activity, url);
        }
    }

    public static void openWebView(Activity activity, String url, Bundle bundle) {
        WebViewUtil.openWebView(activity, url, bundle, null);
    }

    public static void openWebPage(Activity activity, WebViewUtil.WebType type, String url, Bundle bundle) {
        openWebPage(activity, type, url, bundle, null);
    }

    /** Opens one of the SDK's pages; a null url means the page's own address. */
    public static void openWebPage(Activity activity, WebViewUtil.WebType type, String url, Bundle bundle, ShowViewCallback callback) {
        // For a type that pageUrl does not handle, a null url reaches openWebView as null.
        String page = url != null ? url : pageUrl(type);
        WebViewUtil.openWebView(activity, page, bundle, callback);
    }

    /**
     * Kind 3 paths are resolved by DomainResolver; the account page takes its address from the UI
     * adapter.
     */
    static String pageUrl(WebViewUtil.WebType type) {
        DomainResolver domains = DomainResolver.getInstance();
        // Common params are added before login params, so they come first in the query; NAVER gets
        // only the common ones and LOCAL_FAQ gets neither.
        switch (type) {
            case ACCOUNT: return appendLoginParams(appendCommonParams(RiverSDKApi.getInstance().getUIAdapter().getUserCenterUrl()));
            case BIND: return appendLoginParams(appendCommonParams(domains.getURL(3, BIND_PATH)));
            case FAQ: return appendLoginParams(appendCommonParams(ApiUrls.INSTANCE.getFaqUrl()));
            case LOCAL_FAQ: return LOCAL_FAQ_URL;
            case CHAT: return appendLoginParams(appendCommonParams(domains.getURL(3, CHAT_PATH)));
            case HELPER: return appendLoginParams(appendCommonParams(domains.getURL(3, HELPER_PATH)));
            case NAVER: return appendCommonParams(domains.getURL(3, NAVER_PATH));
            default: return null;
        }
    }

    /** The signed-in user's params go only to the SDK's own hosts (DomainResolver.isSdkUrl). */
    public static String appendLoginParams(String url) {
        if (!DomainResolver.getInstance().isSdkUrl(url)) {
            return url;
        }
        return appendParams(url, UserInformation.getInstance().getLoginParams());
    }

    public static String appendCommonParams(String url) {
        return UrlParamsHelper.putPublicParams2URL(url);
    }

    /** Adds the non-empty values to the URL's query, keeping a '#' fragment at the end. */
    static String appendParams(String url, Map<String, String> params) {
        // An empty URL or a null map leaves the URL unchanged.
        if (TextUtils.isEmpty(url) || params == null) {
            return url;
        }
        // Only the text before the first '#' gets params: BIND_PATH with userId 7 becomes
        // platform/passport.html?userId=7#/bind.
        int hash = url.indexOf('#');
        String base = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        StringBuilder sb = new StringBuilder(base);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (TextUtils.isEmpty(e.getValue())) continue;
            // The '?' check runs on the growing builder, so the first param uses '?' unless the
            // base already has a query, and every later one uses '&'; keys and values are
            // percent-encoded.
            sb.append(sb.indexOf("?") < 0 ? '?' : '&')
                    .append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
        }
        return sb + fragment;
    }

    /** Merchant terms. */
    public static String getWebPageUrl() {
        return ApiUrls.INSTANCE.getKoreaPrivacyUrl();
    }

    public static String getPolicyUrl() {
        return ApiUrls.INSTANCE.getPrivacyPolicyUrl();
    }

    public static String getSecondaryUrl() {
        return ApiUrls.INSTANCE.getServiceUrl();
    }

    public static String getVgmPolicyUrl() {
        return ApiUrls.INSTANCE.getPrivacyVnUrl();
    }

    public static String getVgmSecondaryUrl() {
        return ApiUrls.INSTANCE.getServiceVnUrl();
    }
}
