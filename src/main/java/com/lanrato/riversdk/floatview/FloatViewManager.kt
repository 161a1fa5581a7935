/*
 * Singleton that shows a floating view over an activity, driven by server-supplied function info.
 * handleFunctionInfo parses a successful reply into FunctionInfo, saves it through
 * FloatViewHelper, stores the role data and calls show. show needs a non-empty role id and a valid
 * activity. The first such call only initializes, and later calls display the view when the
 * config, the close flag and the function info allow it. LOGOUT and SWITCH_ACCOUNT events call
 * destroy, which clears the role, the info and the view and resets initialized, so the next show
 * runs init again.
 */
package com.lanrato.riversdk.floatview

import android.app.Activity
import android.content.Context
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.floatview.model.FunctionInfo
import com.lanrato.riversdk.core.model.SDKInformation
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.event.EventBus
import com.lanrato.riversdk.event.EventReceiver
import com.lanrato.riversdk.eventmodel.SdkEvent
import com.lanrato.riversdk.floathelper.FloatViewHelper
import com.lanrato.riversdk.global.floatview.view.GlobalFloatView
import com.lanrato.riversdk.role.RoleData
import com.lanrato.riversdk.sdkwindow.SdkWindowManager
import com.lanrato.riversdk.util.ActivityUtils
import com.lanrato.riversdk.util.GsonUtils
import com.lanrato.riversdk.util.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object FloatViewManager : AbstractFloatViewManager() {

    const val TAG = "FloatViewManager"

    /**
     * This gates show: while false, a qualifying show call runs init instead of displaying
     * anything, so the view appears only on a later show call.
     */
    private var initialized: Boolean = false

    private lateinit var mSdkWindowManager: SdkWindowManager

    /**
     * This makes the show_window event fire once; destroy does not reset it, so it stays set
     * across logouts.
     */
    private var viewShown: Boolean = false

    private var showFloatView: Boolean = true

    private var pendingShowCheck: Boolean = false

    var functionInfo: FunctionInfo? = null

    private var floatView: GlobalFloatView? = null

    private val reporter: FloatViewHelper = FloatViewHelper()


    /**
     * The two receivers are registered once, when the object is first accessed.
     */
    init {
        EventBus.register(FloatEventReceiver("LOGOUT"))
        EventBus.register(FloatEventReceiver("SWITCH_ACCOUNT"))
    }

    /**
     * init loads the saved function info through the helper, so a later show can display the view
     * without a fresh server reply. The config flag defaults to true.
     */
    override fun init(context: Context) {
        LogHelper.d("GlobalFloatViewManager", "init context=$context")
        mSdkWindowManager = SdkWindowManager(context.applicationContext)
        showFloatView = SDKInformation.getInstance().getConfig()
            .getBoolData("RiverSDK.ShowFloatView", true)
        functionInfo = reporter.loadFunctionInfo(context)
        initialized = true
    }

    override fun show(activity: Activity?) {
        LogHelper.d("GlobalFloatViewManager", "show activity=$activity")
        if (JsonUtils.isNotEmpty(UserInformation.getInstance().roleId) && ActivityUtils.isValid(activity)) {
            if (!initialized) {
                // On the first qualifying call this only initializes and does not show the view.
                this.init(activity as Activity)
            } else {
                showIfAllowed(activity as Activity)
            }
        }
    }

    override fun hide(activity: Activity?) {
        LogHelper.i(TAG, "hide")
        if (ActivityUtils.isValid(activity)) {
            // The hide is posted to the UI thread because the view must be changed there.
            activity!!.runOnUiThread { hideFloatView() }
        }
    }

    fun refreshRedPoint() {
        floatView?.setLogoRedPointState()
    }

    override fun handleFunctionInfo(
        activity: Activity?,
        roleData: RoleData?,
        jsonFunctionInfo: JSONObject?
    ) {
        LogHelper.d("GlobalFloatViewManager", "saveInfoAndShow activity=$activity roleData=$roleData jsonFunctionInfo=$jsonFunctionInfo")
        // Nothing happens unless both the JSON and the role data are non-null.
        jsonFunctionInfo?.let { jsonFunctionInfo ->
            roleData?.let { roleData ->
                try {
                    val code = jsonFunctionInfo.optInt("result")
                    val msg = jsonFunctionInfo.optString("msg")
                    val errorCode = jsonFunctionInfo.optInt("code")
                    if (code == 1) {
                        // If parsing throws, the catch below logs it and the previous functionInfo
                        // stays unchanged.
                        functionInfo = GsonUtils.getGson().fromJson(jsonFunctionInfo.optString("data"), FunctionInfo::class.java)
                        reporter.saveFunctionInfo(activity, functionInfo)
                        // The role is stored before show, so show runs with the new role in place.
                        mRoleData = roleData
                        show(activity)
                    } else {
                        LogHelper.d(TAG, "saveInfoAndShow code=$errorCode msg=$msg")
                    }
                } catch (e: Exception) {
                    LogHelper.w(TAG, "saveInfoAndShow parse jsonData error!!")
                }
            }
        }
    }

    /**
     * This leaves showFloatView, viewShown and mSdkWindowManager as they are. Resetting
     * initialized makes the next show call init, which reloads the saved function info.
     */
    override fun destroy() {
        LogHelper.d("GlobalFloatViewManager", "destroy")
        floatView?.destroy()
        mRoleData = null
        functionInfo = null
        floatView = null
        initialized = false
        reporter.clear(RiverSDKApplicationProxy.getContext())
    }

    private fun createFloatView(activity: Activity) {
        // The view is built once and reused until destroy clears it. It is never built without
        // function info, because that info is passed non-null.
        if (floatView == null && functionInfo != null) {
            floatView = GlobalFloatView(activity, location, functionInfo!!)
            RiverDataMonitor.getInstance().trackEvent("custom_sdk_ui", "floatview")
        }
    }

    /**
     * Every receiver calls destroy on each event it receives, whatever the event holds.
     */
    class FloatEventReceiver(eventType: Any) : EventReceiver<SdkEvent>(eventType = eventType) {

        override fun onReceive(event: SdkEvent) {
            FloatViewManager.destroy()
        }
    }

    private fun launchShowCoroutine(activity: Activity) {
        GlobalScope.launch(Dispatchers.Main) {
            // 1 opens the SDK window, -1 only clears the pending flag
            when (reporter.checkShowState(activity)) {
                1 -> {
                    pendingShowCheck = false
                    mSdkWindowManager.show(activity)

                }
                -1 -> {
                    pendingShowCheck = false

                }
            }
        }
    }

    /**
     * Example: config true, close flag false, sdk_state "1" and two functions gives true. A null
     * sdk_state counts as "0", and a null function list counts as size 0, so either gives false.
     */
    private fun canShowFloatView(): Boolean {
        return showFloatView && !closeUntilNextOpen && (functionInfo?.sdk_state ?: "0") != "0" && (functionInfo?.function_lists?.size
            ?: 0) != 0
    }

    private fun showIfAllowed(activity: Activity) {
        if (canShowFloatView()) {
            activity.runOnUiThread { showFloatViewOnUi(activity) }
        }
    }

    /**
     * This must run on the UI thread, which is why showIfAllowed posts it with runOnUiThread.
     */
    private fun showFloatViewOnUi(activity: Activity) {
        createFloatView(activity)
        floatView?.show()
        if (!viewShown) {
            reporter.reportEvent(activity, "1", "显示浮层", "show_window")
            viewShown = true
        }
    }

    private fun hideFloatView() {
        floatView?.hide()
    }
}
