package com.lanrato.riversdk.global.login.view

/** The login screen's container, which the LoginPresenter drives. */
interface LoginView {
    fun showLoginView()
    fun showEmailLoginView()
    fun showPhoneLoginView()
    fun showRegisterView()
    fun onBackPressed()
}
