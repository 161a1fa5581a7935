package com.lanrato.riversdk.global.floatview.view

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.RiverSDKApi
import com.lanrato.riversdk.core.floatview.model.FunctionInfo

/**
 * The SDK's float logo over the game screen, at a corner by location (0 top-left, 1 top-right,
 * 2 bottom-left, 3 bottom-right); a tap goes to the UI adapter's onLogoClick.
 */
class GlobalFloatView(private val activity: Activity, location: Int, private val functionInfo: FunctionInfo?) {

    private val view: View = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "g1_sdk_float_view_layout"), null)
    private val gravity = (if (location >= 2) Gravity.BOTTOM else Gravity.TOP) or (if (location % 2 == 1) Gravity.END else Gravity.START)

    init {
        view.findViewById<View>(ResourceUtils.getResourceId(activity, "iv_float_logo"))!!.setOnClickListener {
            RiverSDKApi.getInstance().getUIAdapter().onLogoClick(activity)
        }
        setLogoRedPointState()
    }

    fun show() {
        if (view.parent == null) {
            val root = activity.window.decorView as ViewGroup
            root.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity))
        }
        view.visibility = View.VISIBLE
    }

    fun hide() {
        view.visibility = View.GONE
    }

    fun destroy() {
        activity.runOnUiThread { (view.parent as? ViewGroup)?.removeView(view) }
    }

    /** The red point shows while a function of the list has one. */
    fun setLogoRedPointState() {
        val red = functionInfo?.function_lists?.any { it.red_point == "1" } == true
        view.findViewById<View>(ResourceUtils.getResourceId(activity, "v_float_red_point"))!!.visibility = if (red) View.VISIBLE else View.GONE
    }
}
