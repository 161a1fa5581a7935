/*
 * Presenter for the login screens. It forwards navigation requests to an optional LoginView, opens
 * legal pages through UrlHelper, and checks user input locally before calling AccountService. When
 * a check fails, it shows a toast and returns without any request. The login variants pack their
 * fields into a DataBundle under string keys and go through performLogin, which maps the result to
 * one of three callback methods. Every navigation call does nothing when containerView is null.
 */
package com.lanrato.riversdk.login.presenter

import android.app.Activity
import android.view.Gravity
import com.lanrato.riversdk.account.AccountService
import com.lanrato.riversdk.callback.CallbackHelper
import com.lanrato.riversdk.callback.ResultCallback
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.common.utils.ToastUtil
import com.lanrato.riversdk.core.callback.SDKCallback
import com.lanrato.riversdk.core.callback.SDKCallbackInstance
import com.lanrato.riversdk.core.login.model.UserType
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.endpoints.ApiUrls
import com.lanrato.riversdk.global.login.view.LoginView
import com.lanrato.riversdk.util.JsonUtils
import com.lanrato.riversdk.web.UrlHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 描述：登录界面的 Presenter
 */
open class LoginPresenter(private val containerView: LoginView? = null) {
  /**
   * 处理返回事件
   */
  fun handleBack() {
    containerView?.onBackPressed()
  }

  /**
   * 根据 ResourceName 弹出 Toast
   * @param activity
   * @param resName ResourceName
   */
  fun showToastByResName(activity: Activity?, resName: String?) {
    ToastUtil.toastByResName(activity, resName, Gravity.CENTER)
  }

  /**
   * 展示科目登录界面
   */
  fun openLoginView() {
    containerView?.showLoginView()
  }

  /**
   * 展示邮件登录界面
   */
  fun openEmailLogin() {
    containerView?.showEmailLoginView()
  }

  /**
   * 展示手机号登录界面
   */
  open fun openPhoneLogin() {
    containerView?.showPhoneLoginView()
  }

  /**
   * 展示注册界面
   */
  fun openRegisterView() {
    containerView?.showRegisterView()
  }

   /**
    * 展示商户条款
    */
  fun openWebPage(activity: Activity) {
    // 打开商户条款
    UrlHelper.openUrl(activity, UrlHelper.getWebPageUrl(), null)
  }

  /**
   * 展示隐私政策
   */
  fun openPolicyPage(activity: Activity) {
    // 打开隐私政策
    val policyUrl  = if (ApiUrls.isVgmChannel) {
      UrlHelper.getVgmPolicyUrl()
    } else {
      UrlHelper.getPolicyUrl()
    }
    UrlHelper.openUrl(activity, policyUrl, null)
  }
  /**
   * 展示次级协议
   */
  fun openSecondaryPage(activity: Activity) {
    // The secondary agreement URL, like the policy URL, depends on the ApiUrls.isVgmChannel flag.
    val secondaryUrl  = if (ApiUrls.isVgmChannel) {
      UrlHelper.getVgmSecondaryUrl()
    } else {
      UrlHelper.getSecondaryUrl()
    }
    // 打开次级协议
    UrlHelper.openUrl(activity, secondaryUrl, null)
  }

  /**
   * 用户取消登录
   */
  fun cancelLogin(activity: Activity?) {
    // Sends code -1 with the user-cancel message to the registered LOGIN callback. If that
    // callback is not an SDKCallback, the safe cast hands null to notifyResult.
    val callbackBase = SDKCallbackInstance.getInstance().getCallback(SDKCallbackInstance.SDKCallbackType.LOGIN)
    val sdkCallback = callbackBase as? SDKCallback
    CallbackHelper.notifyResult((-1), ResourceUtils.getString(activity, "r1_user_cancel"), sdkCallback)
    // 默认实现, 主动关闭窗口
    finishActivity(activity)
  }

  fun finishActivity(activity: Activity?) {
    // Calls finish only when the activity is non-null and not already finishing, so repeated calls
    // have no effect.
    activity?.takeIf {
      !it.isFinishing
    }?.finish()
  }

  fun performLogin(activity: Activity, userType: UserType, bundle: DataBundle, callback: ResultCallback<Map<String, String>>) {
    // Runs on the main dispatcher, so the callback methods are called on the main thread. Success
    // is checked first, then error; any other result goes to onFailure.
    GlobalScope.launch(Dispatchers.Main) {
      val result = AccountService.login(activity, userType, bundle)
      if (result.isSuccess()) {
        callback.onSuccess(result.code(), result.data())
      } else if (result.isError()) {
        callback.onError(result.code(), result.message())
      } else {
        callback.onFailure(result.code(), result.message())
      }
    }
  }

