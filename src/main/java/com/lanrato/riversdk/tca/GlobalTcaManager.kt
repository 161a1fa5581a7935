/*
 * Singleton that registers the SDK's global actions with BaseTcaManager and reports two lifecycle
 * stages to the server. dispatchStage maps each stage to its endpoint, builds the request
 * parameters through buildStageParams and sends them with requestStage. Role data is passed only
 * for the role stage. getCore lazily creates one TcaCoreImpl bound to the check URL and reuses it
 * for every trigger.
 */
package com.lanrato.riversdk.tca

import android.content.Context
import com.lanrato.riversdk.action.GameButtonAction
import com.lanrato.riversdk.action.GlobalAppScoreAction
import com.lanrato.riversdk.action.GlobalPopupAction
import com.lanrato.riversdk.action.PrivacyAction
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.endpoints.ApiUrls
import com.lanrato.riversdk.popupscore.PopupScoreAction
import com.lanrato.riversdk.refresh.RefreshManager
import com.lanrato.riversdk.role.RoleData
import com.lanrato.riversdk.tcacore.TcaCore
import com.lanrato.riversdk.tcacore.TcaCoreImpl
import com.lanrato.riversdk.tcamanager.BaseTcaManager
import com.lanrato.riversdk.uploadlog.UploadLogAction

object GlobalTcaManager : BaseTcaManager() {

    private const val TAG = "GlobalTCACoreManager"

    /**
     * Each action is registered under the same name it is constructed with. The refresh action
     * comes from RefreshManager rather than being created here.
     */
    init {
        registerAction("refreshRiverSdk", RefreshManager.getInstance().getRefreshAction())
        registerAction("sdkPopup", GlobalPopupAction("sdkPopup"))
        registerAction("appScore", GlobalAppScoreAction("appScore"))
        registerAction("openRule", PrivacyAction("openRule"))
        registerAction("uploadLog", UploadLogAction("uploadLog"))
        registerAction("gameButton", GameButtonAction("gameButton"))
        registerAction("popupScore", PopupScoreAction("popupScore"))
    }

    private var cachedCore: TcaCore? = null

    // stage 1: SDK init, stage 2: role data reported
    override fun <T> dispatchStage(
        context: Context,
        stage: Int,
        t: T,
        options: Map<String, String>?
    ) {
        // A stage other than 1 or 2 is ignored, and a t that is not a RoleData reaches the role
        // stage as null.
        when (stage) {
            1 -> reportInitStage(context, options)
            2 -> reportRoleStage(context, t as? RoleData, options)
        }
    }

    private fun reportInitStage(context: Context, options: Map<String, String>?) {
        requestStage(context, 1, null, ApiUrls.getSdkInitUrl(), buildStageParams(1, null, options))
    }

    private fun reportRoleStage(context: Context, roleData: RoleData?, options: Map<String, String>?) {
        requestStage(
            context,
            2,
            roleData,
            ApiUrls.getEnterServerUrl(),
            buildStageParams(2, roleData, options)
        )
    }

    /**
     * The trigger argument is not used, so all triggers share the one core created on the first
     * call.
     */
    override fun getCore(trigger: Trigger?): TcaCore {
        if (cachedCore == null) {
            cachedCore = TcaCoreImpl(ApiUrls.getCheckTcaUrl())
        }
        return cachedCore!!
    }

    override fun getName(): String = TAG
}
