/*
 * Signs the player in and out against the server and keeps the resulting session in three places:
 * UserInformation, PrivacyManager's saved session for auto login, and the private session map.
 * Every server step goes through post, which turns the JSON answer into a LoginResult and, on
 * success, into the map built by sessionMap. autoLogin and onSwitchAccount hand that map to
 * handleLoginSuccess, which stores it and answers the game with status 1. The coroutines launched
 * here run on the main dispatcher, so their callbacks run on the main thread. The account page's
 * messages (switch, logout, bind) rewrite the same state and answer the callbacks stored under
 * SWITCH_ACCOUNT and ACCOUNT_BIND, which the game must set beforehand to hear them.
 */
package com.lanrato.riversdk.account

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.lanrato.riversdk.callback.ResultCallback
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.RiverSDKApi
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.callback.SDKCallback
import com.lanrato.riversdk.core.callback.SDKCallbackInstance
import com.lanrato.riversdk.core.callback.SDKCallbackInstance.SDKCallbackType
import com.lanrato.riversdk.core.callback.ShowViewCallback
import com.lanrato.riversdk.core.login.model.UserType
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.core.model.RequestEntity
import com.lanrato.riversdk.core.model.SDKInformation
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.net.CoroutineNetRequestUtils
import com.lanrato.riversdk.core.view.RiverSDKActivity
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil
import com.lanrato.riversdk.endpoints.ApiUrls
import com.lanrato.riversdk.event.EventBus
import com.lanrato.riversdk.eventmodel.SdkEvent
import com.lanrato.riversdk.privacy.PrivacyManager
import com.lanrato.riversdk.web.UrlHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The player's account: sign-in (screen, account, guest, auto), register, the session and what
 * the account pages tell the SDK (switch, logout, bind).
 */
object AccountService {
    private const val TAG = "AccountService"
    /**
     * DataBundle keys for the typed account name and password; login and register also add them to
     * a success's data so handleLoginSuccess can save the account, and handleLoginSuccess strips
     * them before the map reaches the game.
     */
    private const val KEY_NAME = "LOGIN_USERNAME"
    private const val KEY_PWD = "LOGIN_PWD"
    /**
     * The five bound-account kinds; each gives two session keys, e.g. "gp" gives is_gp_bind
     * (default "0") and gp_name.
     */
    private val BINDS = listOf("gp", "fb", "tw", "line", "naver")

    /** The map the game got for the signed-in account (null when signed out). */
    private var session: MutableMap<String, String>? = null

    /** The outcome of a server step: success (result 1), refused (failure) or error (no answer). */
    class LoginResult(private val status: Int, private val code: Int, private val data: Map<String, String>, private val message: String) {
        /**
         * Status 1 is success; 0 is a refusal from the server, whose result code is kept in code;
         * -1 means no usable answer (an exception or a null or non-object answer), with code also
         * -1.
         */
        fun isSuccess() = status == 1
        fun isError() = status < 0
        fun code() = code
        fun data() = data
        fun message() = message
    }

