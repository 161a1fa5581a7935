/*
 * Handles cancel on the parental agreement dialog. It first logs a without_parent_agreement event
 * under custom_age_classification with no extra fields, then calls onDecline.
 */
package com.lanrato.riversdk.global.privacy

import com.lanrato.riversdk.age.AgeCallback
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.dialog.DialogHelper
import java.util.HashMap

class ParentDeclineListener(private val callback: AgeCallback) : DialogHelper.CancelListener {
    override fun onCancel() {
        RiverDataMonitor.getInstance().trackEvent("custom_age_classification", "without_parent_agreement", HashMap(0))
        callback.onDecline()
    }
}
