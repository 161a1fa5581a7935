/*
 * Builds the account-and-password login screen, with one row of third-party login buttons and a
 * dropdown of saved accounts. Construction runs initView first, then initLocalData. initView
 * creates the shared LoginCallback, inflates and binds the layout, prefills the last login and
 * adds the provider buttons. initLocalData loads saved accounts on a worker thread and then
 * switches to the main thread to update the more-accounts icon. The view registers itself as the
 * click and text listener for its widgets, so onClick and afterTextChanged handle every event and
 * pass actions to the presenter. AccountListAdapter reports deletions back through delete and
 * empty.
 */
package com.lanrato.riversdk.global.login.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.lanrato.riversdk.callback.CallbackDispatcher
import com.lanrato.riversdk.callback.ResultCallback
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.callback.SDKCallback
import com.lanrato.riversdk.core.callback.SDKCallbackInstance
import com.lanrato.riversdk.core.login.adapter.AccountListAdapter
import com.lanrato.riversdk.core.login.model.UserInfo
import com.lanrato.riversdk.core.login.model.UserType
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.view.IView
import com.lanrato.riversdk.core.view.OnAbortFastClickListener
import com.lanrato.riversdk.device.ContextChecker
import com.lanrato.riversdk.factory.LoginButtonFactory
import com.lanrato.riversdk.global.view.CustomNestedScrollView
import com.lanrato.riversdk.login.presenter.LoginPresenter
import com.lanrato.riversdk.account.AccountService
import com.lanrato.riversdk.privacy.PrivacyManager
import com.lanrato.riversdk.tips.ErrorTips
import com.lanrato.riversdk.utils.StringUtil
import com.lanrato.riversdk.executor.TaskExecutor
import java.lang.ref.SoftReference
import java.util.Locale