    /**
     * The callback is stored under LOGIN in SDKCallbackInstance rather than handed to the screen;
     * the screen class comes from the UI adapter and starts with an empty DataBundle.
     */
    fun presentLoginView(activity: Activity, callback: SDKCallback?) {
        SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.LOGIN, callback)
        RiverSDKActivity.start(activity, RiverSDKApi.getInstance().getUIAdapter().loginContentViewClass, DataBundle())
    }

    fun hasLogin(): Boolean = UserInformation.getInstance().isLogin

    /** Signs in again with the saved session (userId + token), which the server checks. */
    fun autoLogin(activity: Activity, callback: SDKCallback?) {
        // The saved session is the userId/token/userType JSON written by handleLoginSuccess; when
        // there is none, the answer is status 0 at once, without a request.
        val saved = PrivacyManager.getLoginSession(activity)
        if (saved == null) {
            callback?.onResult(0, mapOf("msg" to ResourceUtils.getString(activity, "g1_sdk_no_login_session")))
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val params = mapOf("userId" to saved.optString("userId"), "token" to saved.optString("token"))
            // The saved userType string gives the type recorded in the session map when the
            // server's answer has none.
            val result = post(ApiUrls.getAutoLoginV2Url(), params, UserType.toUserType(saved.optString("userType")))
            // On success the new session replaces the old one through handleLoginSuccess; a
            // refusal and an error both answer status 0 with the message.
            if (result.isSuccess()) handleLoginSuccess(result.data(), callback)
            else callback?.onResult(0, mapOf("msg" to result.message()))
        }
    }

    fun logout(activity: Activity?, callback: SDKCallback?) {
        // Clears local state only; no request goes to the server here. The answer is always status
        // 1 with an empty msg.
        clearSession(activity)
        EventBus.post(SdkEvent("LOGOUT"))
        callback?.onResult(1, mapOf("msg" to ""))
    }

    /**
     * Empties all three session stores: UserInformation, the private map and the saved auto-login
     * session.
     */
    private fun clearSession(activity: Activity?) {
        UserInformation.getInstance().clear()
        session = null
        PrivacyManager.saveLoginSession(activity, null)
    }

    fun setSwitchAccountCallback(callback: SDKCallback?) =
        SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.SWITCH_ACCOUNT, callback)

    fun setAccountBindCallback(callback: SDKCallback?) =
        SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.ACCOUNT_BIND, callback)

    fun presentUserCenter(activity: Activity, callback: ShowViewCallback?) {
        // The watcher is registered before the page opens, so the page's onActivityCreated cannot
        // be missed.
        watchPage(activity, callback)
        RiverSDKApi.getInstance().getUIAdapter().openAccountWebView(activity)
    }

    fun presentUserBindCenter(activity: Activity, callback: ShowViewCallback?) {
        UrlHelper.openWebPage(activity, WebViewUtil.WebType.BIND, null, null, callback)
    }

    /** Tells the callback when the next SDK page shows and when it closes. */
    private fun watchPage(activity: Activity, callback: ShowViewCallback?) {
        // Without a callback nothing is registered.
        callback ?: return
        val app = activity.application
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            var page: Activity? = null
            override fun onActivityCreated(a: Activity, b: Bundle?) {
                // Only the first RiverSDKActivity created after registration is tracked; later
                // ones are ignored because page is already set.
                if (page == null && a is RiverSDKActivity) { page = a; callback.onViewShow() }
            }
            override fun onActivityDestroyed(a: Activity) {
                // The listener removes itself when that page is destroyed, so onViewDismiss fires
                // once per watchPage call.
                if (a === page) { app.unregisterActivityLifecycleCallbacks(this); callback.onViewDismiss() }
            }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
        })
    }

    /** Signs in with the server by the user type: account + password, guest by device, email or phone code. */
    suspend fun login(activity: Activity, userType: UserType, bundle: DataBundle): LoginResult {
        // The user type picks both the parameters and, below, the URL; any type not listed returns
        // status 0 without a request.
        val params = when (userType) {
            UserType.NORMAL_TYPE -> mapOf("loginName" to bundle.getStringData(KEY_NAME, ""), "password" to bundle.getStringData(KEY_PWD, ""))
            UserType.ANYNOMOUS_TYPE -> mapOf("device" to SDKInformation.getInstance().getDeviceId(activity))
            UserType.EMAIL_TYPE, UserType.PHONE_TYPE -> mapOf(
                "account" to bundle.getStringData("LOGIN_PLATFORM_ACCOUNT", ""), "code" to bundle.getStringData("LOGIN_VERIFY_CODE", ""),
                "areaCode" to bundle.getStringData("LOGIN_AREA_CODE", ""), "checkIsBind" to bundle.getStringData("LOGIN_CHECK_IS_BIND", "0"),
                "subNews" to bundle.getStringData("LOGIN_SUB_NEWS", "0"))
            else -> return LoginResult(0, 0, emptyMap(), "unsupported login type $userType")
        }
        // Only NORMAL_TYPE, ANYNOMOUS_TYPE, EMAIL_TYPE and PHONE_TYPE get this far, so else means
        // the phone URL.
        val url = when (userType) {
            UserType.NORMAL_TYPE -> ApiUrls.sdkLoginUrl
            UserType.ANYNOMOUS_TYPE -> ApiUrls.directLoginUrl
            UserType.EMAIL_TYPE -> ApiUrls.emailLoginUrl
            else -> ApiUrls.phoneLoginUrl
        }
        val result = post(url, params, userType)
        // Only a successful account-and-password sign-in gets the typed name and password added;
        // the !! cannot fail because the NORMAL_TYPE params always hold both keys.
        if (!result.isSuccess() || userType != UserType.NORMAL_TYPE) return result
        return LoginResult(1, 1, result.data() + mapOf(KEY_NAME to params["loginName"]!!, KEY_PWD to params["password"]!!), "")
    }

    /** Posts to the server; a success answer becomes the session map the game reads. */
    private suspend fun post(url: String, params: Map<String, String>, userType: UserType): LoginResult {
        // A thrown exception, a null answer and a non-object answer (through the safe cast and the
        // elvis) all become status -1.
        val answer = try {
            CoroutineNetRequestUtils.postRequestServer(url, RequestEntity.obtain(params)) as? JSONObject
        } catch (e: Exception) {
            LogHelper.w(TAG, "request $url failed: $e")
            return LoginResult(-1, -1, emptyMap(), e.message ?: e.toString())
        } ?: return LoginResult(-1, -1, emptyMap(), "no answer")
        val code = answer.optInt("result")
        // Example: {"result":3,"msg":"wrong password"} gives LoginResult(0, 3, {}, "wrong
        // password"); a missing result reads as 0 and is also a refusal.
        if (code != 1) return LoginResult(0, code, emptyMap(), answer.optString("msg"))
        // A success without data still builds a full session map, from an empty object.
        return LoginResult(1, 1, sessionMap(answer.optJSONObject("data") ?: JSONObject(), userType), "")
    }

    private fun sessionMap(data: JSONObject, userType: UserType): Map<String, String> {
        // Insertion order is kept; the server's token is stored as "sign", userType falls back to
        // the requested type's enum name, and device is read locally, not from the answer.
        val map = linkedMapOf(
            "userType" to data.optString("userType").ifEmpty { userType.name },
            "userId" to data.optString("userId"),
            "sign" to data.optString("token"),
            "timeStamp" to data.optString("timeStamp"),
            "device" to SDKInformation.getInstance().getDeviceId(RiverSDKApplicationProxy.getContext()),
            "gameCode" to data.optString("gameCode"),
            "channelId" to data.optString("channelId"),
            "afid" to data.optString("afid"),
            "remark" to data.optString("remark")
        )
        // Adds ten keys, two per BINDS entry, for 19 keys in all; a missing bind flag reads as "0"
        // and a missing name as an empty string.
        BINDS.forEach { map["is_${it}_bind"] = data.optString("is_${it}_bind", "0"); map["${it}_name"] = data.optString("${it}_name") }
        return map
    }

    fun register(activity: Activity, account: String, pwd: String, callback: ResultCallback<Map<String, String>>) {
        GlobalScope.launch(Dispatchers.Main) {
            val result = post(ApiUrls.registerUrl, mapOf("loginName" to account, "password" to pwd), UserType.NORMAL_TYPE)
            when {
                // The typed name and password ride along in the data, as in login, so
                // handleLoginSuccess can save the account.
                result.isSuccess() -> callback.onSuccess(1, result.data() + mapOf(KEY_NAME to account, KEY_PWD to pwd))
                // An exception or no answer goes to onError with code -1; a refusal goes to
                // onFailure with the server's result code.
                result.isError() -> callback.onError(result.code(), result.message())
                else -> callback.onFailure(result.code(), result.message())
            }
        }
    }

    /**
     * Keeps the new session (UserInformation, the saved accounts and last login, the session for
     * auto login) and answers the callback with the session map (status 1).
     */
    fun handleLoginSuccess(params: Map<String, String>, callbackObj: Any?) {
        val name = params[KEY_NAME]
        val pwd = params[KEY_PWD]
        // The name and password are read first, then removed from the copy, so neither reaches the
        // session map or the game's callback.
        val map = LinkedHashMap(params).apply { remove(KEY_NAME); remove(KEY_PWD) }
        val context = RiverSDKApplicationProxy.getContext()
        // UserInformation is filled before the LOGIN event is posted and before the callback runs.
        UserInformation.getInstance().apply { userId = map["userId"]; token = map["sign"]; timeStamp = map["timeStamp"] }
        // Only sign-ins that carried the typed account (account-and-password login, register) save
        // it as a stored account and as the last login.
        if (!name.isNullOrEmpty() && pwd != null) {
            PrivacyManager.saveAccount(context, name, pwd)
            PrivacyManager.saveLastLoginUsername(context, name)
            PrivacyManager.saveLastLoginPassword(context, pwd)
        }
        // This JSON is what autoLogin reads back; its token is the map's "sign" value.
        PrivacyManager.saveLoginSession(context, JSONObject().put("userId", map["userId"]).put("token", map["sign"]).put("userType", map["userType"]))
        session = map
        EventBus.post(SdkEvent("LOGIN"))
        (callbackObj as? SDKCallback)?.onResult(1, map)
    }

    /** Shows why the sign-in failed (the server's message, or the general one), then calls onDone. */
    fun handleLoginFailure(activity: Activity, msg: String?, onDone: () -> Unit, onError: (String) -> Unit) {
        // A null or empty server message falls back to the resource text; onError runs before
        // onDone.
        onError(if (msg.isNullOrEmpty()) ResourceUtils.getString(activity, "g1_sdk_login_fail") else msg)
        onDone()
    }

    /** The account page signed in as another account (its session data as JSON). */
    fun onSwitchAccount(activity: Activity?, json: String) {
        // Malformed JSON throws JSONException here, before any state changes.
        val data = JSONObject(json)
        // The page's JSON is read by the same sessionMap as a server answer, and the result goes
        // to the SWITCH_ACCOUNT callback with status 1.
        handleLoginSuccess(sessionMap(data, UserType.toUserType(data.optString("userType"))),
            SDKCallbackInstance.getInstance().getCallback(SDKCallbackType.SWITCH_ACCOUNT))
        EventBus.post(SdkEvent("SWITCH_ACCOUNT"))
        // Closes the page that sent the message; a null activity is skipped.
        activity?.finish()
    }

    /** The account page signed the player out. */
    fun onWebLogout(activity: Activity?) {
        // The game hears this logout on the switch-account callback and tells it apart from a
        // switch by isLogout "1".
        clearSession(activity)
        (SDKCallbackInstance.getInstance().getCallback(SDKCallbackType.SWITCH_ACCOUNT) as? SDKCallback)
            ?.onResult(1, mapOf("isLogout" to "1", "msg" to ""))
        EventBus.post(SdkEvent("LOGOUT"))
        activity?.finish()
    }

    /** The account page bound (or unbound) accounts: JSON with is_*_bind and *_name. */
    fun onAccountBind(json: String) {
        val data = JSONObject(json)
        // Only keys present in the JSON change; with no session, a fresh map holds just those
        // keys.
        val map = session ?: mutableMapOf()
        BINDS.forEach {
            if (data.has("is_${it}_bind")) map["is_${it}_bind"] = data.optString("is_${it}_bind")
            if (data.has("${it}_name")) map["${it}_name"] = data.optString("${it}_name")
        }
        // remark is added when missing, so even a map built from bind data alone carries it.
        map.putIfAbsent("remark", "")
        session = map
        (SDKCallbackInstance.getInstance().getCallback(SDKCallbackType.ACCOUNT_BIND) as? SDKCallback)?.onResult(1, HashMap(map))
    }

    /** No sign-in here returns through activity results (third-party SDKs are not served). */
    fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        LogHelper.d(TAG, "onActivityResult $requestCode $resultCode")
    }

    /** Opens the page where the player completes the account's details. */
    fun showWriteUserInfoUI(activity: Activity?) {
        // Common parameters are appended to the profile URL first, then the login parameters.
        WebViewUtil.openWebView(activity, UrlHelper.appendLoginParams(UrlHelper.appendCommonParams(ApiUrls.registProfileUrl)))
    }

    /**
     * A null phone or area code is sent as an empty string.
     */
    fun requestPhoneCode(activity: Activity, phone: String?, areaCode: String?, callback: ResultCallback<Map<String, String>>) =
        sendCode(ApiUrls.phoneCodeUrl, mapOf("phone" to (phone ?: ""), "areaCode" to (areaCode ?: "")), callback)

    fun sendEmailCode(activity: Activity, email: String?, callback: ResultCallback<Map<String, String>>) =
        sendCode(ApiUrls.emailCodeUrl, mapOf("email" to (email ?: "")), callback)

    /**
     * Shared by both code requests; the answer's msg is passed on in either outcome.
     */
    private fun sendCode(url: String, params: Map<String, String>, callback: ResultCallback<Map<String, String>>) {
        GlobalScope.launch(Dispatchers.Main) {
            val answer = try {
                // The cast sits inside the try, so a null or non-object answer lands in onError
                // with -1 along with network exceptions.
                CoroutineNetRequestUtils.postRequestServer(url, RequestEntity.obtain(params)) as JSONObject
            } catch (e: Exception) {
                callback.onError(-1, e.message ?: e.toString()); return@launch
            }
            // Result 1 is success; any other value, including a missing result (0), goes to
            // onFailure with that value.
            if (answer.optInt("result") == 1) callback.onSuccess(1, mapOf("msg" to answer.optString("msg")))
            else callback.onFailure(answer.optInt("result"), answer.optString("msg"))
        }
    }
}
