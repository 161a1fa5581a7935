/*
 * A stateless singleton for social features. friendInfo, invite and awardShare need a logged-in
 * user: they copy the login params, add their own fields and go through post. post passes only a
 * result of 1 to onData and turns every other outcome into fail, which is code 0 with a msg. share
 * sends an ACTION_SEND intent to the network app's package. awardShare chains three steps (fetch
 * the share content, share, then claim the reward), and a failure at any step stops the chain and
 * goes straight to the caller's callback.
 */
package com.lanrato.riversdk.core.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.lanrato.riversdk.callback.RequestCallback
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.constants.ApiPaths
import com.lanrato.riversdk.core.callback.SDKCallback
import com.lanrato.riversdk.core.model.RequestEntity
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.domain.DomainResolver
import com.lanrato.riversdk.net.RequestManager
import org.json.JSONObject

/** Friends, invites, rewards from the SDK's server (events domain); shares go to the network's app. */
object ShareManager {

    fun friendInfo(activity: Activity, callback: SDKCallback) {
        // When no user is logged in, the caller gets code 0 with this msg and no request is made.
        val params = loginParams() ?: return fail(callback, "Please log in first")
        post(activity, ApiPaths.friendListPath, params, callback) { callback.onResult(1, toMap(it)) }
    }

    fun invite(activity: Activity, title: String?, content: String?, callback: SDKCallback) {
        val params = loginParams() ?: return fail(callback, "Please log in first")
        // Added keys overwrite login params of the same name in the copy, not in the user's own
        // map.
        params += mapOf("title" to (title ?: ""), "content" to (content ?: ""))
        post(activity, ApiPaths.invitePath, params, callback) { callback.onResult(1, toMap(it)) }
    }

    fun share(activity: Activity, type: SocialType, title: String?, text: String?, imageUri: Uri?, callback: SDKCallback) {
        val intent = Intent(Intent.ACTION_SEND).setPackage(type.packageName).setType(if (imageUri == null) "text/plain" else "image/*")
            .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text)
        // The read grant lets the receiving app open the content Uri; without it the image may
        // fail to load there.
        if (imageUri != null) intent.putExtra(Intent.EXTRA_STREAM, imageUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If the target package is not installed (for example VK with no VK app), Android
            // finds no activity and the caller gets code 0.
            return fail(callback, "${type.name} app is not installed")
        }
        // Code 1 means only that the app's share screen opened; whether the player actually posted
        // is never known here.
        callback.onResult(1, hashMapOf("msg" to "share started"))
    }

    fun awardShare(activity: Activity, type: SocialType, awardId: String?, imageUri: Uri?, serverId: String?,
                   roleId: String?, roleName: String?, callback: SDKCallback) {
        val params = loginParams() ?: return fail(callback, "Please log in first")
        params += mapOf("type" to type.name, "awardId" to (awardId ?: ""), "serverId" to (serverId ?: ""),
            "roleId" to (roleId ?: ""), "roleName" to (roleName ?: ""))
        // The same params map goes to both the content and reward paths. Missing title or text
        // become "" through optString, and a failed share passes its code and map through
        // unchanged.
        post(activity, type.contentPath, params, callback) { content ->
            share(activity, type, content.optString("title"), content.optString("text"), imageUri) { code, map ->
                if (code != 1) callback.onResult(code, map)
                else post(activity, type.rewardPath, params, callback) { callback.onResult(1, toMap(it)) }
            }
        }
    }

    private fun loginParams(): HashMap<String, Any>? {
        val user = UserInformation.getInstance()
        // The HashMap copy keeps the += additions out of the user's stored login params.
        return if (user.isLogin) HashMap<String, Any>(user.loginParams) else null
    }

    private fun post(activity: Activity, path: String, params: HashMap<String, Any>, callback: SDKCallback,
                     onData: (JSONObject) -> Unit) {
        val url = DomainResolver.getInstance().getURL(7, path)
        RequestManager.getInstance().request(activity, url, RequestEntity.obtain(params), 1, // 1 = POST
            object : RequestCallback<JSONObject>() {
                override fun callbackSuccess(result: JSONObject?) {
                    // A missing result reads as 0 and counts as failure; missing data becomes an
                    // empty object, so onData still runs and toMap yields an empty map.
                    if (result != null && result.optInt("result") == 1) {
                        onData(result.optJSONObject("data") ?: JSONObject())
                    } else {
                        // The server's msg is used when it is present and non-empty; a null
                        // result, a missing msg or an empty msg gives "request failed".
                        fail(callback, result?.optString("msg").takeUnless { it.isNullOrEmpty() } ?: "request failed")
                    }
                }

                override fun callbackError(error: String) = fail(callback, error)
            })
    }

    private fun toMap(data: JSONObject): HashMap<String, String> {
        val map = HashMap<String, String>()
        // Every value is flattened to a string, so numbers become text and nested objects become
        // their JSON text.
        data.keys().forEach { map[it] = data.optString(it) }
        return map
    }

    private fun fail(callback: SDKCallback, msg: String) {
        LogHelper.w("ShareManager", msg)
        // Across this object, 0 marks failure and 1 success in every callback result.
        callback.onResult(0, hashMapOf("msg" to msg))
    }
}
