/*
 * Builds and shows every dialog the SDK's DialogFactory asks for, on top of CommonDialog's chained
 * setters, with GlobalCustomDialog for prompts and GameComplainDialog for complaints. Each public
 * method first screens or asserts its Activity or Context, then creates a fresh dialog, sets
 * title, message, buttons and listeners, and calls show() last. Button listeners hand results back
 * through caller callbacks or SDK services and usually dismiss the dialog themselves. The push and
 * review dialogs report display and button events through RiverDataMonitor. Private helpers open
 * the store page, send those events and resolve string resources.
 */
package com.lanrato.riversdk.global.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.lanrato.riversdk.account.AccountService
import com.lanrato.riversdk.callback.DialogClickListener
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.ResourceUtils.getColor
import com.lanrato.riversdk.common.utils.ResourceUtils.getDrawableId
import com.lanrato.riversdk.common.utils.ResourceUtils.getLayoutId
import com.lanrato.riversdk.common.utils.ResourceUtils.getResourceId
import com.lanrato.riversdk.common.utils.ResourceUtils.getString
import com.lanrato.riversdk.core.model.SDKInformation
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.purchase.view.PurchaseErrorTipDialog
import com.lanrato.riversdk.core.review.GameComplainStyleData
import com.lanrato.riversdk.core.review.GameReviewManager
import com.lanrato.riversdk.core.review.view.GameComplainDialog
import com.lanrato.riversdk.dialog.DialogFactory
import com.lanrato.riversdk.dialog.DialogHelper
import com.lanrato.riversdk.global.customdialog.GlobalCustomDialog
import com.lanrato.riversdk.push.NotificationUtils
import com.lanrato.riversdk.util.ActivityUtils
import com.lanrato.riversdk.utils.AppUtils
import com.lanrato.riversdk.utils.SettingsUtils
import com.lanrato.riversdk.utils.StringVerifyUtil
import com.lanrato.riversdk.customdialog.CustomDialogListener
import java.util.HashMap

/**
 * 封装的通用弹窗
 *
 */
class GlobalCommonDialogV2 : DialogFactory {

    /**
     * 写用户消息弹窗
     * @param activity
     */
    override fun showWriteUserInfoDialog(activity: Activity?) {
        activity ?: return
        val dialog = CommonDialog(activity)
        dialog.setTag("writeUserInfoPageDialog")
        // No close button is shown, so the single confirm button is the dialog's own exit; it
        // opens the user-info form and then dismisses.
        dialog.setShowCloseBtn(false)
            .setTitleBold(true).setMessageGravity(DialogParams.TextGravity.START)
            .setMessageLineSpacing(8F)
            .setTitleContent(getString(activity, "g1_sdk_tip"))
            .setMessageContent(getString(activity, "g1_sdk_require_write_info_text"))
            .setButtonStyle(DialogParams.ButtonStyle.ONLY_CONFIRM)
            .setConfirmContent(getString(activity, "g1_sdk_write"))
            .setConfirmListener(object : DialogParams.OnConfirmListener {
                // The form is opened before dismiss(), while the activity still hosts this dialog.
                override fun onConfirm() {
                    AccountService.showWriteUserInfoUI(activity)
                    dialog.dismiss()
                }
            }).show()
    }

    /**
     * 通知权限开启弹窗
     * @param activity
     */
    override fun showPushPermissionDialog(activity: Activity?) {
        activity ?: return
        val dialog = CommonDialog(activity)
        dialog.setTag("pushPermissionDialog")
        // Both buttons dismiss the dialog and send a push event naming the button, so each shown
        // dialog yields "display" plus at most one of "confirm" or "cancel".
        dialog.setIconResId(getDrawableId(activity, "g1_sdk_notice_icon"))
            .setMessageContent(getString(activity, "g1_sdk_notice_permission_dialog_content"))
            .setButtonStyle(DialogParams.ButtonStyle.BOTH)
            .setConfirmContent(getString(activity, "g1_sdk_notice_permission_dialog_open_btn_text"))
            .setCancelContent(getString(activity, "r1_user_cancel"))
            .setConfirmListener(object : DialogParams.OnConfirmListener {
                override fun onConfirm() {
                    // Settings open first, then the dialog closes, then the event is sent.
                    NotificationUtils.openNotificationSettings(activity)
                    dialog.dismiss()
                    trackPushEvent("confirm")
                }
            }).setCancelListener(object : DialogParams.OnCancelListener {
                override fun onCancel() {
                    dialog.dismiss()
                    trackPushEvent("cancel")
                }
            }).show()
        // Sent right after show() returns, before the user presses anything, so "display" is
        // counted once per call whichever button follows.
        trackPushEvent("display")
    }