class GlobalLoginViewV2(private val activity: Activity?, private val presenter: LoginPresenter) :
    IView(activity), AdapterView.OnItemClickListener, AccountListAdapter.AccountOperationListener {

    companion object {

        const val TAG = "GlobalLoginViewV2"
        /**
         * Returns a view tagged with TAG so it can be looked up by tag. initView sets the same tag
         * again.
         */
        fun newInstance(
            activity: Activity?,
            presenter: LoginPresenter
        ): GlobalLoginViewV2 {
            return GlobalLoginViewV2(activity, presenter).apply {
                tag = TAG
            }
        }
    }

    private var llAuthrizedAppList: LinearLayout? = null
    private var etAccount: EditText? = null
    private var ivAccount: ImageView? = null
    private var etPassword: EditText? = null
    private var ivPassword: ImageView? = null
    private var btnLogin: Button? = null
    private var tvRegister: TextView? = null
    private var tvForgetPwd: TextView? = null
    private var accountListView: PopupWindow? = null
    private var ivMoreAccount: ImageView? = null
    /**
     * initLocalData replaces this list as a whole instead of changing it in place. The popup
     * adapter, onItemClick and delete all read it on the main thread.
     */
    private var mAccountList: ArrayList<UserInfo> = arrayListOf()

    private var tvMoreThirdLogin: TextView? = null
    private var nsvLogin: CustomNestedScrollView? = null


    /**
     * The account-login button and every third-party button created in addAuthorizedLoginBtn share
     * this one instance.
     */
    private lateinit var loginCallback: LoginCallback


    init {
        initView()
        initLocalData()
    }

    /**
     * Example: the array holds GOOGLE_TYPE, APPLE_TYPE and FACEBOOK_TYPE. Filtering drops
     * APPLE_TYPE and ANYNOMOUS_TYPE is added. Sorting gives ANYNOMOUS_TYPE, FACEBOOK_TYPE,
     * GOOGLE_TYPE, and the remove and re-insert then guarantees anonymous comes first. If the
     * package name contains .huawei, HUAWEI_TYPE is also added before sorting.
     */
    private fun addAuthorizedLoginBtn() {
        val resArrayId = ResourceUtils.getArrayId(context, "g1_sdk_third_login_type_array")
        val supportLoginTypes = resources.getStringArray(resArrayId)
        // When the resource array is empty, the method returns before the anonymous type is added,
        // so the row gets no buttons at all.
        if (supportLoginTypes.isEmpty()) {
            return
        }
        val finalSupportLoginTypes = ArrayList<String>()
        for (supportTypeName in supportLoginTypes) {
            if (supportTypeName != "APPLE_TYPE" && supportTypeName != "IOS_GOOGLEPLAY_TYPE") {
                finalSupportLoginTypes.add(supportTypeName)
            }
        }

        //先添加匿名登录，后面逻辑统一会将其放在第1位
        if (!finalSupportLoginTypes.contains(UserType.ANYNOMOUS_TYPE.name)) {
            finalSupportLoginTypes.add(0, UserType.ANYNOMOUS_TYPE.name)
        }

        // 如果包名包含.huawei，则在登录页中新增华为登录按钮
        if (context.packageName.lowercase(Locale.getDefault())
                .contains(".huawei") && !finalSupportLoginTypes.contains(UserType.HUAWEI_TYPE.name)
        ) {
            finalSupportLoginTypes.add(UserType.HUAWEI_TYPE.name)
        }
        //登录方式排序
        finalSupportLoginTypes.sort()

        //将匿名登录挪到第1位
        finalSupportLoginTypes.remove(UserType.ANYNOMOUS_TYPE.name)
        finalSupportLoginTypes.add(0, UserType.ANYNOMOUS_TYPE.name)

        for (type in finalSupportLoginTypes) {
            LogHelper.d(TAG, "login type=$type")
            val userType = UserType.toUserType(type)
            val button = LoginButtonFactory
                .createLoginButton(userType, activity!!, presenter, loginCallback)
            // The factory can return null for a type. That type is skipped here, but it is still
            // counted in finalSupportLoginTypes.size below.
            if (button == null) {
                continue
            }
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            llAuthrizedAppList?.addView(button, layoutParams)
        }

        //横竖屏设置适配
        if (isLandScreen(mActivity)) {
            // The count is based on type names, not on buttons actually added. With four types,
            // the more link is shown and scrolling is enabled even if one of them produced no
            // button.
            val canSeeSize: Int = finalSupportLoginTypes.size
            if (canSeeSize > 3) {
                tvMoreThirdLogin?.visibility = View.VISIBLE
                nsvLogin?.setNeedScroll(true)
            } else {
                tvMoreThirdLogin?.visibility = View.GONE
                nsvLogin?.setNeedScroll(false)
            }
        }
    }

    private fun initLocalData() {
        val executor = TaskExecutor.getInstance()
        // PrivacyManager is read off the main thread. updateAccountList then posts back to the
        // main thread, because it changes view visibility.
        executor.runOnWorkThread {
            mAccountList = ArrayList(
                PrivacyManager.getAccountList(
                    mActivity.applicationContext
                )
            )
            updateAccountList()
        }
    }

    private fun initPopWindow() {
        // The popup is anchored to and sized from the account field's parent row. The cast throws
        // if etAccount is null. The height is a fixed 300 pixels.
        val parent = etAccount?.parent as View
        val width = parent.width
        accountListView = PopupWindow(
            etAccount,
            width,
            300,
            true
        ).apply {
            // Dismissing the popup recomputes the more-accounts icon, because deletions made
            // inside the popup can shrink the account count.
            this.setOnDismissListener { updateAccountList() }
        }
        val convertView =
            LayoutInflater.from(mActivity)
                .inflate(ResourceUtils.getLayoutId(mActivity, "g1_sdk_login_pop_account_list"), null)
        val listView = convertView.findViewById<ListView>(ResourceUtils.getResourceId(mActivity, "lvAccountList"))

        // The adapter gets this view as its AccountOperationListener, so deletions come back
        // through delete and empty. It shows the list instance current at the moment the popup is
        // built.
        listView.adapter = AccountListAdapter(
            mActivity, mAccountList, this
        )
        listView.onItemClickListener = this
        accountListView?.contentView = convertView
        accountListView?.isTouchable = true
        // A background drawable combined with focusable=true lets a touch outside the popup
        // dismiss it.
        accountListView?.setBackgroundDrawable(BitmapDrawable())
    }

    private fun initView() {
        // This must run before addAuthorizedLoginBtn, which reads the lateinit loginCallback and
        // would throw if it were still unset.
        loginCallback = LoginCallback(mActivity, presenter)
        View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "g1_sdk_login_view_layout_v2"), this)
        llAuthrizedAppList =
            findViewById(ResourceUtils.getResourceId(context, "ll_authrized_app_list"))

        etAccount = findViewById<EditText>(ResourceUtils.getResourceId(context, "et_account"))
        ivAccount = findViewById<ImageView>(ResourceUtils.getResourceId(context, "iv_account_icon"))
        etPassword = findViewById<EditText>(ResourceUtils.getResourceId(context, "et_password"))
        ivPassword = findViewById<ImageView>(ResourceUtils.getResourceId(context, "iv_password_icon"))
        setEditTextPwdInputType(etPassword)
        btnLogin = findViewById<Button>(ResourceUtils.getResourceId(context, "btn_login"))
        tvRegister = findViewById<TextView>(ResourceUtils.getResourceId(context, "tv_to_register"))
        tvForgetPwd = findViewById<TextView>(ResourceUtils.getResourceId(context, "tv_forget_pwd"))
        ivMoreAccount = findViewById<ImageView>(ResourceUtils.getResourceId(context, "iv_more_account"))

        // These two views are bound only in landscape. In portrait they stay null, and every safe
        // call on them does nothing.
        if (isLandScreen(mActivity)) {
            tvMoreThirdLogin = findViewById<TextView>(ResourceUtils.getResourceId(context, "tv_more_third_sign_in"))
            nsvLogin = findViewById<CustomNestedScrollView>(ResourceUtils.getResourceId(context, "nsv_authorized_app_list"))
            tvMoreThirdLogin?.setOnClickListener(this)
        }
        // The login button gets a wrapper built from 1000 and this view, instead of this view
        // directly. Its onClickTooFast override only logs.
        btnLogin?.setOnClickListener(object :
            OnAbortFastClickListener(1000, this) {
            override fun onClickTooFast(v: View) {
                LogHelper.d(TAG, "btnLogin click too fast!")
            }
        })

        tvRegister?.setOnClickListener(this)
        tvForgetPwd?.setOnClickListener(this)
        ivMoreAccount?.setOnClickListener(this)
        etAccount?.addTextChangedListener(this)
        etPassword?.addTextChangedListener(this)

        val username =
            PrivacyManager.getLastLoginUsername(activity)
        val password =
            PrivacyManager.getLastLoginPassword(activity)
        // The fields are prefilled when either saved value is non-empty, so a saved username with
        // no password still fills the account field.
        if (StringUtil.isNotEmpty(username) || StringUtil.isNotEmpty(password)) {
            etAccount?.setText(username)
            etPassword?.setText(password)
        }
        // This must run after the layout is bound, because it adds buttons to llAuthrizedAppList
        // and reads the landscape-only views.
        addAuthorizedLoginBtn()
        tag = TAG
    }

    private fun isLandScreen(context: Context): Boolean {
        //横竖屏设置适配
        return ContextChecker.isLandscape(context)
    }

    private fun isTextEmpty(et: EditText?): Boolean {
        // The trim removes spaces and control characters, so a field holding only spaces counts as
        // empty.
        return et == null || TextUtils.isEmpty(et.text.toString().trim { it <= ' ' })
    }

    private fun showAccountList() {
        // The popup is built on first use. By then the row has been laid out, so its width is
        // known.
        if (null == accountListView) {
            initPopWindow()
        }
        accountListView?.let {
            val parent = etAccount?.parent as View
            it.showAsDropDown(parent, 0, 0)
        }
    }

    private fun updateAccountList() {
        val executor = TaskExecutor.getInstance()
        executor.runOnMainThread {
            // The icon shows only with two or more saved accounts. With zero or one it is hidden.
            val size = mAccountList.size
            if (size > 1) ivMoreAccount?.visibility = View.VISIBLE else ivMoreAccount?.visibility =
                View.GONE
        }
    }

    /**
     * Fires for edits in either field and recomputes both icons from the current text. Each icon
     * is highlighted when its field is non-empty after trimming.
     */
    override fun afterTextChanged(s: Editable) {
        ivAccount?.setBackgroundResource(
            if (!isTextEmpty(etAccount))
                ResourceUtils.getDrawableId(mActivity, "g1_sdk_face_highlight_icon") else
                ResourceUtils.getDrawableId(mActivity, "g1_sdk_face_dim_icon")
        )
        ivPassword?.setBackgroundResource(
            if (!isTextEmpty(etPassword))
                ResourceUtils.getDrawableId(mActivity, "g1_sdk_key_highlight_icon") else
                ResourceUtils.getDrawableId(mActivity, "g1_sdk_key_dim_icon")
        )
    }

    /**
     * Removes the account from storage. If it was the one shown in the account field, the fields
     * are refilled from the first entry of mAccountList, whatever that list holds at this point.
     * An empty list leaves the fields as they are.
     */
    override fun delete(userInfo: UserInfo) {
        PrivacyManager.deleteAccount(mActivity, userInfo.username)
        val deletedUsername = userInfo.username
        val currentUsername = etAccount?.text.toString().trim()
        if (deletedUsername == currentUsername && mAccountList.size > 0) {
            val user = mAccountList[0]
            etAccount?.setText(user.username ?: "")
            etPassword?.setText(user.pwd ?: "")
        }
    }

    /**
     * Besides clearing both fields and hiding the icon, this overwrites the stored last username
     * and password with empty strings and closes the popup.
     */
    override fun empty() {
        etAccount?.setText("")
        etPassword?.setText("")
        ivMoreAccount?.visibility = View.GONE
        PrivacyManager.saveLastLoginUsername(mActivity.applicationContext, "")
        PrivacyManager.saveLastLoginPassword(mActivity.applicationContext, "")
        accountListView?.dismiss()
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        AccountService.onActivityResult(activity, requestCode, resultCode, data)
    }

    /**
     * Reports cancellation with code -1 and the r1_user_cancel text to the registered LOGIN
     * callback, then asks the presenter to close the activity.
     */
    override fun onBackPressed() {
        val callback = SDKCallbackInstance.getInstance().getCallback(SDKCallbackInstance.SDKCallbackType.LOGIN)
        CallbackDispatcher.dispatch(
            -1,
            ResourceUtils.getString(mActivity, "r1_user_cancel"),
            callback as? SDKCallback
        )
        presenter.finishActivity(activity)
    }

    /**
     * Every click is tracked first, then dispatched by comparing the clicked view with each bound
     * widget. The login request sends both fields trimmed the same way as isTextEmpty.
     */
    override fun onClick(v: View) {
        RiverDataMonitor.getInstance().trackViewClick(this, v)
        if (v === btnLogin) {
            if (activity != null) {
                presenter.loginWithAccount(
                    activity, etAccount?.text.toString().trim { it <= ' ' },
                    etPassword?.text.toString().trim { it <= ' ' },
                    loginCallback
                )
            }
        } else if (v === tvRegister) {
            presenter.openRegisterView()
        } else if (v === tvForgetPwd) {
            if (activity != null) {
                presenter.openWebPage(activity)
            }
        } else if (v === ivMoreAccount) {
            showAccountList()
        } else if (v === tvMoreThirdLogin) {
            // The scroll is posted so that it runs after pending layout, when the scroll range
            // includes the newly added buttons.
            nsvLogin?.post {
                nsvLogin?.fullScroll(View.FOCUS_DOWN)
            }
        }
    }

    override fun onCreate(activity: Activity) {}
    override fun onDestroy(activity: Activity) {
    }

    /**
     * The position indexes mAccountList directly, which matches only while the adapter shows that
     * same list.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        accountListView?.dismiss()
        val user = mAccountList[position]
        etAccount?.setText(user.username)
        etPassword?.setText(user.pwd)
    }

    override fun onPause(activity: Activity) {}
    override fun onRestart(activity: Activity) {}
    override fun onResume(activity: Activity) {}
    override fun onStart(activity: Activity) {}
    override fun onStop(activity: Activity) {}

    /**
     * Receives the result of a login attempt. By default it closes the activity on success, unless
     * the caller passes false for closeActivityAfterLogin.
     */
    class LoginCallback(
        activity: Activity, private val presenter: LoginPresenter?,
        private val closeActivityAfterLogin: Boolean = true
    ) : ResultCallback<Map<String, String>> {

        /**
         * A SoftReference keeps this callback from holding the activity alive. When get() returns
         * null, showError passes null to ErrorTips and onFailure does nothing.
         */
        private val activityRef: SoftReference<Activity> = SoftReference(activity)


        private fun showError(statusCode: Int, errorMsg: String) {
            ErrorTips.show(activityRef.get(), statusCode, errorMsg, true)
        }

        override fun onError(statusCode: Int, errorMsg: String) {
            showError(statusCode, errorMsg)
        }

        override fun onFailure(statusCode: Int, errorMsg: String) {
            // Failure handling is handed to AccountService. Its error path shows the returned
            // message with the original status code, and the other lambda does nothing.
            activityRef.get()?.let { AccountService.handleLoginFailure(it, errorMsg, {}) { errMsg: String -> showError(statusCode, errMsg) } }
        }


        /**
         * The activity is finished before the success parameters are passed on with the registered
         * LOGIN callback.
         */
        override fun onSuccess(statusCode: Int, params: Map<String, String>) {
            if (closeActivityAfterLogin) {
                presenter?.finishActivity(activityRef.get())
            }
            val callback = SDKCallbackInstance.getInstance().getCallback(SDKCallbackInstance.SDKCallbackType.LOGIN)
            AccountService.handleLoginSuccess(params, callback)
        }
    }
}
