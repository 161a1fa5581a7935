package com.lanrato.riversdk.account

import android.app.Activity
import android.webkit.JavascriptInterface
import com.lanrato.riversdk.executor.TaskExecutor

/**
 * What the account page tells the SDK, as window.RiverAccount: the player switched account
 * (the new session as JSON), logged out, or bound accounts (is_*_bind / *_name as JSON).
 * Page calls arrive off the main thread and are handed to it.
 */
class AccountJsBridge(private val activity: Activity?) {
    companion object {
        const val NAME = "RiverAccount"
    }

    @JavascriptInterface
    fun switchAccount(json: String) = main { AccountService.onSwitchAccount(activity, json) }

    @JavascriptInterface
    fun logout() = main { AccountService.onWebLogout(activity) }

    @JavascriptInterface
    fun bindAccount(json: String) = main { AccountService.onAccountBind(json) }

    private fun main(task: () -> Unit) = TaskExecutor.getInstance().runOnMainThread { task() }
}
