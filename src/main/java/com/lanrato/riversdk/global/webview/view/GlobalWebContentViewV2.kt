/*
 * Hosts a full-screen web page inside a frame below a toolbar with back and close buttons, and
 * swaps in an error layout with a retry button when a load fails. The init block runs initView,
 * then createSDKWebView, then initWebView, and the order matters: the views must be found before
 * the web view is configured, and the web view must exist before it is configured and added to
 * flContentView. The class registers itself as the load-result listener, so onPageLoadFail and
 * onPageLoadSuc switch between the web view and the error view. retryNum is shared between the
 * retry button and the retry-later dialog.
 */
package com.lanrato.riversdk.global.webview.view

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.constants2.WebViewFactory
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.monitor.utils.TrackEventUtil
import com.lanrato.riversdk.core.view.SDKProgressDialog
import com.lanrato.riversdk.core.webveiew.SDKWebViewClient
import com.lanrato.riversdk.core.webveiew.view.IContentView
import com.lanrato.riversdk.global.dialog.CommonDialog
import com.lanrato.riversdk.global.dialog.DialogParams
import com.lanrato.riversdk.global.webview.GlobalWebViewClient
import com.lanrato.riversdk.session.SessionTimer
import com.lanrato.riversdk.util.ActivityUtils
import com.lanrato.riversdk.util.JsonUtils
import com.lanrato.riversdk.webhelper.WebViewHelper

