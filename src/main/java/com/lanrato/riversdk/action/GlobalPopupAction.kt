/*
 * Manages the "sdkPopup" configuration. updateInfo stores it with the trigger mode, and init hands
 * it to GlobalPopupManager together with the current activity. onTrigger asks the manager to show
 * a popup for the trigger's action id and event. buildParams fills the manager's popup config
 * parameters with role fields.
 */
package com.lanrato.riversdk.action

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.handler.ActionHandler
import com.lanrato.riversdk.popup.GlobalPopupManager
import com.lanrato.riversdk.role.RoleData
import com.lanrato.riversdk.util.JsonUtils
import org.json.JSONObject

class GlobalPopupAction(actionName: String) : ActionHandler(actionName) {

    private val TAG = "GlobalPopupAction"

    private var popInfo: JSONObject? = null

    private var roleData: RoleData? = null

    override fun hasData(): Boolean = popInfo != null

    override fun getName() = TAG

    /**
     * Runs regardless of hasData, so the manager may receive a null popInfo. The context argument
     * is not used; the SDK's current activity is passed instead.
     */
    override fun init(context: Context?) {
        GlobalPopupManager.setPopupInfo(
            RiverSDKApplicationProxy.getCurrentActivity(),
            popInfo
        )
    }

    /**
     * An empty sub-object is kept rather than nulled, so hasData turns true for {}, while
     * "triggerMode" is only added to non-empty objects. For example, {"a":1} with mode 1 becomes
     * {"a":1,"triggerMode":1}. A null data keeps the previous popInfo.
     */
    override fun updateInfo(mode: Int, data: JSONObject?, t: Any?) {
        roleData = t as? RoleData
        // This local shadows the field, hence the explicit this.popInfo below.
        var popInfo: JSONObject? = null
        if (data != null) {
            popInfo = optSubObject("sdkPopup", data)
            if (popInfo != null && popInfo.length() > 0) {
                popInfo.put("triggerMode", mode)
            }
            this.popInfo = popInfo
        }
        LogHelper.i(TAG, "mode=$mode popInfo:${JsonUtils.toLogString(this.popInfo)}")
    }

    /**
     * Nothing is shown when canTrigger refuses. The action id is passed in its string form next to
     * the event name and value.
     */
    override fun onTrigger(context: Context, trigger: Trigger) {
        if (canTrigger(context)) {
            GlobalPopupManager.showPopup(
                context as Activity,
                trigger.getTcaActionId().toString(),
                trigger.getEventName(),
                trigger.getEventValue()
            )
        }
    }

    override fun getActionType(): Int = 2

    /**
     * Adds seven role fields when t is a RoleData and otherwise returns the manager's parameters
     * unchanged. A non-RoleData t also resets roleData to null.
     */
    override fun buildParams(t: Any?): Bundle {
        roleData = t as? RoleData
        val requestParams = GlobalPopupManager.popupConfigParams
        if (roleData != null) {
            requestParams.putString("roleId", roleData!!.roleId)
            requestParams.putString("roleLevel", roleData!!.roleLevel)
            requestParams.putString("serverId", roleData!!.serverId)
            requestParams.putString("roleName", roleData!!.roleName)
            requestParams.putString("castleLevel", roleData!!.castleLevel)
            requestParams.putString("vipLevel", roleData!!.vipLevel)
            requestParams.putString("diamonds", roleData!!.diamonds)
            return requestParams
        }
        return requestParams
    }

    override fun optSubObject(key: String, obj: JSONObject?): JSONObject? = obj?.optJSONObject(key)
}
