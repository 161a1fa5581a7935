package com.lanrato.riversdk.n6;

import com.lanrato.riversdk.endpoints.ApiUrls;

/**
 * Settings of the data monitor: where events are sent.
 */
public class DataMonitorConfig {

    /** ApiUrls.getDmRsUrl(), resolved when an event is sent. */
    public String getCollectUrl() {
        return ApiUrls.INSTANCE.getDmRsUrl();
    }
}
