/*
 * A plain mutable holder with no checks. The defaults give no close button, a centered message,
 * one confirm button and no icon.
 */
package com.lanrato.riversdk.global.dialog

import android.graphics.drawable.Drawable
import android.view.View

/** What a [CommonDialog] shows, and its button listeners. */
class DialogParams {
    enum class ButtonStyle { ONLY_CONFIRM, BOTH }
    enum class TextGravity { START, CENTER }

    interface OnConfirmListener { fun onConfirm() }
    interface OnCancelListener { fun onCancel() }
    interface OnCloseListener { fun onClose() }

    var showCloseBtn = false
    var titleBold = false
    var title: String? = null
    /**
     * Null keeps the layout's title color.
     */
    var titleColor: Int? = null
    var message: String? = null
    var messageGravity = TextGravity.CENTER
    var messageLineSpacing = 0f
    var buttonStyle = ButtonStyle.ONLY_CONFIRM
    var confirmText: String? = null
    var cancelText: String? = null
    /**
     * 0 means no resource; iconDrawable takes precedence when both are set.
     */
    var iconResId = 0
    var iconDrawable: Drawable? = null
    var customContentView: View? = null
    /**
     * A null listener makes its button just dismiss; the close listener also runs on a back press.
     */
    var confirmListener: OnConfirmListener? = null
    var cancelListener: OnCancelListener? = null
    var closeListener: OnCloseListener? = null
}
