/*
 * Float-view manager in which display is gated by a visibility flag set from outside instead of by
 * function info. The view is built without function info, at a location taken from config.
 * saveInfoAndShow only wraps show. show initializes on the first call that has a role id and a
 * valid activity, and later calls display the view when the config flag, the close flag and
 * floatViewVisible allow it. LOGOUT and SWITCH_ACCOUNT events call destroy, which drops the view
 * and resets initialized.
 */
package com.lanrato.riversdk.floatview

import android.app.Activity
import android.content.Context
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.model.SDKInformation
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.event.EventBus
import com.lanrato.riversdk.event.EventReceiver
import com.lanrato.riversdk.eventmodel.SdkEvent
import com.lanrato.riversdk.floathelper.FloatViewHelper
import com.lanrato.riversdk.global.floatview.view.GlobalFloatView
import com.lanrato.riversdk.sdkwindow.SdkWindowManager
import com.lanrato.riversdk.util.ActivityUtils
import com.lanrato.riversdk.util.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FloatViewManagerV2 : AbstractFloatViewManager() {

    const val TAG = "FloatViewManagerV2"
    private var initialized: Boolean = false
    private lateinit var mSdkWindowManager: SdkWindowManager
    private var viewShown: Boolean = false
    private var showFloatView: Boolean = true
    private var pendingShowCheck: Boolean = false
    /**
     * This starts false, so nothing is shown until setFloatViewVisible is called with true.
     */
    private var floatViewVisible = false
    /**
     * This starts as the base location (0) and is replaced from config in init.
     */
    private var floatViewLocation = location
    private var floatView: GlobalFloatView? = null
    private val reporter: FloatViewHelper = FloatViewHelper()


    init {
        EventBus.register(FloatEventReceiverV2("LOGOUT"))
        EventBus.register(FloatEventReceiverV2("SWITCH_ACCOUNT"))
    }


    /**
     * The location is fixed when the view is built; a later change of floatViewLocation takes
     * effect only after destroy clears the view.
     */
    private fun createFloatView(activity: Activity) {
        if (floatView == null) {
            floatView = GlobalFloatView(activity, floatViewLocation, null)
            RiverDataMonitor.getInstance().trackEvent("custom_sdk_ui", "floatview")
        }
    }

    class FloatEventReceiverV2(eventType: Any) : EventReceiver<SdkEvent>(eventType = eventType) {

        override fun onReceive(event: SdkEvent) {
            FloatViewManagerV2.destroy()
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
     * Example: config true, close flag false and visible true allows showing. Setting visible to
     * false blocks later shows but does not hide a view that is already showing.
     */
    private fun canShowFloatView(activity: Activity): Boolean {
        return showFloatView && !closeUntilNextOpen
                && isFloatViewVisible(activity)
    }

    private fun showIfAllowed(activity: Activity) {
        if (canShowFloatView(activity)) {
            activity.runOnUiThread { showFloatViewOnUi(activity) }
        }
    }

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

    fun refreshRedPoint() {
        floatView?.setLogoRedPointState()
    }

    /**
     * The context is ignored; this returns the in-memory flag, which lasts only for the process.
     */
    fun isFloatViewVisible(context: Context?): Boolean {
        return floatViewVisible
    }

    fun setFloatViewVisible(context: Context?, isShowFloatView: Boolean) {
        floatViewVisible = isShowFloatView
    }

    /**
     * Any exception thrown by show is caught and logged.
     */
    fun saveInfoAndShow(activity: Activity?) {
        LogHelper.d("GlobalFloatViewManagerV2", "saveInfoAndShow activity=$activity")
        try {
            show(activity)
        } catch (e: Exception) {
            LogHelper.w("FloatViewManagerV2", "saveInfoAndShow parse jsonData error!!")
        }
    }

    /**
     * The float view location defaults to 0 when config has no value for it.
     */
    override fun init(context: Context) {
        LogHelper.d("GlobalFloatViewManagerV2", "init context=$context")
        mSdkWindowManager = SdkWindowManager(context.applicationContext)
        showFloatView = SDKInformation.getInstance().getConfig()
            .getBoolData("RiverSDK.ShowFloatView", true)
        floatViewLocation = SDKInformation.getInstance().getConfig().getIntData("RiverSDK.FloatViewLocation", 0)
        initialized = true
    }

    override fun show(activity: Activity?) {
        LogHelper.d("GlobalFloatViewManagerV2", "show activity=$activity")
        if (JsonUtils.isNotEmpty(UserInformation.getInstance().roleId) && ActivityUtils.isValid(activity)) {
            if (!initialized) {
                this.init(activity as Activity)
            } else {
                showIfAllowed(activity as Activity)
            }
        }
    }

    override fun hide(activity: Activity?) {
        LogHelper.i(TAG, "hide")
        if (ActivityUtils.isValid(activity)) {
            // The hide is posted to the UI thread, where the view must be changed.
            activity!!.runOnUiThread { hideFloatView() }
        }
    }


    /**
     * floatViewVisible and floatViewLocation survive destroy, so a visibility flag already set
     * still applies after the next init.
     */
    override fun destroy() {
        LogHelper.d("GlobalFloatViewManagerV2", "destroy")
        floatView?.destroy()
        mRoleData = null
        floatView = null
        initialized = false
        reporter.clear(RiverSDKApplicationProxy.getContext())
    }
}
