/*
 * Treats confirming the notice as a decline, so pressing confirm calls the age callback's
 * onDecline.
 */
package com.lanrato.riversdk.global.privacy

import com.lanrato.riversdk.age.AgeCallback
import com.lanrato.riversdk.dialog.DialogHelper

class ConfirmOnlyListener(private val callback: AgeCallback) : DialogHelper.ConfirmListener {
    override fun onConfirm() {
        callback.onDecline()
    }
}
