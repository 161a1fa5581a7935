package com.lanrato.riversdk.privacy

import android.content.Context
import android.content.SharedPreferences
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.login.model.UserInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * What the SDK keeps on the device: saved accounts, the last login, the saved session for auto
 * login, and the privacy settings from the server.
 */
object PrivacyManager {
    private const val PREFS = "river_sdk_privacy"
    private const val ACCOUNTS = "ACCOUNT_LIST"
    private const val LAST_NAME = "LAST_LOGIN_USERNAME"
    private const val LAST_PWD = "LAST_LOGIN_PWD"
    private const val SESSION = "LOGIN_SESSION"
    private const val RULE = "RULE_STYLE"
    private const val DMA = "DMA_TYPE"

    private fun prefs(context: Context?): SharedPreferences =
        (context ?: RiverSDKApplicationProxy.getContext()).getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun get(context: Context?, key: String): String = prefs(context).getString(key, "") ?: ""

    private fun put(context: Context?, key: String, value: String?) =
        prefs(context).edit().putString(key, value ?: "").apply()

    @JvmStatic
    fun getAccountList(context: Context?): List<UserInfo> {
        val array = JSONArray(get(context, ACCOUNTS).ifEmpty { "[]" })
        return (0 until array.length()).map {
            val o = array.getJSONObject(it)
            UserInfo(o.optString("username"), o.optString("pwd"))
        }
    }

    private fun saveAccountList(context: Context?, list: List<UserInfo>) {
        val array = JSONArray()
        list.forEach { array.put(JSONObject().put("username", it.username).put("pwd", it.pwd)) }
        put(context, ACCOUNTS, array.toString())
    }

    /** Puts the account first in the saved list (replacing an older entry of the same name). */
    @JvmStatic
    fun saveAccount(context: Context?, username: String, pwd: String) {
        saveAccountList(context, listOf(UserInfo(username, pwd)) + getAccountList(context).filter { it.username != username })
    }

    @JvmStatic
    fun deleteAccount(context: Context?, username: String?) {
        saveAccountList(context, getAccountList(context).filter { it.username != username })
        if (getLastLoginUsername(context) == username) {
            saveLastLoginUsername(context, "")
            saveLastLoginPassword(context, "")
        }
    }

    @JvmStatic
    fun getLastLoginUsername(context: Context?): String = get(context, LAST_NAME)

    @JvmStatic
    fun getLastLoginPassword(context: Context?): String = get(context, LAST_PWD)

    @JvmStatic
    fun saveLastLoginUsername(context: Context?, username: String?) = put(context, LAST_NAME, username)

    @JvmStatic
    fun saveLastLoginPassword(context: Context?, pwd: String?) = put(context, LAST_PWD, pwd)

    /** The session auto login sends back to the server: userId and token (JSON), or null. */
    @JvmStatic
    fun getLoginSession(context: Context?): JSONObject? = get(context, SESSION).takeIf { it.isNotEmpty() }?.let { JSONObject(it) }

    @JvmStatic
    fun saveLoginSession(context: Context?, session: JSONObject?) = put(context, SESSION, session?.toString())

    @JvmStatic
    fun getPrivacyRule(context: Context?): Int = prefs(context).getInt(RULE, 0)

    @JvmStatic
    fun setPrivacyRule(context: Context?, rule: Int) = prefs(context).edit().putInt(RULE, rule).apply()

    /** The DMA consent type reported with the device data; "0" until one is set. */
    @JvmStatic
    fun getDmaType(context: Context?): String = get(context, DMA).ifEmpty { "0" }

    @JvmStatic
    fun setDmaType(context: Context?, type: String?) = put(context, DMA, type)
}
