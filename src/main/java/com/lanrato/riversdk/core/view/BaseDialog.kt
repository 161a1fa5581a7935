package com.lanrato.riversdk.core.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window

/**
 * The SDK's dialogs: no title bar, transparent window so the layout's own background shows; the
 * tag names the dialog (set on its window's view when shown).
 */
open class BaseDialog(context: Context) : Dialog(context) {

    var dialogTag: String? = null
        private set

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    open fun setTag(tag: String?): BaseDialog {
        dialogTag = tag
        return this
    }

    /** Dims what lies behind the dialog: 0 clear .. 1 black. */
    fun setBackgroundAlpha(alpha: Float) {
        window?.setDimAmount(alpha)
    }

    override fun show() {
        super.show()
        window?.decorView?.tag = dialogTag
    }
}
