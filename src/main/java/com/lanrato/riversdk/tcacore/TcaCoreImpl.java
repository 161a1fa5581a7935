/*
 * Sends a game event to the check URL and runs the actions the server names in its answer.
 * checkTrigger posts the event, user and role data through RequestManager. On a successful answer,
 * each entry in data.actions is looked up by actionName in the manager, and each handler found is
 * triggered with the current activity.
 */
package com.lanrato.riversdk.tcacore;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.callback.RequestCallback;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.tca.model.Trigger;
import com.lanrato.riversdk.handler.ActionHandler;
import com.lanrato.riversdk.net.RequestManager;
import com.lanrato.riversdk.role.RoleData;
import com.lanrato.riversdk.tcamanager.BaseTcaManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * POSTs the event to the check URL; the answer's data.actions [{"actionName":..,"tcaActionId":..}]
 * names the registered actions whose onTrigger runs with the activity in front.
 */
public class TcaCoreImpl implements TcaCore {

    private static final String TAG = "TcaCoreImpl";
    private final String checkUrl;

    public TcaCoreImpl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    @Override
    public void checkTrigger(final Context context, final Trigger trigger, final BaseTcaManager manager) {
        // When there is no role data, serverId is sent as null, and RequestManager encodes it as
        // an empty value.
        UserInformation user = UserInformation.getInstance();
        RoleData role = user.getRoleData();
        RequestEntity entity = new RequestEntity()
                .put("eventName", trigger.getEventName())
                .put("eventValue", trigger.getEventValue())
                .put("userId", user.getUserId())
                .put("roleId", user.getRoleId())
                .put("serverId", role == null ? null : role.getServerId());
        // The answer arrives on the main thread, so onTrigger runs there.
        RequestManager.getInstance().request(context, checkUrl, entity, RequestManager.METHOD_POST,
                new RequestCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        // Only result == 1 counts as success. A missing "result" reads as 0 and is
                        // ignored without logging.
                        if (result == null || result.optInt("result") != 1) return;
                        JSONObject data = result.optJSONObject("data");
                        JSONArray actions = data == null ? null : data.optJSONArray("actions");
                        if (actions == null) return;
                        Activity activity = RiverSDKApplicationProxy.getCurrentActivity();
                        // Uses the front activity when there is one, otherwise the caller's
                        // context. The handler's own canTrigger can still refuse a context that is
                        // not an Activity.
                        Context target = activity != null ? activity : context;
                        for (int i = 0; i < actions.length(); i++) {
                            JSONObject a = actions.optJSONObject(i);
                            // Non-object entries and action names with no registered handler are
                            // skipped, so one unknown action does not stop the rest.
                            if (a == null) continue;
                            String name = a.optString("actionName");
                            ActionHandler handler = manager.getAction(name);
                            if (handler == null) continue;
                            LogHelper.i(TAG, "trigger " + name + " by " + trigger);
                            // Each handler receives a trigger built for its tcaActionId. A missing
                            // id reads as 0.
                            handler.onTrigger(target, trigger.forAction(a.optInt("tcaActionId")));
                        }
                    }

                    @Override
                    public void callbackError(String error) {
                        // Failures are only logged: no action runs and the caller is not told.
                        LogHelper.w(TAG, "checkTrigger error: " + error);
                    }
                });
    }
}
