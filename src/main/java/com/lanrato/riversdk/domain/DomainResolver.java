package com.lanrato.riversdk.domain;

import android.net.Uri;

import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.endpoints.ApiUrls;
import com.lanrato.riversdk.hosttest.HostTestPluginManager;

/**
 * Builds the SDK's URLs: https://&lt;kind's host&gt;.&lt;DOMAIN&gt;.com/&lt;path&gt;, kinds as ApiUrls lists them
 * (1 passport, 3 web pages, 5 store, 7 events api, 8 pixel, 11 collect, 12 metadata).
 * The system property riversdk.baseUrl (e.g. http://127.0.0.1:PORT/) points every kind at one base.
 */
public class DomainResolver {

    public static final String BASE_URL_PROPERTY = "riversdk.baseUrl";

    private static final DomainResolver INSTANCE = new DomainResolver();
    private final HostTestPluginManager hostTest = new HostTestPluginManager();

    public static DomainResolver getInstance() {
        return INSTANCE;
    }

    /** The configured DOMAIN name. */
    public String getDomainName() {
        return SDKInformation.getInstance().getConfigData().getStringData("DOMAIN", ApiUrls.GAMES37_DOMAIN);
    }

    static String hostPrefix(int kind) {
        switch (kind) {
            case 1: return "gpassport";
            case 3: return "gsupport";
            case 5: return "gstore";
            case 7: return "geventsapi";
            case 8: return "gcollect";
            case 11: return "gcollectdata";
            case 12: return "metadata";
            default: return "gpassport";
        }
    }

    /** The base URL of a kind, ending with "/". */
    public String getBaseUrl(int kind) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base != null && !base.isEmpty()) {
            return base.endsWith("/") ? base : base + "/";
        }
        return "https://" + hostPrefix(kind) + "." + getDomainName() + ".com/";
    }

    public String getURL(int kind, String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) p = p.substring(1);
        return getBaseUrl(kind) + p;
    }

    /** Whether the url's host is one of the SDK's own servers (asked through the host test plugins). */
    public boolean isSdkUrl(String url) {
        if (url == null) return false;
        return hostTest.matchesHost(Uri.parse(url).getHost());
    }
}
