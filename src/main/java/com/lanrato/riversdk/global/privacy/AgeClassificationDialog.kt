/*
 * Runs an age check flow. show() does anything only while the activity is alive: it tracks the UI
 * display, then opens the age-select dialog and hands AgeSelectListener the activity and this
 * instance. The internal methods build the follow-up dialogs. The parental agreement dialog ends
 * in onAgree or onDecline, and the under-age notice ends in onDecline.
 */
package com.lanrato.riversdk.global.privacy

import android.app.Activity
import com.lanrato.riversdk.age.AgeCallback
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.dialog.DialogHelper
import com.lanrato.riversdk.util.ActivityUtils

class AgeClassificationDialog(
    private val activity: Activity,
    internal val callback: AgeCallback
) {
    fun show() {
        // A finished activity shows nothing, tracks nothing and never reaches the callback.
        if (ActivityUtils.isActivityAlive(activity)) {
            RiverDataMonitor.getInstance().trackUIShow(this)
            showAgeDialog(activity)
        }
    }

    private fun showAgeDialog(activity: Activity) {
        DialogHelper.showAgeSelect(activity, AgeSelectListener(activity, this))
    }

    internal fun showParentAgreementDialog(activity: Activity, ageCallback: AgeCallback) {
        DialogHelper.showParentAgreement(
            activity,
            ParentAgreementListener(ageCallback),
            ParentDeclineListener(ageCallback)
        )
    }

    internal fun showUnderAgeDialog(activity: Activity, ageCallback: AgeCallback) {
        DialogHelper.showConfirmOnly(activity, ConfirmOnlyListener(ageCallback))
    }
}
