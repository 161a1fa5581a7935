/*
 * Application entry point for the global SDK build. On creation it runs the base setup, calls
 * initDebug with a fixed tag and executes InitTask. It then starts RiverDataMonitor with a default
 * DataMonitorConfig; these steps run in this order on every onCreate.
 */
package com.lanrato.riversdk.global

import android.content.Context
import com.lanrato.riversdk.application.BaseApplication
import com.lanrato.riversdk.c6.InitTask
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.n6.DataMonitorConfig

class GlobalSDKApplication : BaseApplication() {
    override fun onCreate(context: Context) {
        super.onCreate(context)
        initDebug(context, "RiverSDK_GLOBAL")
        //SDK 初始化任务
        val initTask: InitTask = InitTask(context)
        initTask.execute()

        //初始化数据监控
        RiverDataMonitor.getInstance().init(context, DataMonitorConfig())
    }
}
