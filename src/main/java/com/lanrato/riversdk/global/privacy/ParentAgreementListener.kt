/*
 * Handles confirm on the parental agreement dialog. It first logs a with_parent_agreement event
 * under custom_age_classification with no extra fields, then calls onAgree.
 */
package com.lanrato.riversdk.global.privacy

import com.lanrato.riversdk.age.AgeCallback
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.dialog.DialogHelper
import java.util.HashMap

class ParentAgreementListener(private val callback: AgeCallback) : DialogHelper.ConfirmListener {
    override fun onConfirm() {
        RiverDataMonitor.getInstance().trackEvent("custom_age_classification", "with_parent_agreement", HashMap(0))
        callback.onAgree()
    }
}
