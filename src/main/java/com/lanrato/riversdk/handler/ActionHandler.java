package com.lanrato.riversdk.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.core.tca.model.Trigger;
import com.lanrato.riversdk.util.ActivityUtils;

import org.json.JSONObject;

/**
 * One action of the TCA manager. Action type 1 takes part in the init stage (stage 1), type 2 in
 * the role stage (stage 2). At a stage the manager sends each action's buildParams, hands the
 * answer's data to updateInfo and then calls init (posted to the main thread when isAsync()).
 * A trigger from the server reaches onTrigger.
 */
public abstract class ActionHandler {

    private final String actionName;

    public ActionHandler(String actionName) {
        this.actionName = actionName;
    }

    public String getName() {
        return actionName;
    }

    /** Whether the last answer carried data for this action. */
    public abstract boolean hasData();

    public abstract void init(Context context);

    public abstract void updateInfo(int mode, JSONObject data, Object t);

    public abstract void onTrigger(Context context, Trigger trigger);

    /** 1: init stage, 2: role stage. */
    public int getActionType() {
        return 2;
    }

    /** Parameters this action adds to its stage's request. */
    public Bundle buildParams(Object t) {
        return new Bundle();
    }

    /** The sub-object under key; an empty key gives obj itself. */
    public JSONObject optSubObject(String key, JSONObject obj) {
        if (obj == null) return null;
        if (key == null || key.isEmpty()) return obj;
        return obj.optJSONObject(key);
    }

    /** A trigger can act when this action has data and the context is a live activity. */
    public boolean canTrigger(Context context) {
        return hasData() && context instanceof Activity && ActivityUtils.isActivityValid(context);
    }

    /** Whether init is posted to the main thread rather than run at once. */
    public boolean isAsync() {
        return true;
    }
}
