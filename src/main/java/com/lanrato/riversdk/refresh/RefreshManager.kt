package com.lanrato.riversdk.refresh

import com.lanrato.riversdk.core.RiverSDKApi
import com.lanrato.riversdk.handler.ActionHandler

/** The action that refreshes the SDK's float layer: the UI adapter's refresh action. */
class RefreshManager private constructor() {

    fun getRefreshAction(): ActionHandler = RiverSDKApi.getInstance().getUIAdapter().createRefreshAction()

    companion object {
        private val instance = RefreshManager()

        @JvmStatic
        fun getInstance(): RefreshManager = instance
    }
}
