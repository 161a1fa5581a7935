/*
 * Runs the dialogs the server asks for at init. setCustomDialogRule first runs the compliance
 * check, which shows the age-classification or privacy dialog until the player agrees and records
 * that agreement in shared preferences. For rule 1 or 2 it then posts to the dialog-info path,
 * shows the returned prompt or notice, and reports the dialog id back. postSdk wraps each request
 * so callers see only the data object of a successful answer, and parseDialogParams turns that
 * object into DialogParams.
 */
package com.lanrato.riversdk.customdialog

import android.app.Activity
import android.content.Context
import com.lanrato.riversdk.age.AgeCallback
import com.lanrato.riversdk.callback.DialogClickListener
import com.lanrato.riversdk.callback.RequestCallback
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.constants.ApiPaths
import com.lanrato.riversdk.core.RiverSDKApi
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.customdialog.model.BtnParams
import com.lanrato.riversdk.core.customdialog.model.ContentParams
import com.lanrato.riversdk.core.customdialog.model.DialogParams
import com.lanrato.riversdk.core.customdialog.model.TitleParams
import com.lanrato.riversdk.core.model.RequestEntity
import com.lanrato.riversdk.dialog.DialogHelper
import com.lanrato.riversdk.domain.DomainResolver
import com.lanrato.riversdk.global.privacy.AgeClassificationDialog
import com.lanrato.riversdk.login.presenter.LoginTracker
import com.lanrato.riversdk.net.RequestManager
import com.lanrato.riversdk.privacy.PrivacyManager
import com.lanrato.riversdk.util.ActivityUtils
import org.json.JSONObject

/**
 * The server-driven dialogs of the init answer: CUSTOM_DIALOG 1 fetches a custom dialog, 2 a notice
 * (sdkDialog/getInfo) and shows it; the RULE_STYLE just stored asks the compliance dialog
 * (2 = age classification, other non-zero = privacy) until the player agrees.
 */
class CustomDialogHandler private constructor() {

    /**
     * Held on the singleton and read only when a prompt is shown, so a listener set while the
     * request is running still reaches the dialog.
     */
    private var mListener: CustomDialogListener? = null
    val listener: CustomDialogListener? get() = mListener

    fun setListener(listener: CustomDialogListener?) {
        mListener = listener
    }

