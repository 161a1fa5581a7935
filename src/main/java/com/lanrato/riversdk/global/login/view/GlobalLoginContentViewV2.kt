/*
 * The container keeps one login view, built by the adapter on first need and then reused. Each
 * switch to register builds a new register view from the saved bundle. Only the view currently
 * shown receives lifecycle, back and activity-result calls.
 */
package com.lanrato.riversdk.global.login.view

import android.app.Activity
import android.content.Intent
import com.lanrato.riversdk.core.RiverSDKApi
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.core.view.IView
import com.lanrato.riversdk.login.presenter.LoginPresenter

/**
 * The login screen in the SDK activity: shows the adapter's login view and swaps it with the
 * register view. This adapter has no email or phone screens, so those show the login view.
 */
class GlobalLoginContentViewV2(activity: Activity?, dataBundle: DataBundle?) : IView(activity), LoginView {

    /**
     * presenter and adapter are declared above init, so they are set before showLoginView runs
     * there.
     */
    private val presenter = LoginPresenter(this)
    private val adapter = RiverSDKApi.getInstance().getUIAdapter()
    private var loginView: IView? = null
    private var current: IView? = null

    init {
        // mBundle must be set here for showRegisterView, which passes it to the adapter.
        mBundle = dataBundle?.getBundle()
        showLoginView()
    }

    private fun show(view: IView) {
        // Clearing first keeps exactly one child view at a time.
        removeAllViews()
        addView(view)
        current = view
    }

    override fun showLoginView() {
        show(loginView ?: adapter.createLoginView(mActivity, presenter).also { loginView = it })
    }

    override fun showEmailLoginView() = showLoginView()

    override fun showPhoneLoginView() = showLoginView()

    override fun showRegisterView() {
        show(adapter.createRegisterView(mActivity, mBundle, presenter))
    }

    override fun onBackPressed() {
        // An identity check: on the login view, back is left to that view; from any other view, it
        // returns to login.
        if (current === loginView) loginView?.onBackPressed() else showLoginView()
    }

    /**
     * A swapped-out view gets no further lifecycle calls from here.
     */
    override fun onCreate(activity: Activity) { current?.onCreate(activity) }
    override fun onStart(activity: Activity) { current?.onStart(activity) }
    override fun onRestart(activity: Activity) { current?.onRestart(activity) }
    override fun onResume(activity: Activity) { current?.onResume(activity) }
    override fun onPause(activity: Activity) { current?.onPause(activity) }
    override fun onStop(activity: Activity) { current?.onStop(activity) }
    override fun onDestroy(activity: Activity) { current?.onDestroy(activity) }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        current?.onActivityResult(activity, requestCode, resultCode, data)
    }
}
