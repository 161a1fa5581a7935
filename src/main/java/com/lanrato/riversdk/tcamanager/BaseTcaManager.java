package com.lanrato.riversdk.tcamanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanrato.riversdk.callback.RequestCallback;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.tca.model.Trigger;
import com.lanrato.riversdk.handler.ActionHandler;
import com.lanrato.riversdk.net.RequestManager;
import com.lanrato.riversdk.tcacore.TcaCore;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the actions by name and runs the stages: stage 1 (init) involves actions of type 1,
 * stage 2 (role) those of type 2. A stage POSTs the actions' params to the stage's URL and hands
 * the answer's data to each action (updateInfo, then init).
 */
public abstract class BaseTcaManager {

    private final Map<String, ActionHandler> actions = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, List<StageListener>> stageListeners = new LinkedHashMap<>();

    /** Told once when a stage's request has its answer (data, or null when it failed). */
    public interface StageListener {
        void onStageDone(JSONObject data);
    }

    /** Adds a one-shot listener for the next answer of the stage. */
    public synchronized void addStageListener(int stage, StageListener listener) {
        List<StageListener> list = stageListeners.get(stage);
        if (list == null) stageListeners.put(stage, list = new ArrayList<>());
        list.add(listener);
    }

    /** Posted, so the listeners run after the actions' inits that were posted before. */
    private void notifyStageDone(int stage, JSONObject data) {
        mainHandler.post(() -> {
            List<StageListener> list;
            synchronized (this) {
                list = stageListeners.remove(stage);
            }
            if (list != null) for (StageListener l : list) l.onStageDone(data);
        });
    }

    public abstract <T> void dispatchStage(Context context, int stage, T t, Map<String, String> options);

    public abstract TcaCore getCore(Trigger trigger);

    public abstract String getName();

    public void registerAction(String name, ActionHandler handler) {
        if (name != null && handler != null) actions.put(name, handler);
    }

    public ActionHandler getAction(String name) {
        return actions.get(name);
    }

    public List<ActionHandler> getActions(int stage) {
        List<ActionHandler> list = new ArrayList<>();
        for (ActionHandler h : actions.values()) {
            if (h.getActionType() == stage) list.add(h);
        }
        return list;
    }

    /** The stage's request params: each action's buildParams, then the options. */
    public Bundle buildStageParams(int stage, Object t, Map<String, String> options) {
        Bundle bundle = new Bundle();
        bundle.putString("stage", String.valueOf(stage));
        for (ActionHandler h : getActions(stage)) {
            Bundle p = h.buildParams(t);
            if (p != null) bundle.putAll(p);
        }
        if (options != null) {
            for (Map.Entry<String, String> e : options.entrySet()) bundle.putString(e.getKey(), e.getValue());
        }
        return bundle;
    }

    public <T> void requestStage(final Context context, final int stage, final T t, String url, Bundle params) {
        LogHelper.d(getName(), "requestStage stage=" + stage + " url=" + url);
        RequestManager.getInstance().request(context, url, RequestEntity.obtain(params), RequestManager.METHOD_POST,
                new RequestCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        JSONObject data = result != null && result.optInt("result") == 1 ? result.optJSONObject("data") : null;
                        if (data == null) {
                            LogHelper.w(getName(), "stage " + stage + " answer without data: " + result);
                        }
                        handleStageData(context, stage, t, data);
                        notifyStageDone(stage, data);
                    }

                    @Override
                    public void callbackError(String error) {
                        LogHelper.w(getName(), "stage " + stage + " error: " + error);
                        notifyStageDone(stage, null);
                    }
                });
    }

    protected void handleStageData(final Context context, int stage, Object t, JSONObject data) {
        for (final ActionHandler h : getActions(stage)) {
            h.updateInfo(stage, data, t);
            if (h.isAsync()) {
                mainHandler.post(() -> h.init(context));
            } else {
                h.init(context);
            }
        }
    }

    /** A game event: the core asks the server which actions it triggers. */
    public void onEvent(Context context, String eventName, String eventValue) {
        Trigger trigger = new Trigger(eventName, eventValue);
        getCore(trigger).checkTrigger(context, trigger, this);
    }
}
