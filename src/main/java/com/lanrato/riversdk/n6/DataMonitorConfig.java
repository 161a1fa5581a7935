package com.lanrato.riversdk.n6;

import com.lanrato.riversdk.endpoints.ApiUrls;

/**
 * Settings of the data monitor: whether events are sent and where to.
 */
public class DataMonitorConfig {

    private boolean enabled = true;
    private String collectUrl;

    public boolean isEnabled() {
        return enabled;
    }

    public DataMonitorConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /** The collect URL; by default ApiUrls.getDmRsUrl(), resolved when an event is sent. */
    public String getCollectUrl() {
        return collectUrl != null ? collectUrl : ApiUrls.INSTANCE.getDmRsUrl();
    }

    public DataMonitorConfig setCollectUrl(String url) {
        this.collectUrl = url;
        return this;
    }
}