    /**
     * 弹窗提示，仅仅有一个按钮
     *
     * @param activity
     * @param msg
     */
    override fun showAlertDialog(activity: Activity?, msg: String) {
        if (activity == null) {
            return
        }
        val dialog = CommonDialog(activity)
        // Confirm only dismisses; no result reaches the caller, and the message is the raw msg
        // string.
        dialog.setShowCloseBtn(true)
            .setMessageContent(msg)
            .setButtonStyle(DialogParams.ButtonStyle.ONLY_CONFIRM)
            .setConfirmListener(object : DialogParams.OnConfirmListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            }).show()
    }

    /**
     * 通用弹窗
     *
     * @param activity
     * @param title
     * @param content
     * @param confirmText
     * @param confirmListener
     */
    override fun showConfirmDialog(
        activity: Activity?,
        title: String,
        content: String,
        confirmText: String,
        confirmListener: DialogHelper.ConfirmListener?,
    ) {
        activity ?: return
        // The caller's listener gets the confirm press, but this builder never calls dismiss(); a
        // null listener makes the button do nothing.
        CommonDialog(activity).setShowCloseBtn(false)
            .setTitleBold(true)
            .setTitleContent(title)
            .setMessageContent(content)
            .setButtonStyle(DialogParams.ButtonStyle.ONLY_CONFIRM)
            .setConfirmContent(confirmText)
            .setConfirmListener(object : DialogParams.OnConfirmListener {
                override fun onConfirm() {
                    confirmListener?.onConfirm()
                }
            }).show()
    }

    /**
     * Shows a purchase failure notice with a danger-coloured bold title.
     */
    override fun showPurchaseErrorDialog(
        activity: Activity?,
        params: PurchaseErrorTipDialog.Params
    ) {

        // Destroyed or finishing activities, as ActivityUtils judges them, are skipped as well as
        // null ones.
        if (activity == null || !ActivityUtils.isActivityValid(activity)) {
            return
        }

        val dialog = CommonDialog(activity)
        // A null or empty params.title falls back to the generic purchase-fail string, and a null
        // or blank commitText is passed as "", for example "  " becomes "".
        dialog
                .setShowCloseBtn(true)
                .setTitleBold(true)
                .setTitleColor(getColor(activity, "g1_sdk_danger_color"))
                .setTitleContent(
                        if (TextUtils.isEmpty(params.title)) {
                            getString(
                                    activity, "r1_purchase_fail"
                            )
                        } else {
                            params.title
                        }
                )
                .setMessageContent(params.content)
                .setButtonStyle(
                        DialogParams.ButtonStyle.ONLY_CONFIRM
                )
                .setConfirmContent(if (params.commitText.isNullOrBlank()) "" else params.commitText)
                .setConfirmListener(object : DialogParams.OnConfirmListener {
                    override fun onConfirm() {
                        dialog.dismiss()
                    }
                })
                .show()
    }


    /**
     * Shows a purchase-fail dialog whose body is a custom view holding the given text and a
     * settings icon.
     */
    override fun showLackPermissionDialog(
            context: Context?, themeColor: Int, type: PurchaseErrorTipDialog.Type?,
            text: String, buttonText: String
    ) {
        if (context == null) {
            return
        }

        // Inflated with a null parent because CommonDialog receives it as a custom content view
        // and places it itself.
        val contentView = LayoutInflater.from(context).inflate(
                getLayoutId(context, "g1_sdk_dialog_lack_permission_layout"), null
        )
        val tvMessage = contentView.findViewById<TextView>(
                getResourceId(context, "tv_sdk_dialog_message")
        )
        val ivIcon = contentView.findViewById<ImageView>(
                getResourceId(context, "iv_sdk_dialog_icon")
        )
        tvMessage.text = text
        ivIcon.setImageResource(getDrawableId(context, "r1_sdk_open_setting"))

        // A plain Context is enough here, unlike the Activity-based builders.
        val dialog = CommonDialog(context)
        dialog.setTag("showLackPermissionDialog")
        dialog
                .setShowCloseBtn(true)
                .setTitleBold(true)
                .setCustomContentView(contentView)
                .setTitleColor(getColor(context, "g1_sdk_danger_color"))
                .setTitleContent(getString(context, "r1_purchase_fail"))
                .setButtonStyle(
                        DialogParams.ButtonStyle.ONLY_CONFIRM
                )
                .setConfirmContent(buttonText)
                .setConfirmListener(object : DialogParams.OnConfirmListener {
                    override fun onConfirm() {
                        // Only GOOGLE_LACK_PERM on a device whose Build.MANUFACTURER equals the
                        // checked string opens the app-detail settings of the
                        // "com.android.vending" package; any other type or device, including a
                        // null type, just dismisses.
                        if (type == PurchaseErrorTipDialog.Type.GOOGLE_LACK_PERM) {
                            if ("Xiaomi" == Build.MANUFACTURER) {
                                SettingsUtils.openAppDetailSettings(
                                        context,
                                        "com.android.vending"
                                )
                            }
                        }
                        dialog.dismiss()
                    }
                })
                .show()
    }

    /**
     * Shows the rating prompt with the app's own icon and three exits: close, the negative cancel
     * button and the positive confirm button.
     */
    override fun showReviewDialog(
            activity: Activity?,
            reviewDialogParams: com.lanrato.riversdk.core.review.view.DialogParams?
    ) {
        if (activity == null) return

        val dialog = CommonDialog(activity)
        // reviewDialogParams is forced non-null by !!, so a null value throws NullPointerException
        // before any dialog appears.
        dialog.setShowCloseBtn(true)
                .setIconDrawable(
                        AppUtils
                                .getAppIcon(activity, activity.packageName)
                )
                .setMessageContent(reviewDialogParams!!.showInfo.how_to_evaluate)
                .setButtonStyle(DialogParams.ButtonStyle.BOTH)
                .setCancelContent(reviewDialogParams.showInfo.need_bad)
                .setCloseListener(object : DialogParams.OnCloseListener {
                    // Closing records "close" and removes the local review config through
                    // GameReviewManager.
                    override fun onClose() {
                        trackScoreEvent("close", reviewDialogParams)
                        // 关闭评分弹窗
                        GameReviewManager.getInstance().removeLocalConfig(activity)
                    }
                })
                .setCancelListener(object : DialogParams.OnCancelListener {
                    override fun onCancel() {
                        // badType "1" sends the user to the in-SDK complaint dialog; any other
                        // value, null included, takes the browser branch.
                        if ("1" == reviewDialogParams.content.badType) {
                            // 打开投诉弹窗
                            trackScoreEvent("complain", reviewDialogParams)

                            val complainDialog = GameComplainDialog(
                                activity, reviewDialogParams
                            )
                            // The complaint dialog is restyled with this theme's drawables and
                            // colours, passed in the order the GameComplainStyleData constructor
                            // takes them.
                            complainDialog.changeStyle(
                                    GameComplainStyleData(
                                            getDrawableId(activity, "g1_sdk_common_dialog_bg"),
                                            getDrawableId(activity, "g1_sdk_dialog_close"),
                                            getDrawableId(activity, "g1_sdk_btn_ripple_bg"),
                                            getDrawableId(activity, "g1_textview_border"),
                                            getColor(activity, "g1_sdk_text_color_config"),
                                            getColor(activity, "g1_sdk_main_color"),
                                            getColor(
                                                    activity,
                                                    "g1_sdk_block_bg_light_color_config"
                                            ),
                                            getColor(activity, "g1_sdk_danger_color"),
                                            getColor(activity, "g1_sdk_place_holder_color_config")
                                    )
                            )
                            complainDialog.show()
                        } else { // otherwise, open webpage
                            val badUrl = reviewDialogParams.content.badUrl
                            // A browser opens only when a ReviewDialogListener is registered and
                            // badUrl is not empty; otherwise the negative button just closes the
                            // prompt.
                            val listener: GameReviewManager.ReviewDialogListener? = GameReviewManager.getInstance().reviewDialogListener
                            if (listener != null && StringVerifyUtil.isNotEmpty(badUrl)) {
                                listener.openBrowserWithSession(activity, badUrl)
                            }
                        }
                        // Dismissed in both branches, after the follow-up dialog or page has been
                        // started.
                        dialog.dismiss()
                    }
                })
                .setConfirmContent(reviewDialogParams.showInfo.encourage)
                .setConfirmListener(object : DialogParams.OnConfirmListener {
                    // Of the three exits, only close and this one call removeLocalConfig; the
                    // negative button does not.
                    override fun onConfirm() {
                        // 关闭评分弹窗，不再弹出
                        GameReviewManager.getInstance().removeLocalConfig(activity)
                        // 打开应用商店
                        trackScoreEvent("store", reviewDialogParams)
                        startMarketDetail(activity)
                        dialog.dismiss()
                    }
                }).show()

        // Both reports run right after show(), before any button is pressed, and the show report
        // carries the params' eventName and eventValue.
        trackScoreEvent("display", reviewDialogParams)
        GameReviewManager.getInstance()
                .reportReviewDialogShow(activity, reviewDialogParams.eventName, reviewDialogParams.eventValue)
    }

    override fun showMessageDialog(activity: Activity?, msg: String) {
        if (activity != null) {
            val dialog = CommonDialog(activity)
            // Behaves like showAlertDialog: close button, lone confirm that only dismisses.
            dialog.setShowCloseBtn(true)
                    .setMessageContent(msg)
                    .setButtonStyle(DialogParams.ButtonStyle.ONLY_CONFIRM)
                    .setConfirmListener(object : DialogParams.OnConfirmListener {
                        override fun onConfirm() {
                            dialog.dismiss()
                        }
                    }).show()
        }
    }

    /**
     * Content and button texts come from resource ids; a cancelTextResId of -1 selects the
     * confirm-only style.
     */
    override fun showResourceDialog(
            activity: Activity?,
            contentResId: Int,
            confirmTextResId: Int,
            cancelTextResId: Int,
            listener: DialogClickListener?
    ) {
        if (activity == null) {
            return
        }

        val dialog = CommonDialog(activity)
        // getTextByResId yields "" for -1 and null on lookup failure, and the elvis turns that
        // null into "", so a bad id gives an empty label rather than an exception.
        dialog.setShowCloseBtn(true)
                .setMessageContent(getTextByResId(activity, contentResId) ?: "")
                .setButtonStyle(
                        if (cancelTextResId == -1) DialogParams.ButtonStyle.ONLY_CONFIRM
                        else DialogParams.ButtonStyle.BOTH
                )
                .setConfirmContent(getTextByResId(activity, confirmTextResId) ?: "")
                .setConfirmListener(object : DialogParams.OnConfirmListener {
                    // Confirm forwards to the caller and does not dismiss, while cancel dismisses
                    // and informs nobody.
                    override fun onConfirm() {
                        listener?.onConfirm()
                    }
                })
                .setCancelContent(getTextByResId(activity, cancelTextResId) ?: "")
                .setCancelListener(object : DialogParams.OnCancelListener {
                    override fun onCancel() {
                        dialog.dismiss()
                    }
                })
                .show()
    }

    /**
     * Wraps GlobalCustomDialog and sends its link clicks to the caller's CustomDialogListener.
     */
    override fun showCustomPromptDialog(
            activity: Activity?, dialogParams: com.lanrato.riversdk.core.customdialog.model.DialogParams?, action: CustomDialogListener?
    ) {
        activity ?: return
        GlobalCustomDialog(activity, dialogParams)
                .setOpenLinkAction(object : GlobalCustomDialog.OpenLinkListener {
                    // The activity passed here is the one GlobalCustomDialog supplies, which
                    // shadows the outer parameter; useBrowser picks openBrowser, otherwise
                    // openWebview, and a null action makes both no-ops.
                    override fun openLink(activity: Activity?, url: String?, useBrowser: Boolean) {
                        //打开浏览器外链
                        if (useBrowser) {
                            action?.openBrowser(activity, url, true, true)
                        } else {
                            action?.openWebview(activity, url, true, true, null)
                        }
                    }
                })
                .setTag("prompt_user_dialog")
                .show()
    }

    /**
     * Requires a non-null activity: the !! throws NullPointerException otherwise.
     */
    override fun showPrivacyDialog(activity: Activity?, content: String?, clickListener: DialogClickListener?) {
        val dialog = CommonDialog(activity!!)
        // setShowCloseBtn is called twice and the later false wins, so no close button appears; an
        // empty content falls back to the refuse-privacy tip.
        dialog.setShowCloseBtn(true)
                .setTitleBold(true)
                .setShowCloseBtn(false)
                .setTitleContent(getString(activity, "g1_sdk_dialog_notice"))
                .setMessageContent(if (StringVerifyUtil.isNotEmpty(content)) content ?: "" else getString(activity, "g1_sdk_refuse_privacy_tips"))
                .setMessageGravity(DialogParams.TextGravity.CENTER)
                .setButtonStyle(DialogParams.ButtonStyle.BOTH)
                .setConfirmContent(getString(activity, "g1_sdk_dialog_cancel_btn_text"))
                .setCancelContent(getString(activity, "g1_sdk_dialog_confirm_btn_text"))
                .setConfirmListener(object : DialogParams.OnConfirmListener {
                    // The confirm slot carries the cancel-button text and reports onCancel, while
                    // the cancel slot carries the confirm text and reports onConfirm.
                    override fun onConfirm() {
                        clickListener?.onCancel()
                        dialog.dismiss()
                    }
                })
                .setCancelListener(object : DialogParams.OnCancelListener {
                    override fun onCancel() {
                        clickListener?.onConfirm()
                        dialog.dismiss()
                    }
                })
                .show()
    }

    /**
     * Lets the user pick one of three age ranges and hands the RadioGroup to confirmListener on
     * confirm.
     */
    override fun showAgeSelectDialog(activity: Activity?, confirmListener: ((rgAge: RadioGroup) -> Unit)?) {
        if (activity == null) {
            return
        }

        // View ids are resolved by name through getResourceId, so the layout must define all four
        // ids used below or findViewById returns null.
        val contentView = LayoutInflater.from(activity).inflate(
                getLayoutId(activity, "g1_sdk_dialog_age_layout"),
                null
        )
        val rgAge = contentView.findViewById<RadioGroup>(
                getResourceId(activity, "rg_age")
        )
        val rbUnderAge = contentView.findViewById<RadioButton>(
                getResourceId(
                        activity, "rb_under_age"
                )
        )
        val rbBetweenAge = contentView.findViewById<RadioButton>(
                getResourceId(
                        activity, "rb_between_age"
                )
        )
        val rbAboveAge = contentView.findViewById<RadioButton>(
                getResourceId(
                        activity, "rb_above_age"
                )
        )

        // Each change in the group syncs the three buttons' checked flags through
        // updateAgeSelection.
        rgAge.setOnCheckedChangeListener { radioGroup, checkedId ->
            updateAgeSelection(activity, rbUnderAge, rbBetweenAge, rbAboveAge, radioGroup, checkedId)
        }

        val dialog = CommonDialog(activity)
        dialog.setTitleContent(getString(activity, "g1_sdk_select_age"))
                .setButtonStyle(DialogParams.ButtonStyle.ONLY_CONFIRM)
                .setConfirmContent(getString(activity, "g1_sdk_dialog_confirm_btn_text"))
                .setCustomContentView(contentView)
                .setConfirmListener(object : DialogParams.OnConfirmListener {
                    override fun onConfirm() {
                        // The caller reads the selection from the group itself; confirming with
                        // nothing picked still invokes the callback.
                        confirmListener?.invoke(rgAge)
                        dialog.dismiss()
                    }
                })
                .show()
    }

    /**
     * Sets exactly one of the three buttons checked according to checkedId.
     */
    private fun updateAgeSelection(
            activity: Activity,
            rbUnderAge: RadioButton,
            rbBetweenAge: RadioButton, rbAboveAge: RadioButton,
            group: RadioGroup, checkedId: Int
    ) {
        // Ids are matched by re-resolving the names at each call; any id matching neither of the
        // first two, for example -1 after the group is cleared, lands in the else branch and
        // checks the above-age button.
        if (checkedId == getResourceId(activity, "rb_under_age")) {
            rbUnderAge.isChecked = true
            rbBetweenAge.isChecked = false
            rbAboveAge.isChecked = false
        } else if (checkedId == getResourceId(activity, "rb_between_age")) {
            rbUnderAge.isChecked = false
            rbBetweenAge.isChecked = true
            rbAboveAge.isChecked = false
        } else {
            rbUnderAge.isChecked = false
            rbBetweenAge.isChecked = false
            rbAboveAge.isChecked = true
        }
    }

    /**
     * Requires a non-null activity, which !! asserts; the caller's callback runs before the dialog
     * closes.
     */
    override fun showUnderAgeDialog(activity: Activity?, confirmListener: DialogHelper.ConfirmListener?) {
        val dialog = CommonDialog(activity!!)
        dialog.setTitleContent(getString(activity, "g1_sdk_dialog_notice"))
                .setMessageContent(getString(activity, "g1_sdk_cant_continue_game"))
                .setButtonStyle(DialogParams.ButtonStyle.ONLY_CONFIRM)
                .setConfirmContent(getString(activity, "g1_sdk_dialog_confirm_btn_text"))
                .setConfirmListener(object : DialogParams.OnConfirmListener {
                    override fun onConfirm() {
                        confirmListener?.onConfirm()
                        dialog.dismiss()
                    }
                }).show()
    }

    /**
     * Yes and No map to the caller's confirm and cancel callbacks, each followed by dismiss(); a
     * null activity throws at the !!.
     */
    override fun showParentsAgreementDialog(
            activity: Activity?,
            confirmListener: DialogHelper.ConfirmListener?,
            cancelListener: DialogHelper.CancelListener?
    ) {
        val dialog = CommonDialog(activity!!)
        dialog.setTitleContent(getString(activity, "g1_sdk_dialog_notice"))
                .setMessageContent(getString(activity, "g1_sdk_with_parents_agreement"))
                .setButtonStyle(DialogParams.ButtonStyle.BOTH)
                .setConfirmContent(getString(activity, "g1_sdk_yes"))
                .setConfirmListener(object : DialogParams.OnConfirmListener {
                    override fun onConfirm() {
                        confirmListener?.onConfirm()
                        dialog.dismiss()
                    }
                })
                .setCancelContent(getString(activity, "g1_sdk_no"))
                .setCancelListener(object : DialogParams.OnCancelListener {
                    override fun onCancel() {
                        cancelListener?.onCancel()
                        dialog.dismiss()
                    }
                }).show()
    }

    /**
     * Opens this app's store page, picking the alternate store scheme when the package name
     * contains "onestore" and a Play web URL otherwise.
     */
    private fun startMarketDetail(activity: Activity) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val packageName = activity.packageName
            if (!TextUtils.isEmpty(packageName) && packageName.contains("onestore")) {
                val appId = SDKInformation.getInstance().getConfigData().getStringData("ONESTORE_APPID")
                // Every "OA" in the configured id is replaced with "00" before it is put into the
                // product URI.
                val storeId = appId.replace("OA", "00")
                LogHelper.d(TAG, "appId:$appId --storeId:$storeId")
                intent.data = Uri.parse("onestore://common/product/$storeId")
            } else {
                intent.data = Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + activity
                                .packageName
                )
            }
            // 判断是否有应用商店
            if (intent.resolveActivity(activity.packageManager) != null) {
                // Reached only when some activity can handle the intent, so a device with no
                // matching store or browser silently does nothing.
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            // Any failure, such as a missing config entry, is logged and swallowed so the review
            // button never crashes the host.
            e.printStackTrace()
            LogHelper.e(TAG, "startMarketDetail error！！！")
        }
    }


    // 上报推送弹窗指标
    private fun trackPushEvent(button: String) {
        // Each event goes out under category "custom_sdk_ui" and name "push_dialog", with the
        // pressed button as the only field.
        val map: MutableMap<String, Any> = HashMap()
        map["button"] = button
        RiverDataMonitor.getInstance().trackEvent("custom_sdk_ui", "push_dialog", map)
    }

    /**
     * Same category as the push events, but under "score_dialog" and carrying the review params'
     * eventName and eventValue with the button.
     */
    private fun trackScoreEvent(button: String, dialogParams: com.lanrato.riversdk.core.review.view.DialogParams) {
        val map: MutableMap<String, Any> = HashMap()
        map["button"] = button
        map["eventName"] = dialogParams.eventName
        map["eventValue"] = dialogParams.eventValue
        RiverDataMonitor.getInstance().trackEvent("custom_sdk_ui", "score_dialog", map)
    }


    /**
     * Returns "" for the -1 sentinel, the resolved string on success, or null when the lookup
     * throws.
     */
    private fun getTextByResId(activity: Activity, textResId: Int): String? {
        if (textResId == -1) {
            return ""
        }
        var text: String? = null
        // Resolved through the application context, so the activity's own configuration overrides
        // do not apply.
        try {
            text = activity.applicationContext.getString(textResId)
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.w(TAG, "getTextByResId error = " + e.message)
        }
        return text
    }

    companion object {
        /**
         * Log tag shared by startMarketDetail and getTextByResId.
         */
        const val TAG = "GlobalCommonDialogV2"
    }
}
