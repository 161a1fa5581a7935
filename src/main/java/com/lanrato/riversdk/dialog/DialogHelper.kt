/*
 * Static entry points that Kotlin and Java flows call to show a dialog; each one passes its
 * arguments unchanged to the matching DialogFactory method. The factory is fetched from
 * RiverSDKApi's UI adapter on every call and never stored. Each call therefore uses whatever
 * factory the adapter gives at that moment.
 */
package com.lanrato.riversdk.dialog

import android.app.Activity
import android.widget.RadioGroup
import com.lanrato.riversdk.callback.DialogClickListener
import com.lanrato.riversdk.core.RiverSDKApi
import com.lanrato.riversdk.core.purchase.view.PurchaseErrorTipDialog
import com.lanrato.riversdk.customdialog.CustomDialogListener

/**
 * Where the SDK's flows show their dialogs: each call goes to the UI adapter's dialog factory.
 */
object DialogHelper {

    /**
     * Used by the confirm, under-age and parents-agreement dialogs; CancelListener is used only by
     * the parents-agreement dialog.
     */
    interface ConfirmListener { fun onConfirm() }
    interface CancelListener { fun onCancel() }

    private val factory: DialogFactory
        get() = RiverSDKApi.getInstance().getUIAdapter().createDialogFactory()

    @JvmStatic
    fun showAgeSelect(activity: Activity?, listener: ((RadioGroup) -> Unit)?) = factory.showAgeSelectDialog(activity, listener)

    @JvmStatic
    fun showParentAgreement(activity: Activity?, confirm: ConfirmListener?, cancel: CancelListener?) =
        factory.showParentsAgreementDialog(activity, confirm, cancel)

    /** The under-age notice: one button. */
    @JvmStatic
    fun showConfirmOnly(activity: Activity?, confirm: ConfirmListener?) = factory.showUnderAgeDialog(activity, confirm)

    @JvmStatic
    fun showAlert(activity: Activity?, msg: String) = factory.showAlertDialog(activity, msg)

    /**
     * title, content and confirmText are non-null Strings, which Kotlin checks at the call. A Java
     * caller passing null fails before the factory is reached.
     */
    @JvmStatic
    fun showConfirm(activity: Activity?, title: String, content: String, confirmText: String, listener: ConfirmListener?) =
        factory.showConfirmDialog(activity, title, content, confirmText, listener)

    @JvmStatic
    fun showPushPermission(activity: Activity?) = factory.showPushPermissionDialog(activity)

    @JvmStatic
    fun showPurchaseError(activity: Activity?, params: PurchaseErrorTipDialog.Params) = factory.showPurchaseErrorDialog(activity, params)

    @JvmStatic
    fun showReview(activity: Activity?, params: com.lanrato.riversdk.core.review.view.DialogParams?) = factory.showReviewDialog(activity, params)

    @JvmStatic
    fun showCustomPrompt(activity: Activity?, params: com.lanrato.riversdk.core.customdialog.model.DialogParams?, listener: CustomDialogListener?) =
        factory.showCustomPromptDialog(activity, params, listener)

    @JvmStatic
    fun showPrivacy(activity: Activity?, content: String?, listener: DialogClickListener?) = factory.showPrivacyDialog(activity, content, listener)
}