open class GlobalWebContentViewV2(
  activity: Activity?,
  dataBundle: DataBundle?
) : IContentView(activity, dataBundle),
  SDKWebViewClient.OnPageLoadResultListener {

  /**
   * These properties are declared above the init block, so their null and zero initializers run
   * first; if they were moved below it, the views found by initView would be reset to null.
   */
  private var retryNum: Int = 0
  private var toolBar: RelativeLayout? = null
  private var ivBack: ImageView? = null
  private var ivClose: ImageView? = null
  private var flContentView: FrameLayout? = null
  private var errorRetryView: View?=null
  private var progressBar: ProgressBar? = null

  init {
    initView()
    createSDKWebView()
    initWebView()
  }

  /**
   * Inflates the error layout at most once and keeps it in errorRetryView. The tag lets findChild
   * and onPageLoadFail find it inside flContentView.
   */
  private fun createSDKErrorView(){
    if(null == errorRetryView){
      errorRetryView = View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "g1_sdk_webview_error_layout"), null)
      errorRetryView?.tag = ERROR_RETRY_TAG
      val ivRetry =
        errorRetryView?.findViewById<View>(ResourceUtils.getResourceId(context, "iv_retry"))
      ivRetry?.setOnClickListener{
        // Every click reloads, including the one that opens the dialog. With MAX_RETRY_NUM at 3,
        // clicks one to three only reload, and the fourth click reloads and also shows the dialog.
        retryNum++
        sdkWebView?.reload()
        if(retryNum > MAX_RETRY_NUM){
          showRetryLaterDialog()
        }
      }

    }
  }

  /**
   * Fills the whole parent and inflates the content layout into this view. options must already be
   * non-null here, because the `!!` below throws otherwise.
   */
  private fun initView(){
    layoutParams = FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT
    ).also {
      it.gravity = Gravity.CENTER
    }
    // This background is replaced with transparent in initWebView when options ask for a
    // transparent page.
    setBackgroundColor(Color.parseColor("#80000000"))
    inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "g1_sdk_webview_content_layout"), this)
    toolBar = findViewById(ResourceUtils.getResourceId(context, "rl_container"))
    ivBack = findViewById<ImageView>(ResourceUtils.getResourceId(context, "iv_back"))
    ivClose = findViewById<ImageView>(ResourceUtils.getResourceId(context, "iv_close"))
    ivBack?.setOnClickListener(this)
    ivClose?.setOnClickListener(this)
    toolBar?.tag = "NavigationContainer"
    if(options?.isHideToolbar()!!){
      toolBar?.visibility = View.GONE
    }

    flContentView = findViewById<FrameLayout>(ResourceUtils.getResourceId(context, "fl_content_view"))
    progressBar = findViewById<ProgressBar>(ResourceUtils.getResourceId(context, "pb_progress"))
    tag = TAG
  }

  private fun initWebView() {
    // The progress bar is handed to the web view only when it is not hidden. Otherwise it stays in
    // the layout but is never driven.
    if(!options!!.isHideProgressBar()){
      sdkWebView.setProgressBar(progressBar)
    }
    // A transparent page needs the web view, its container and this view all cleared, or one
    // opaque layer would still show. Window insets are adjusted only for opaque pages.
    if (options?.isTransparent()!!) {
      sdkWebView.setBackgroundColor(Color.TRANSPARENT)
      findViewById<View>(ResourceUtils.getResourceId(context, "webview_container")).setBackgroundColor(Color.TRANSPARENT)
      setBackgroundColor(Color.TRANSPARENT)
    }else {
      WebViewHelper.adjustWindowInsets(mActivity, this)
    }
    sdkWebView.setWebviewScroolCallback(this)

    initJSData()
    sdkJSMethod.setExtraData(dataBundle);
    flContentView?.addView(sdkWebView)
    // Only the client variant created with an SDKProgressDialog gets one. The listener is set
    // after the client so load results reach onPageLoadFail and onPageLoadSuc.
    val sdkWebViewClient = if(options!!.isShowProgressDialog()) {
      GlobalWebViewClient(mActivity, SDKProgressDialog(mActivity))
    }else {
      GlobalWebViewClient(mActivity)
    }
    sdkWebView?.setWebViewClient(sdkWebViewClient)
    sdkWebViewClient.setOnPageLoadResultListener(this)

  }
  /**
   * Sends one "webview_retry" event for each failed load, carrying the URL, message and error
   * code.
   */
  private fun reportWebRetry(url: String?, description: String?, errorCode: Int) {
    val map = TrackEventUtil.getSuitableMap()
    map["url"] = url
    map["msg"] = description
    map["errorCode"] = errorCode
    RiverDataMonitor.getInstance().trackEvent("custom_sdk_ui", "webview_retry", map)
  }
  private fun showRetryLaterDialog() {
    // 初始化 CommonDialog 并显示对话框
    val commonDialog = CommonDialog(mActivity)
    commonDialog
      .setShowCloseBtn(false)
      .setMessageContent(ResourceUtils.getString(mActivity, "g1_sdk_webview_retry_later_tip"))
      .setButtonStyle(DialogParams.ButtonStyle.ONLY_CONFIRM)
      .setConfirmListener(object : DialogParams.OnConfirmListener {
        // Resets the counter, removes the error view and closes the activity, so the user must
        // reopen the page to try again.
        override fun onConfirm() {
          retryNum=0
          removeChild(findChild(ERROR_RETRY_TAG));
          activity.finish()
          commonDialog.dismiss()
        }
      })
      .show() // 显示对话框
  }

  /**
   * A view can have only one parent in Android, so it is first detached from any current parent.
   * This lets the same error view be added again on a later failure without an exception.
   */
  override fun addChild(view: View) {
    if (view.parent != null) {
      val parent = view.parent as ViewGroup
      parent.removeView(view)
    }
    flContentView?.addView(view)
  }

  override fun createSDKWebView() {
    // The WEBVIEW_TAG value picks the web view type from the factory. It falls back to an empty
    // string when the bundle or the value is missing.
    val type = dataBundle?.getStringData("WEBVIEW_TAG") ?:""
    sdkWebView = WebViewFactory.getInstance().createWebView(mActivity, type)
    //for session time
    SessionTimer.markWebViewCreated(System.currentTimeMillis());
  }

  fun findChild(tag: String?): View? {
    // Returns null for an empty tag instead of searching.
    if(JsonUtils.isNotEmpty(tag)){
      return flContentView?.findViewWithTag(tag)
    }
    return null
  }
  override fun onBackPressed() {
    // If canHideDialog reports true, the back press is consumed and nothing else happens.
    // Otherwise the web view goes back in its history if it can. It finishes the activity only
    // when there is no history, the activity is valid and isBackToFinish is set.
    sdkWebView.canHideDialog {
        shouldTerminate:Boolean->
      if(shouldTerminate) return@canHideDialog
      if (sdkWebView != null && sdkWebView?.canGoBack()==true) {
        sdkWebView.goBack()
      } else if (ActivityUtils.isActivityValid(activity) && options!!.isBackToFinish()) {
        activity.finish()
      }
    }

  }

  override fun onClick(v: View) {
    //监控点击
    RiverDataMonitor.getInstance().trackViewClick(this, v)
    if (v === ivBack) {
      onBackPressed()
    } else if (v === ivClose) {
      activity?.finish()
    }
  }

  override fun onPageLoadFail(url: String, description: String, errorCode: Int) {
    // The lookup only decides whether createSDKErrorView runs. The view added is always the
    // errorRetryView field, which that call fills on the first failure.
    val errorView = flContentView?.findViewWithTag<View>(ERROR_RETRY_TAG)
      ?: createSDKErrorView()
    addChild(errorRetryView!!)
    // Hiding the web view leaves the error layout as the visible content of the frame.
    sdkWebView?.visibility =View.GONE
    reportWebRetry(url, description, errorCode)
  }

  override fun onPageLoadSuc(url: String) {
    // The error view is removed only if it is currently attached, and the web view is shown again
    // either way.
    var errorView = findChild(ERROR_RETRY_TAG)
    if (errorView != null) {
      removeChild(errorRetryView)
    }
    sdkWebView?.visibility =View.VISIBLE
  }

  fun removeChild(view: View?){
    if(view!=null){
      flContentView?.removeView(view);
    }
  }

  companion object {
    const val ERROR_RETRY_TAG: String = "errorRetryView"
    const val MAX_RETRY_NUM = 3
    const val TAG: String = "GlobalWebContentView"
  }
}
