/*
 * The complaint dialog inflates its layout and finds views by resource name, with the config's
 * need_bad text as its title. Only the close icon or a submit that passes the check can close it.
 * Submit trims the text, refuses empty input, posts a "complain" report with the triggering event
 * from DialogParams, and dismisses. changeStyle can restyle the dialog and returns it so calls
 * chain before show.
 */
package com.lanrato.riversdk.core.review.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.common.utils.ToastUtil
import com.lanrato.riversdk.constants.ApiPaths
import com.lanrato.riversdk.core.review.GameComplainStyleData
import com.lanrato.riversdk.core.view.BaseDialog
import com.lanrato.riversdk.customdialog.postSdk
import com.lanrato.riversdk.customdialog.sdkUrl

/**
 * The complaint dialog of the review prompt's bad answer: the player writes what went wrong and
 * submits it to the app-score collect path.
 */
class GameComplainDialog(private val activity: Activity, private val params: DialogParams) : BaseDialog(activity) {

    private val root: View = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "g1_sdk_complain_dialog"), null)
    /**
     * A name missing from the layout makes findViewById return null, and the !! then throws at
     * construction time instead of later.
     */
    private fun <T : View> find(name: String): T = root.findViewById<T>(ResourceUtils.getResourceId(activity, name))!!
    private val input: EditText = find<EditText>("et_complain_content")

    init {
        setContentView(root)
        // Back and outside touches do not close the dialog, so the player must use the close icon
        // or send text.
        setCancelable(false)
        find<TextView>("tv_complain_title").text = params.showInfo.need_bad
        find<ImageView>("iv_complain_close").setOnClickListener { dismiss() }
        find<TextView>("tv_complain_submit").setOnClickListener { submit() }
    }

    /**
     * It returns this for chaining, as in GameComplainDialog(a, p).changeStyle(s).show(); it
     * recolours the input with the style's text and placeholder colours.
     */
    fun changeStyle(style: GameComplainStyleData): GameComplainDialog {
        root.setBackgroundResource(style.dialogBgResId)
        find<ImageView>("iv_complain_close").setImageResource(style.closeResId)
        find<TextView>("tv_complain_title").setTextColor(style.textColor)
        find<TextView>("tv_complain_submit").setBackgroundResource(style.buttonBgResId)
        input.setBackgroundResource(style.inputBgResId)
        input.setTextColor(style.textColor)
        input.setHintTextColor(style.placeHolderColor)
        return this
    }

    private fun submit() {
        // Trimming makes input of only spaces, such as "   ", count as empty.
        val text = input.text.toString().trim()
        if (text.isEmpty()) {
            // Empty input sends nothing and keeps the dialog open, shown only by the hint turning
            // the danger colour.
            input.setHintTextColor(ResourceUtils.getColor(activity, "g1_sdk_danger_color"))
            return
        }
        // The thank-you toast lives in the block handed to postSdk, so it appears only if postSdk
        // runs that block.
        postSdk(activity, sdkUrl(ApiPaths.appScoreCollectPath),
            mapOf("type" to "complain", "content" to text, "eventName" to params.eventName, "eventValue" to params.eventValue)) {
            ToastUtil.toastByResName(activity, "g1_sdk_complain_thanks")
        }
        // The dialog closes right after the post starts, without waiting for its result.
        dismiss()
    }
}
