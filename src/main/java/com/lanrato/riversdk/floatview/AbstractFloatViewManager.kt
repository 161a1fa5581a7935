/*
 * Base for float-view managers, adding an empty function-info hook, a close flag and a fixed
 * location of 0 that subclasses read.
 */
package com.lanrato.riversdk.floatview

import android.app.Activity
import com.lanrato.riversdk.role.RoleData
import com.lanrato.riversdk.sdkwindow.BaseViewManager
import org.json.JSONObject

abstract class AbstractFloatViewManager : BaseViewManager() {

    open fun handleFunctionInfo(
        activity: Activity?,
        roleData: RoleData?,
        jsonFunctionInfo: JSONObject?
    ) {
    }

    var closeUntilNextOpen: Boolean = false
    val location: Int = 0
}
