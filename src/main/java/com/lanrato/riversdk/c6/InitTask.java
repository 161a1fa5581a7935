package com.lanrato.riversdk.c6;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.model.SDKInformation;

/**
 * The SDK's start task: reads the config, makes sure the device has its id, creates the UI adapter.
 */
public class InitTask {

    private static final String TAG = "InitTask";
    private final Context context;

    public InitTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void execute() {
        SDKInformation info = SDKInformation.getInstance();
        info.init(context);
        String device = info.getDeviceId(context);
        RiverSDKApi.getInstance().getUIAdapter();
        LogHelper.i(TAG, "gameId=" + info.getGameId() + " device=" + device);
    }
}