  fun loginWithAccount(activity: Activity, account: String, pwd: String, callback: ResultCallback<Map<String, String>>) {
    // 账号检测
    var toastResId: String? = null
    // Only the first failing check shows a toast. For example, an empty account with an empty
    // password shows only the account prompt.
    if (JsonUtils.isEmpty(account)) {
      toastResId = "g1_sdk_enter_account_text"
    } else if (JsonUtils.isEmpty(pwd)) {
      toastResId = "g1_sdk_enter_pwd_text"
    }
    if (toastResId != null) {
      showToastByResName(activity, toastResId)
      return
    }
    // Account logins use NORMAL_TYPE and send the credentials under LOGIN_USERNAME and LOGIN_PWD.
    performLogin(activity, UserType.NORMAL_TYPE, DataBundle().also {
      it.putStringData("LOGIN_USERNAME", account)
      it.putStringData("LOGIN_PWD", pwd)
    }, callback)
  }

  fun registerWithAccount(activity: Activity, account: String, pwd: String, confirmPwd: String, callback: ResultCallback<Map<String, String>>) {
    // 账号检测
    var toastResId: String? = null
    // The checks run in order: empty account, then either password field empty, then a mismatch
    // found by JsonUtils.isSamePassword. For example, "abc" with "abd" passes the first two checks
    // and shows the mismatch toast.
    if (JsonUtils.isEmpty(account)) {
      toastResId = "g1_sdk_enter_account_text"
    } else if (JsonUtils.isEmpty(pwd) || JsonUtils.isEmpty(confirmPwd)) {
      toastResId = "g1_sdk_enter_pwd_text"
    } else if (!JsonUtils.isSamePassword(pwd, confirmPwd)) {
      toastResId = "g1_sdk_password_not_match"
    }
    if (toastResId != null) {
      showToastByResName(activity, toastResId)
      return
    }
    AccountService.register(activity, account, pwd, callback)
  }

  open fun requestPhoneCode(activity: Activity, phone: String?, areaCode: String?, callback: ResultCallback<Map<String, String>>) {
    AccountService.requestPhoneCode(activity, phone, areaCode, callback)
  }

  fun sendEmailCode(activity: Activity, email: String?, callback: ResultCallback<Map<String, String>>) {
    // 检测邮箱号, 格式错误, 提示
    if (JsonUtils.isEmpty(email) || !JsonUtils.isValidEmail(email)) {
      ToastUtil.toastByResName(activity, "g1_sdk_email_error_tip")
      return
    }
    // 发送邮箱动态码
    AccountService.sendEmailCode(activity, email, callback)
  }

  fun bindEmail(activity: Activity, email: String?, code: String?, isCheckBind: Boolean, callback: ResultCallback<Map<String, String>>) {
    val bundle = DataBundle()
    bundle.putStringData("LOGIN_PLATFORM_ACCOUNT", email)
    bundle.putStringData("LOGIN_VERIFY_CODE", code)
    // Flags are sent as the strings "1" and "0" rather than booleans. For example, isCheckBind
    // true is stored as "1".
    bundle.putStringData("LOGIN_CHECK_IS_BIND", if (isCheckBind) "1" else "0")
    performLogin(activity, UserType.EMAIL_TYPE, bundle, callback)
  }

  open fun bindPhone(
    activity: Activity,
    phone: String?,
    areaCode: String?,
    code: String?,
    isCheckBind: Boolean,
    isSubNews: Boolean,
    callback: ResultCallback<Map<String, String>>
  ) {
    val bundle = DataBundle()
    bundle.putStringData("LOGIN_PLATFORM_ACCOUNT", phone)
    bundle.putStringData("LOGIN_VERIFY_CODE", code)
    bundle.putStringData("LOGIN_AREA_CODE", areaCode)
    // Phone binding sends the same keys as email binding plus the area code and the news
    // subscription flag, each flag encoded as "1" or "0".
    bundle.putStringData("LOGIN_CHECK_IS_BIND", if (isCheckBind) "1" else "0")
    bundle.putStringData("LOGIN_SUB_NEWS", if (isSubNews) "1" else "0")
    performLogin(activity, UserType.PHONE_TYPE, bundle, callback)
  }

  fun showToast(activity: Activity?, message: String?) {
    ToastUtil.toastByData(activity, message, Gravity.CENTER)
  }
}
