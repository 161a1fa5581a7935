/*
 * Sends tracking events to the collect URL from DataMonitorConfig, one POST per event. The
 * parameters are the event name and key, the values as a JSON object string, and the user id,
 * server id and role id read from UserInformation at send time. trackUIShow and trackViewClick
 * wrap trackEvent under the name custom_sdk_ui and identify the screen by its class's simple name.
 */
package com.lanrato.riversdk.core.monitor;

import android.content.Context;
import android.view.View;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.n6.DataMonitorConfig;
import com.lanrato.riversdk.net.RequestManager;
import com.lanrato.riversdk.role.RoleData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Event tracking: each event (name, key, values, the user and role) is POSTed to the collect URL.
 */
public class RiverDataMonitor {

    private static final String TAG = "RiverDataMonitor";
    private static final RiverDataMonitor INSTANCE = new RiverDataMonitor();

    private Context context;
    /**
     * This default config is used until init passes a non-null one.
     */
    private DataMonitorConfig config = new DataMonitorConfig();

    public static RiverDataMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DataMonitorConfig config) {
        // The passed context must not be null. The application context is kept rather than the
        // object passed in.
        this.context = context.getApplicationContext();
        if (config != null) this.config = config;
        LogHelper.d(TAG, "init");
    }

    public void trackEvent(String eventName, String eventKey) {
        trackEvent(eventName, eventKey, null);
    }

    public void trackEvent(String eventName, String eventKey, Map<String, Object> data) {
        // Before init this falls back to the proxy's application context.
        Context ctx = context != null ? context : RiverSDKApplicationProxy.getContext();
        UserInformation user = UserInformation.getInstance();
        RoleData role = user.getRoleData();
        // Null data is sent as "{}". A null user, server or role id is left out, because put skips
        // null values.
        RequestEntity entity = new RequestEntity()
                .put("eventName", eventName)
                .put("eventKey", eventKey)
                .put("eventData", new JSONObject(data == null ? new HashMap<String, Object>() : data).toString())
                .put("userId", user.getUserId())
                .put("serverId", role == null ? null : role.getServerId())
                .put("roleId", user.getRoleId());
        LogHelper.d(TAG, "trackEvent " + eventName + "/" + eventKey + " " + data);
        // No callback is given, so the server's answer is not read here.
        RequestManager.getInstance().request(ctx, config.getCollectUrl(), entity, RequestManager.METHOD_POST, null);
    }

    /** A screen of the SDK (view or dialog) was shown. */
    public void trackUIShow(Object page) {
        Map<String, Object> data = new HashMap<>();
        // getSimpleName drops the package and any outer class, so a nested class shows only its
        // own name.
        data.put("page", page == null ? "" : page.getClass().getSimpleName());
        trackEvent("custom_sdk_ui", "ui_show", data);
    }

    /** A view of an SDK screen was clicked; the view is named by its id's resource name. */
    public void trackViewClick(Object page, View view) {
        Map<String, Object> data = new HashMap<>();
        data.put("page", page == null ? "" : page.getClass().getSimpleName());
        String viewName = "";
        // A view with no id is sent as an empty view name.
        if (view != null && view.getId() != View.NO_ID) {
            try {
                viewName = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                // Ids with no resource entry, such as ones made at runtime, raise an exception and
                // are sent as the number in text form.
                viewName = String.valueOf(view.getId());
            }
        }
        data.put("view", viewName);
        trackEvent("custom_sdk_ui", "view_click", data);
    }
}
