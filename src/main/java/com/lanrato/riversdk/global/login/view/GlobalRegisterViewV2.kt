/*
 * Builds an account registration screen from named layout resources and forwards user actions to a
 * LoginPresenter. The constructor inflates the layout, looks up each widget, and registers this
 * view as the text watcher and click listener. Typing only swaps the icon beside each field
 * between a highlight and a dim drawable. Register passes trimmed account, password and
 * confirmation to presenter.registerWithAccount, but only while the agreement flag is on. A
 * HIDE_PRIVACY bundle flag chooses between an agreement checkbox with clickable service and
 * privacy links, or a password-rules hint.
 */
package com.lanrato.riversdk.global.login.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.view.IView
import com.lanrato.riversdk.core.view.OnAbortFastClickListener
import com.lanrato.riversdk.endpoints.ApiUrls
import com.lanrato.riversdk.login.presenter.LoginPresenter

/**
 * The view passes itself to addTextChangedListener and setOnClickListener, so it serves as both
 * the text watcher and the click listener for its own widgets.
 */
class GlobalRegisterViewV2(activity: Activity?, bundle: Bundle?, private val presenter: LoginPresenter) : IView(activity) {

    private var etAccount: EditText? = null
    private var ivAccount: ImageView? = null
    private var etPassword: EditText? = null
    private var ivPassword: ImageView? = null
    private var ivConfirmPassword : ImageView? = null
    private var etConfirmPassword: EditText? = null
    private var btnRegister: Button? = null
    private var ivAgree: ImageView? = null
    private var tvAgreement: TextView? = null
    private var tvDecline: TextView? = null
    /**
     * Declared false but set to true in init before initView reads it, so the agreement checkbox
     * starts selected.
     */
    private var isAgree: Boolean = false

    /**
     * mBundle must be assigned before initView runs, because initView reads HIDE_PRIVACY from it.
     */
    init {
        isAgree = true
        mBundle = bundle
        initView()
    }

    /**
     * No emptiness check is done here. With the flag off, registration is replaced by a toast
     * looked up by resource name.
     */
    private fun clickRegister() {
        if (isAgree) {
            val account = etAccount?.text.toString().trim()
            val password = etPassword?.text.toString().trim()
            val confirmPassword = etConfirmPassword?.text.toString().trim()
            presenter.registerWithAccount(activity, account, password, confirmPassword, GlobalLoginViewV2.LoginCallback(mActivity, presenter))
        } else {
            presenter.showToastByResName(mActivity, "g1_sdk_register_agreement_text")
        }
    }

    private fun initAgreementTextView() {
        tvAgreement = findViewById<TextView>(ResourceUtils.getResourceId(context, "tv_agreement"))
        tvAgreement?.visibility = View.VISIBLE
        // The "" default applies only outside the VGM channel; on that channel the overload
        // without a default is used instead.
        var text1 = ResourceUtils.getString(context, "g1_sdk_register_agree_text1", "")
        if (ApiUrls.isVgmChannel) {
            text1 = ResourceUtils.getString(context, "g1_sdk_register_agree_text1")
        }
        val text2 = ResourceUtils.getString(context, "g1_sdk_register_agree_text2")
        val serviceText = ResourceUtils.getString(context, "g1_sdk_register_agree_service")
        val privacyText = ResourceUtils.getString(context, "g1_sdk_register_agree_privacy")
        val sb = StringBuilder()
        sb.append("$text1 ")
        val serviceTextStart = sb.length
        sb.append("$serviceText ")
        val serviceTextEnd = sb.length
        sb.append("$text2 ")
        val privacyTextStart = sb.length
        sb.append(privacyText)
        val privacyTextEnd = sb.length
        val language = UserInformation.getInstance().appLanguage
        // For ko-KR and tr-TR a closing piece is appended after the privacy link, outside both
        // spans, so it is not clickable.
        if ("ko-KR" == language || "tr-TR" == language) {
            sb.append(ResourceUtils.getString(context, "g1_sdk_register_agree_text"))
        }
        val ss = SpannableStringBuilder(sb.toString())
        val serviceTextClick = AgreementClickText(SERVICE_TAG)
        ss.setSpan(serviceTextClick, serviceTextStart, serviceTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val privacyClick = AgreementClickText(PRIVACY_TAG)
        ss.setSpan(privacyClick, privacyTextStart, privacyTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // ClickableSpan receives taps only when LinkMovementMethod is installed. The transparent
        // highlight hides the tap highlight on the links.
        tvAgreement?.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement?.highlightColor = Color.TRANSPARENT
        tvAgreement?.setText(ss, TextView.BufferType.SPANNABLE)
    }

    private fun initView() {
        // The layout is inflated into this view, so the findViewById calls below search its own
        // children.
        View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "g1_sdk_register_view_layout_v2"), this)
        etAccount = findViewById<EditText>(ResourceUtils.getResourceId(context, "et_account"))
        ivAccount = findViewById<ImageView>(ResourceUtils.getResourceId(context, "iv_account_icon"))
        etPassword = findViewById<EditText>(ResourceUtils.getResourceId(context, "et_password"))
        ivPassword = findViewById<ImageView>(ResourceUtils.getResourceId(context, "iv_password_icon"))
        setEditTextPwdInputType(etPassword)
        etConfirmPassword = findViewById<EditText>(ResourceUtils.getResourceId(context, "et_confirm_password"))
        ivConfirmPassword = findViewById<ImageView>(ResourceUtils.getResourceId(context, "iv_confirm_password_icon"))
        setEditTextPwdInputType(etConfirmPassword)
        btnRegister = findViewById<Button>(ResourceUtils.getResourceId(context, "btn_register"))
        tvDecline = findViewById<TextView>(ResourceUtils.getResourceId(context, "tv_decline"))
        // All three fields share one watcher. afterTextChanged recomputes every icon no matter
        // which field changed.
        etAccount?.addTextChangedListener(this)
        etPassword?.addTextChangedListener(this)
        etConfirmPassword?.addTextChangedListener(this)
        // The register click goes through OnAbortFastClickListener with 1000 and this view. The
        // override only logs clicks rejected as too fast, and onClick handles btnRegister.
        btnRegister?.setOnClickListener(
            object : OnAbortFastClickListener(1000, this) {
                override fun onClickTooFast(v: View) {
                    LogHelper.d(TAG, "btnRegister click too fast!")
                }

            }
        )
        tvDecline?.setOnClickListener(this)
        tag = TAG
        // "!= true" treats a null bundle or a missing key as false, so the agreement section shows
        // by default.
        if (mBundle?.getBoolean("HIDE_PRIVACY", false) != true) {
            findViewById<View>(ResourceUtils.getResourceId(context, "ll_privacy_container")).visibility = View.VISIBLE
            ivAgree = findViewById<ImageView>(ResourceUtils.getResourceId(context, "iv_agree"))
            ivAgree?.isSelected = isAgree
            ivAgree?.setOnClickListener(this)
            initAgreementTextView()
        } else {
            // In this branch ivAgree stays null and isAgree stays true, so registration is never
            // blocked by the agreement check.
            findViewById<View>(ResourceUtils.getResourceId(context, "tv_pwd_rules")).visibility = View.VISIBLE
            etPassword?.setHint(ResourceUtils.getStringId(context, "g1_sdk_enter_pwd_text"))
        }
    }

