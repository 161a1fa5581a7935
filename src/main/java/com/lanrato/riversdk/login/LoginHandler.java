/*
 * Declares the operations a login channel adds to BaseLoginPlugin: setup, login by user type or
 * with an account, user center, account binding and logout, each tied to an Activity.
 */
package com.lanrato.riversdk.login;

import android.app.Activity;

import com.lanrato.riversdk.callback.LoginCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.plugin.BaseLoginPlugin;

/**
 * 渠道登录接口
 *
 */
public interface LoginHandler extends BaseLoginPlugin {
    void init(Activity activity);

    void login(Activity activity, UserType userType, String userName, String password, LoginCallback callback);
    void loginWithAccount(Activity activity, String userName, String password, LoginCallback callback);
    void showUserCenter(Activity activity);
    void openAccountBinding(Activity activity);
    void logout(Activity activity);
}
