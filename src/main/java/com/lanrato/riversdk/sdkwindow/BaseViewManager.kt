package com.lanrato.riversdk.sdkwindow

import android.app.Activity
import android.content.Context
import com.lanrato.riversdk.role.RoleData

/** A view the SDK lays over the game (float view, SDK window). */
abstract class BaseViewManager {

    var mRoleData: RoleData? = null

    abstract fun init(context: Context)
    abstract fun show(activity: Activity?)
    abstract fun hide(activity: Activity?)
    abstract fun destroy()

    fun initialize(context: Context) = init(context)
}