    /**
     * A null widget counts as empty. Characters up to and including space are trimmed, so a field
     * holding only spaces or tabs is empty.
     */
    private fun isTextEmpty(et: EditText?): Boolean {
        return if (et == null) {
            true
        } else TextUtils.isEmpty(et.text.toString().trim { it <= ' ' })

    }

    /**
     * Dispatch compares the clicked view against the stored widgets. When the privacy section is
     * hidden, ivAgree is null, so the first branch can never match.
     */
    override fun onClick(v: View) {
        RiverDataMonitor.getInstance().trackViewClick(this, v)
        if (v == ivAgree) {
            // Toggling updates both the flag that clickRegister checks and the selected state of
            // the checkbox image.
            isAgree = !isAgree
            ivAgree?.isSelected = isAgree
        } else if (v == btnRegister) {
            clickRegister()
        } else if (v == tvDecline) {
            presenter.handleBack()
        }
    }

    override fun onCreate(activity: Activity) {
    }

    override fun onStart(activity: Activity) {
    }

    override fun onRestart(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
    }

    override fun onPause(activity: Activity) {
    }

    override fun onStop(activity: Activity) {
    }

    override fun onDestroy(activity: Activity) {
    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * The Editable argument is ignored; each field is re-read through isTextEmpty.
     */
    override fun afterTextChanged(s: Editable) {
        if (!isTextEmpty(etAccount)) {
            ivAccount?.setBackgroundResource(ResourceUtils.getDrawableId(mActivity, "g1_sdk_face_highlight_icon"))
        } else {
            ivAccount?.setBackgroundResource(ResourceUtils.getDrawableId(mActivity, "g1_sdk_face_dim_icon"))
        }
        if (!isTextEmpty(etPassword)) {
            ivPassword?.setBackgroundResource(ResourceUtils.getDrawableId(mActivity, "g1_sdk_key_highlight_icon"))
        } else {
            ivPassword?.setBackgroundResource(ResourceUtils.getDrawableId(mActivity, "g1_sdk_key_dim_icon"))
        }
        if (!isTextEmpty(etConfirmPassword)) {
            ivConfirmPassword?.setBackgroundResource(ResourceUtils.getDrawableId(mActivity, "g1_sdk_key_highlight_icon"))
        } else {
            ivConfirmPassword?.setBackgroundResource(ResourceUtils.getDrawableId(mActivity, "g1_sdk_key_dim_icon"))
        }
    }

    /**
     * 设置点击事件
     */
    inner class AgreementClickText(private val tag: String) : ClickableSpan() {

        /**
         * PRIVACY_TAG opens the policy page. Any other tag, which here is only SERVICE_TAG, opens
         * the secondary page.
         */
        override fun onClick(widget: View) {
            RiverDataMonitor.getInstance().trackViewClick(this, widget)
            if (PRIVACY_TAG == tag) {
                presenter.openPolicyPage(activity)
            } else {
                presenter.openSecondaryPage(activity)
            }
        }

        /**
         * super runs first, then its colour is replaced by the warning colour resource and
         * underlining is forced on both links.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            val colorId = ResourceUtils.getColorId(context, "g1_sdk_warning_color")
            ds.color = ContextCompat.getColor(context, colorId)
            ds.isUnderlineText = true
        }
    }

    /**
     * The two tag constants are what initAgreementTextView passes to each AgreementClickText and
     * what onClick compares against.
     */
    companion object {
        const val TAG = "GlobalRegisterViewV2"
        const val SERVICE_TAG = "SERVICE_TAG"
        const val PRIVACY_TAG = "PRIVACY_TAG"


        /**
         * Setting tag here repeats what initView already does during construction, so both
         * creation paths end with the same tag.
         */
        @JvmStatic
        fun newInstance(activity: Activity?, bundle: Bundle?, presenter: LoginPresenter): GlobalRegisterViewV2 {
            val registerView = GlobalRegisterViewV2(activity, bundle, presenter)
            registerView.tag = TAG
            return registerView
        }
    }


}
