package com.lanrato.riversdk.global.privacy

import android.app.Activity
import android.widget.RadioGroup
import com.lanrato.riversdk.common.utils.ResourceUtils

/**
 * Answers the age select dialog: under age -> confirm-only notice (declines), between ->
 * parents' agreement, above -> agrees. No choice asks again.
 */
class AgeSelectListener(
    private val activity: Activity,
    private val dialog: AgeClassificationDialog
) : (RadioGroup) -> Unit {

    override fun invoke(rgAge: RadioGroup) {
        when (rgAge.checkedRadioButtonId) {
            ResourceUtils.getResourceId(activity, "rb_under_age") -> dialog.showUnderAgeDialog(activity, dialog.callback)
            ResourceUtils.getResourceId(activity, "rb_between_age") -> dialog.showParentAgreementDialog(activity, dialog.callback)
            ResourceUtils.getResourceId(activity, "rb_above_age") -> dialog.callback.onAgree()
            else -> dialog.show()
        }
    }
}
