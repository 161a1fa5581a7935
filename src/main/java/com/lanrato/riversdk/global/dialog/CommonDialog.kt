/*
 * Each setter stores into the public params object and returns the dialog, so calls chain before
 * show(). show() then inflates the layout, binds every part from params and only then calls the
 * base show. Changing params after show has no effect until show is called again.
 */
package com.lanrato.riversdk.global.dialog

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.view.BaseDialog

/**
 * The SDK's common dialog: close button, icon, title, message or a custom view, and one or two
 * buttons. Setters chain; the views are filled at show(). A button without a listener dismisses.
 */
class CommonDialog(context: Context) : BaseDialog(context) {

    val params = DialogParams()

    /**
     * Overridden only to return CommonDialog, so setTag can sit in a chain.
     */
    override fun setTag(tag: String?): CommonDialog = apply { super.setTag(tag) }
    fun setShowCloseBtn(show: Boolean): CommonDialog = apply { params.showCloseBtn = show }
    fun setTitleBold(bold: Boolean): CommonDialog = apply { params.titleBold = bold }
    fun setMessageGravity(gravity: DialogParams.TextGravity): CommonDialog = apply { params.messageGravity = gravity }
    fun setMessageLineSpacing(spacing: Float): CommonDialog = apply { params.messageLineSpacing = spacing }
    fun setTitleContent(title: String?): CommonDialog = apply { params.title = title }
    fun setTitleColor(color: Int): CommonDialog = apply { params.titleColor = color }
    fun setMessageContent(message: String?): CommonDialog = apply { params.message = message }
    fun setButtonStyle(style: DialogParams.ButtonStyle): CommonDialog = apply { params.buttonStyle = style }
    fun setConfirmContent(text: String?): CommonDialog = apply { params.confirmText = text }
    fun setCancelContent(text: String?): CommonDialog = apply { params.cancelText = text }
    fun setConfirmListener(l: DialogParams.OnConfirmListener?): CommonDialog = apply { params.confirmListener = l }
    fun setCancelListener(l: DialogParams.OnCancelListener?): CommonDialog = apply { params.cancelListener = l }
    fun setCloseListener(l: DialogParams.OnCloseListener?): CommonDialog = apply { params.closeListener = l }
    fun setIconResId(resId: Int): CommonDialog = apply { params.iconResId = resId }
    fun setIconDrawable(drawable: Drawable?): CommonDialog = apply { params.iconDrawable = drawable }
    fun setCustomContentView(view: View?): CommonDialog = apply { params.customContentView = view }

    /**
     * The !! throws if the inflated layout lacks the named id.
     */
    private fun <T : View> find(name: String): T = findViewById<T>(ResourceUtils.getResourceId(context, name))!!

    override fun show() {
        setContentView(LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "g1_sdk_common_dialog"), null))
        // Back and outside taps close the dialog only where it has a close button.
        setCancelable(params.showCloseBtn)
        setCanceledOnTouchOutside(false)
        // A back press, allowed only with a close button, reports through closeListener just as
        // the close button does.
        setOnCancelListener { params.closeListener?.onClose() }

        val close = find<ImageView>("g1_dialog_close")
        close.visibility = if (params.showCloseBtn) View.VISIBLE else View.GONE
        close.setOnClickListener {
            // dismiss() does not fire the cancel listener, so onClose runs once here.
            params.closeListener?.onClose()
            dismiss()
        }
        val icon = find<ImageView>("g1_dialog_icon")
        // An icon drawable wins over a resource id; with neither set, the icon is hidden.
        when {
            params.iconDrawable != null -> icon.setImageDrawable(params.iconDrawable)
            params.iconResId != 0 -> icon.setImageResource(params.iconResId)
            else -> icon.visibility = View.GONE
        }
        val title = find<TextView>("g1_dialog_title")
        title.text = params.title
        title.visibility = if (params.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (params.titleBold) title.typeface = Typeface.DEFAULT_BOLD
        // A null titleColor keeps the layout's color.
        params.titleColor?.let { title.setTextColor(it) }

        val message = find<TextView>("g1_dialog_message")
        message.text = params.message
        message.visibility = if (params.message.isNullOrEmpty()) View.GONE else View.VISIBLE
        message.gravity = if (params.messageGravity == DialogParams.TextGravity.START) Gravity.START else Gravity.CENTER
        // messageLineSpacing is extra pixels per line with a multiplier of 1; the default 0 gives
        // plain spacing.
        message.setLineSpacing(params.messageLineSpacing, 1f)
        params.customContentView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            find<FrameLayout>("g1_dialog_custom").addView(it)
        }

        val confirm = find<TextView>("g1_dialog_confirm")
        // A null or empty text falls back to the SDK's confirm string.
        confirm.text = params.confirmText.orEmpty().ifEmpty { ResourceUtils.getString(context, "g1_sdk_dialog_confirm_btn_text") }
        // onConfirm returns Unit, never null, so dismiss runs only when no listener is set; a
        // listener must dismiss the dialog itself.
        confirm.setOnClickListener { params.confirmListener?.onConfirm() ?: dismiss() }
        val cancel = find<TextView>("g1_dialog_cancel")
        // The cancel button appears only for ButtonStyle.BOTH, but its text and listener are set
        // either way.
        cancel.visibility = if (params.buttonStyle == DialogParams.ButtonStyle.BOTH) View.VISIBLE else View.GONE
        cancel.text = params.cancelText.orEmpty().ifEmpty { ResourceUtils.getString(context, "g1_sdk_dialog_cancel_btn_text") }
        // As with confirm, a cancel listener replaces the dismiss.
        cancel.setOnClickListener { params.cancelListener?.onCancel() ?: dismiss() }
        super.show()
    }
}
