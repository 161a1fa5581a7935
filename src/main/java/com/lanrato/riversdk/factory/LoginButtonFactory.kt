package com.lanrato.riversdk.factory

import android.app.Activity
import android.view.View
import android.widget.Button
import com.lanrato.riversdk.callback.ResultCallback
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.login.model.UserType
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.login.presenter.LoginPresenter

/**
 * Buttons for the sign-in ways of the login screen. Only the guest login (by device) can be had
 * here; other types get no button (null).
 */
object LoginButtonFactory {
    @JvmStatic
    fun createLoginButton(
        userType: UserType,
        activity: Activity,
        presenter: LoginPresenter,
        callback: ResultCallback<Map<String, String>>
    ): View? {
        if (userType != UserType.ANYNOMOUS_TYPE) return null
        return Button(activity).apply {
            id = ResourceUtils.getResourceId(activity, "btn_guest_login")
            text = ResourceUtils.getString(activity, "g1_sdk_guest_login_text")
            setOnClickListener { presenter.performLogin(activity, UserType.ANYNOMOUS_TYPE, DataBundle(), callback) }
        }
    }
}