    companion object {
        private const val TAG = "CustomDialogHandler"
        private const val PREFS = "river_sdk_dialogs"
        const val AGE_RULE = 2
        private val instance = CustomDialogHandler()

        @JvmStatic
        fun getInstance(): CustomDialogHandler = instance

        @JvmStatic
        fun setCustomDialogRule(context: Context?, rule: Int) {
            LogHelper.d(TAG, "setCustomDialogRule rule=$rule")
            // A non-activity context falls back to the current activity; if neither is valid
            // nothing runs, not even the compliance check.
            val activity = (context as? Activity) ?: RiverSDKApplicationProxy.getCurrentActivity()
            if (!ActivityUtils.isActivityValid(activity)) return
            // Runs for every rule value, including ones the filter below rejects.
            checkCompliance(activity)
            if (rule != 1 && rule != 2) return
            // Rule 1 asks for a "prompt" and rule 2 for a "notice".
            postSdk(activity, sdkUrl(ApiPaths.dialogInfoPath), mapOf("type" to if (rule == 1) "prompt" else "notice")) { data ->
                if (data.length() == 0 || !ActivityUtils.isActivityValid(activity)) return@postSdk
                // An empty data object, including the one postSdk gives when the data field is
                // missing, means nothing to show. The activity is checked again because it may
                // have closed while the request ran.
                if (rule == 2) {
                    RiverSDKApi.getInstance().getUIAdapter().showNoticeDialog(activity, data.optString("msg"),
                        data.optString("btnText"), data.optString("link"))
                } else {
                    DialogHelper.showCustomPrompt(activity, parseDialogParams(data), instance.listener)
                }
                // Reports the shown dialog's id back; the answer is not used.
                postSdk(activity, sdkUrl(ApiPaths.dialogCallbackPath), mapOf("dialogId" to data.optString("dialogId")))
            }
        }

        private fun checkCompliance(activity: Activity) {
            val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // Skipped once agreement is stored or when the UI adapter turns privacy off for this
            // activity.
            if (prefs.getBoolean("privacy_agreed", false) ||
                !RiverSDKApi.getInstance().getUIAdapter().isPrivacyEnabled(activity)) return
            // Only agreeing stores the flag; declining finishes the activity without it, so the
            // dialog returns on the next call.
            val agree = { prefs.edit().putBoolean("privacy_agreed", true).apply() }
            // A privacy rule of 2 picks the age dialog, and any other rule picks the privacy
            // dialog.
            if (PrivacyManager.getPrivacyRule(activity) == AGE_RULE) {
                AgeClassificationDialog(activity, object : AgeCallback {
                    override fun onAgree() = agree()
                    override fun onDecline() = activity.finish()
                }).show()
            } else {
                DialogHelper.showPrivacy(activity, null, object : DialogClickListener {
                    override fun onConfirm() { LoginTracker().trackPrivacyButton("agree"); agree() }
                    override fun onCancel() { LoginTracker().trackPrivacyButton("refuse"); activity.finish() }
                })
            }
        }

        /** {title, content, confirm:{text, textColor, bgColor, bgUrl, action, link}, cancel:{...}} (+ titleColor, contentColor ...). */
        @JvmStatic
        fun parseDialogParams(json: JSONObject): DialogParams {
            // A missing button object gives null button params. Within a button, missing fields
            // become empty strings and the action defaults to "close": for {"text":"OK"} the
            // button has text OK, action close and an empty link and colours.
            fun btn(o: JSONObject?) = o?.let {
                BtnParams().setText(it.optString("text")).setTextColor(it.optString("textColor"))
                    .setBgColor(it.optString("bgColor")).setBgUrl(it.optString("bgUrl"))
                    .setAction(it.optString("action", "close")).setLink(it.optString("link"))
            }
            // Title and content fields missing from the JSON come out as empty strings, never
            // null.
            return DialogParams()
                .setTitleParams(TitleParams().setText(json.optString("title")).setTextColor(json.optString("titleColor"))
                    .setBgColor(json.optString("titleBgColor")).setBgUrl(json.optString("titleBgUrl")))
                .setContentParams(ContentParams().setText(json.optString("content")).setTextColor(json.optString("contentColor"))
                    .setBgColor(json.optString("contentBgColor")).setBgUrl(json.optString("contentBgUrl")))
                .setConfirmBtnParams(btn(json.optJSONObject("confirm")))
                .setCancelBtnParams(btn(json.optJSONObject("cancel")))
        }
    }
}

/** A path of the SDK's own server (ApiPaths are relative to it). */
internal fun sdkUrl(path: String): String = DomainResolver.getInstance().getURL(7, path)

/** POSTs to the SDK server; onData gets the answer's data when result is 1. */
internal fun postSdk(context: Context, url: String, params: Map<String, Any?>, onData: (JSONObject) -> Unit = {}) {
    RequestManager.getInstance().request(context, url, RequestEntity.obtain(params), 1, object : RequestCallback<JSONObject>() {
        override fun callbackSuccess(result: JSONObject?) {
            // A null answer or a result other than 1 is only logged. On success a missing data
            // field becomes an empty object, so onData always gets a non-null value.
            if (result?.optInt("result") == 1) onData(result.optJSONObject("data") ?: JSONObject())
            else LogHelper.w("postSdk", "$url -> $result")
        }

        override fun callbackError(error: String?) {
            // Errors are only logged and the caller gets no call, so onData runs at most once and
            // only on success.
            LogHelper.w("postSdk", "$url error=$error")
        }
    })
}
