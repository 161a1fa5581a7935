/*
 * Stores the "riverSdk" function configuration and the current role, and in init hands both to
 * FloatViewManager on a valid activity so the float view is built from them. buildParams prepares
 * the function-list request with role fields, and onTrigger does nothing.
 */
package com.lanrato.riversdk.action

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.floatview.FloatViewManager
import com.lanrato.riversdk.functionlist.FunctionListManager
import com.lanrato.riversdk.handler.ActionHandler
import com.lanrato.riversdk.role.RoleData
import com.lanrato.riversdk.util.ActivityUtils
import com.lanrato.riversdk.util.JsonUtils
import org.json.JSONObject

class GlobalFloatViewAction(actionName: String) : ActionHandler(actionName) {

    private val TAG = "GlobalFloatViewAction"

    private var functionInfo: JSONObject? = null

    private var roleData: RoleData? = null

    override fun hasData(): Boolean = functionInfo != null

    override fun getName() = TAG

    /**
     * Does nothing until updateInfo has stored function info. It uses the given context when that
     * is an Activity, otherwise the SDK's current activity, and an invalid activity skips setup
     * entirely.
     */
    override fun init(context: Context?) {

        if (functionInfo != null) {
            val activity = (context as? Activity) ?: RiverSDKApplicationProxy.getCurrentActivity()
            if (ActivityUtils.isActivityValid(activity)) {
                FloatViewManager.initialize(activity)
                FloatViewManager.handleFunctionInfo(activity, roleData, functionInfo)
            }
        }
    }

    /**
     * Every call overwrites both fields with whatever optSubObject and the cast return, so a
     * non-RoleData t clears the stored role.
     */
    override fun updateInfo(mode: Int, data: JSONObject?, t: Any?) {
        roleData = t as? RoleData
        functionInfo = optSubObject("riverSdk", data)
        LogHelper.i(TAG, "mode=$mode functionInfo:${JsonUtils.toLogString(functionInfo)}")
    }

    override fun onTrigger(context: Context, trigger: Trigger) {
    }

    override fun getActionType(): Int = 2

    /**
     * Role fields are appended only for a RoleData. roleData is also reset here, which changes
     * what a later init passes to FloatViewManager.
     */
    override fun buildParams(t: Any?): Bundle {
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
}
