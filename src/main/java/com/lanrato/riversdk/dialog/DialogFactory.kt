/*
 * Declares every dialog the SDK can ask its UI adapter for, and DialogHelper reaches most of them
 * through the adapter's createDialogFactory(). Each method takes the host Activity (or a Context)
 * as nullable, and its listeners as nullable too. An implementation must therefore decide what to
 * do when these are absent.
 */
package com.lanrato.riversdk.dialog

import android.app.Activity
import android.content.Context
import android.widget.RadioGroup
import com.lanrato.riversdk.callback.DialogClickListener
import com.lanrato.riversdk.core.purchase.view.PurchaseErrorTipDialog
import com.lanrato.riversdk.customdialog.CustomDialogListener

/**
 * Makes the SDK's dialogs; the UI adapter's createDialogFactory() gives the one in use.
 */
interface DialogFactory {
    fun showWriteUserInfoDialog(activity: Activity?)
    fun showPushPermissionDialog(activity: Activity?)
    fun showAlertDialog(activity: Activity?, msg: String)
    /**
     * confirmListener is DialogHelper's own one-method interface, the same type that the under-age
     * and parents-agreement dialogs take.
     */
    fun showConfirmDialog(
        activity: Activity?, title: String, content: String, confirmText: String,
        confirmListener: DialogHelper.ConfirmListener?,
    )
    fun showPurchaseErrorDialog(activity: Activity?, params: PurchaseErrorTipDialog.Params)
    fun showLackPermissionDialog(
        context: Context?, themeColor: Int, type: PurchaseErrorTipDialog.Type?, text: String, buttonText: String
    )
    fun showReviewDialog(activity: Activity?, reviewDialogParams: com.lanrato.riversdk.core.review.view.DialogParams?)
    fun showMessageDialog(activity: Activity?, msg: String)
    fun showResourceDialog(
        activity: Activity?, contentResId: Int, confirmTextResId: Int, cancelTextResId: Int, listener: DialogClickListener?
    )
    /**
     * The review and custom prompt params are two different DialogParams types, so each is written
     * with its full package name.
     */
    fun showCustomPromptDialog(
        activity: Activity?, dialogParams: com.lanrato.riversdk.core.customdialog.model.DialogParams?, action: CustomDialogListener?
    )
    fun showPrivacyDialog(activity: Activity?, content: String?, clickListener: DialogClickListener?)
    /**
     * The listener receives the dialog's RadioGroup itself, so the caller reads the checked age
     * from it.
     */
    fun showAgeSelectDialog(activity: Activity?, confirmListener: ((rgAge: RadioGroup) -> Unit)?)
    fun showUnderAgeDialog(activity: Activity?, confirmListener: DialogHelper.ConfirmListener?)
    fun showParentsAgreementDialog(
        activity: Activity?, confirmListener: DialogHelper.ConfirmListener?, cancelListener: DialogHelper.CancelListener?
    )
}
