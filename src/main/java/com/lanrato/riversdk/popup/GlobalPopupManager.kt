package com.lanrato.riversdk.popup

import android.app.Activity
import android.os.Bundle
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.constants.ApiPaths
import com.lanrato.riversdk.customdialog.CustomDialogHandler
import com.lanrato.riversdk.customdialog.postSdk
import com.lanrato.riversdk.customdialog.sdkUrl
import com.lanrato.riversdk.dialog.DialogHelper
import com.lanrato.riversdk.util.ActivityUtils
import org.json.JSONObject

/**
 * The SDK's popups: sdkPopup from the stage answers maps a trigger's action id to a custom dialog
 * ({title, content, confirm:{...}, cancel:{...}}); showPopup shows it and reports the show.
 */
object GlobalPopupManager {

    private const val TAG = "GlobalPopupManager"
    private var popupInfo: JSONObject? = null
    private val shown = LinkedHashSet<String>()

    fun setPopupInfo(activity: Activity?, info: JSONObject?) {
        popupInfo = info
    }

    fun showPopup(activity: Activity, actionId: String, eventName: String?, eventValue: String?) {
        val popup = popupInfo?.optJSONObject(actionId) ?: return LogHelper.d(TAG, "no popup for action $actionId")
        if (!ActivityUtils.isActivityValid(activity)) return
        DialogHelper.showCustomPrompt(activity, CustomDialogHandler.parseDialogParams(popup), CustomDialogHandler.getInstance().listener)
        shown.add(actionId)
        postSdk(activity, sdkUrl(ApiPaths.dialogCallbackPath),
            mapOf("actionId" to actionId, "eventName" to eventName, "eventValue" to eventValue))
    }

    /** The stage request's popup params: the action ids shown in this session. */
    val popupConfigParams: Bundle
        get() = Bundle().apply { putString("shownPopups", shown.joinToString(",")) }
}
