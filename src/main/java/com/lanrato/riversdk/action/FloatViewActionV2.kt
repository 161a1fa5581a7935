/*
 * Drives the version-two float view from server data. updateInfo keeps the "floatLayer" object and
 * the latest role. buildParams turns a role into request parameters on top of the function-list
 * parameters. init applies the stored visibility flag through FloatViewManagerV2 and shows the
 * view on a valid activity. hasData only reports whether a float-layer object has been received,
 * and onTrigger does nothing, so the view is set up only through init.
 */
package com.lanrato.riversdk.action

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.floatview.FloatViewManagerV2
import com.lanrato.riversdk.functionlist.FunctionListManager
import com.lanrato.riversdk.handler.ActionHandler
import com.lanrato.riversdk.role.RoleData
import com.lanrato.riversdk.util.ActivityUtils
import com.lanrato.riversdk.util.JsonUtils
import org.json.JSONObject

class FloatViewActionV2(actionName: String?) : ActionHandler(actionName) {

    private var floatLayerInfo: JSONObject? = null

    private var roleData: RoleData? = null

    override fun hasData(): Boolean = floatLayerInfo != null

    /**
     * Falls back to the SDK's current activity when the given context is not an Activity, and
     * returns without touching the manager when neither is valid.
     */
    override fun init(context: Context) {
        val activity = (context as? Activity)
            ?: RiverSDKApplicationProxy.getCurrentActivity()
        if (!ActivityUtils.isActivityValid(activity)) {
            return
        }
        // A missing float-layer object or a missing "isShow" key both give false, so the view is
        // marked hidden unless the server enabled it. The flag is stored before initialize and
        // saveInfoAndShow run.
        val isShow = floatLayerInfo?.optBoolean("isShow") ?: false
        FloatViewManagerV2.setFloatViewVisible(context, isShow)
        FloatViewManagerV2.initialize(activity.applicationContext)
        FloatViewManagerV2.saveInfoAndShow(activity)
    }

    /**
     * Starts from the function-list parameters for the role and adds seven role fields only when t
     * is a RoleData. Any other t returns the base bundle and also resets roleData to null.
     */
    override fun buildParams(t: Any): Bundle {
        roleData = t as? RoleData
        val bundle = FunctionListManager.getFunctionListParams(roleData)
        if (roleData != null) {
            bundle.putString("roleId", roleData!!.roleId)
            bundle.putString("roleLevel", roleData!!.roleLevel)
            bundle.putString("serverId", roleData!!.serverId)
            bundle.putString("roleName", roleData!!.roleName)
            bundle.putString("castleLevel", roleData!!.castleLevel)
            bundle.putString("vipLevel", roleData!!.vipLevel)
            bundle.putString("diamonds", roleData!!.diamonds)
            return bundle
        }
        return bundle
    }

    /**
     * A null data returns early and keeps both fields. A non-RoleData t leaves the previous role,
     * and a data object without "floatLayer" keeps the previous float-layer object, so this method
     * never clears either field.
     */
    override fun updateInfo(mode: Int, data: JSONObject?, t: Any) {
        if (data == null) {
            return
        }
        if (t is RoleData) {
            roleData = t
        }
        data.optJSONObject("floatLayer")?.let {
            floatLayerInfo = it
        }

        LogHelper.i(name, "functionInfo :${JsonUtils.toLogString(floatLayerInfo)}")
    }

    override fun onTrigger(context: Context, trigger: Trigger) {
    }

    override fun getActionType(): Int = 2

    override fun getName(): String = TAG

    companion object {
        private const val TAG = "FloatViewActionV2"
    }

}
