/*
 * Builds a modal dialog from optional DialogParams. The constructor dims the backdrop, inflates a
 * layout found by name, binds its views, and then styles the title, the content and the two
 * buttons. Each section takes its background from an image URL loaded with Glide first, then a
 * color string, then a Drawable. The confirm and cancel params are kept in fields so that onClick
 * can log the click, dismiss the dialog and run that button's action string. Link actions go to an
 * OpenLinkListener when setOpenLinkAction has supplied one, and to WebViewUtil otherwise.
 */
package com.lanrato.riversdk.global.customdialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lanrato.riversdk.common.utils.DisPlayUtil
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.customdialog.model.BtnParams
import com.lanrato.riversdk.core.customdialog.model.ContentParams
import com.lanrato.riversdk.core.customdialog.model.DialogParams
import com.lanrato.riversdk.core.customdialog.model.TitleParams
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.view.BaseDialog
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil
import com.lanrato.riversdk.executor.TaskExecutor

/**
 * 自定义弹框
 */
class GlobalCustomDialog(
    private val activity: Activity,
    dialogParams: DialogParams?
) : BaseDialog(activity), View.OnClickListener {
    /**
     * Assigned in initView before bindViewId runs, and used later by setTitle to clear the root
     * background.
     */
    private lateinit var view: View
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var btnConfirm: TextView? = null
    private var btnCancel: TextView? = null
    private var rlContentContainer: RelativeLayout? = null

    private var ivTitleBg: ImageView? = null
    private var ivContentBg: ImageView? = null

    /**
     * Kept so onClick can read them after construction; they stay null when dialogParams is null,
     * and a click then only dismisses the dialog.
     */
    private var confirmParams: BtnParams? = null
    private var cancelParams: BtnParams? = null

    /**
     * Read only at click time, so setOpenLinkAction can be called after the constructor has run.
     */
    private var openLinkAction: OpenLinkListener? = null

    /**
     * initView must bind the views before any params are applied, because every setter writes
     * through the bound view fields.
     */
    init {
        setBackgroundAlpha(0.4f)
        initView(activity, dialogParams)
    }

    /**
     * 执行按钮行为事件
     */
    private fun executeAction(activity: Activity, btnParams: BtnParams?) {
        val action: String? = btnParams?.action
        val link: String? = btnParams?.link
        // Every action dismisses the dialog first, including a null, "close" or unrecognised
        // action, so those cases just close it.
        dismiss()
        when (action) {
            "close" -> {}

            "openWebview" -> {
                // The listener receives useBrowser=false here and true for "openBrowser"; without
                // a listener, WebViewUtil opens the link itself.
                if (openLinkAction != null) {
                    openLinkAction?.openLink(activity, link, false)
                } else {
                    WebViewUtil.openInWebView(activity, link)
                }
            }

            "openBrowser" -> {
                if (openLinkAction != null) {
                    openLinkAction?.openLink(activity, link, true)
                } else {
                    WebViewUtil.openInBrowser(activity, link)
                }
            }

            "exit" -> {
                // Runs on TaskExecutor so the UI thread is not blocked. It waits 1000 ms and then
                // calls System.exit(0) in finally, so the process exits even if the sleep is
                // interrupted; the interrupt flag is restored first.
                TaskExecutor.getInstance().execute {
                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt() // 重置中断状态
                    } finally {
                        System.exit(0)
                    }
                }
            }
            else -> {}
        }
    }

    private fun initView(activity: Activity, dialogParams: DialogParams?) {
        view = LayoutInflater.from(activity).inflate(
            ResourceUtils.getLayoutId(activity, "g1_sdk_custom_dialog_layout"),
            null
        )
        setContentView(view)
        // The back key and outside touches cannot close the dialog, so only the two buttons
        // dismiss it.
        setCancelable(false)
        bindViewId()
        // With no params, the layout's own defaults remain on screen.
        if (dialogParams == null) {
            return
        }

        // Color.parseColor throws IllegalArgumentException on a malformed color string. The catch
        // then skips every later section: for example, a bad title color leaves the content and
        // both buttons unstyled.
        try {
            val titleParams: TitleParams? = dialogParams.titleParams
            val contentParams: ContentParams? = dialogParams.contentParams
            confirmParams = dialogParams.confirmBtnParams
            cancelParams = dialogParams.cancelBtnParams

            if (titleParams != null) {
                setTitle(titleParams)
            }
            if (contentParams != null) {
                setContent(contentParams)
            }
            confirmParams?.let {
                setConfirmBtn(it)
            }
            cancelParams?.let {
                setCancelBtn(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 设置取消按钮
     */
    private fun setCancelBtn(cancelParams: BtnParams?) {
        // Only this method sets the cancel button to VISIBLE, so without cancelParams the button
        // keeps whatever visibility the layout gives it.
        btnCancel?.visibility = View.VISIBLE
        btnCancel?.text = cancelParams?.text
        if (!TextUtils.isEmpty(cancelParams?.textColor)) {
            btnCancel?.setTextColor(Color.parseColor(cancelParams?.textColor))
        }

        // Background priority is bgUrl, then bgColor, then bgDrawable; a non-empty URL wins even
        // when a color is also given.
        if (!TextUtils.isEmpty(cancelParams?.bgUrl)) {
            // 加载图片
            val errorDrawable = ResourceUtils.getColor(
                activity,
                "r1_custom_dialog_color"
            )
            Glide.with(activity).load(cancelParams?.bgUrl)
                .apply(RequestOptions().error(errorDrawable))
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // 处理加载后的图片 drawable
                        btnCancel?.background = resource
                    }
                })
        } else if (!TextUtils.isEmpty(cancelParams?.bgColor)) {
            // 设置背景颜色
            btnCancel?.setBackgroundColor(Color.parseColor(cancelParams?.bgColor))
        } else {
            // 设置背景
            cancelParams?.bgDrawable?.let {
                btnCancel?.background = it
            }
        }
    }

    /**
     * 设置确认按钮
     */
    private fun setConfirmBtn(confirmParams: BtnParams?) {
        // A null text becomes an empty string here, whereas the cancel button assigns its text as
        // given.
        btnConfirm?.text = confirmParams?.text ?: ""
        if (!TextUtils.isEmpty(confirmParams?.textColor)) {
            btnConfirm?.setTextColor(Color.parseColor(confirmParams?.textColor))
        }
        if (!TextUtils.isEmpty(confirmParams?.bgUrl)) {
            // 加载图片
            val errorDrawable = ResourceUtils.getColor(
                activity, "r1_custom_dialog_confirm_color"
            )
            Glide.with(activity).load(confirmParams?.bgUrl)
                .apply(RequestOptions().error(errorDrawable))
                .into(object : CustomTarget<Drawable?>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        // 处理加载后的图片 drawable
                        btnConfirm?.background = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        } else if (!TextUtils.isEmpty(confirmParams?.bgColor)) {
            // 设置背景颜色
            btnConfirm?.setBackgroundColor(Color.parseColor(confirmParams?.bgColor))
        } else {
            // 设置背景
            confirmParams?.bgDrawable?.let {
                btnConfirm?.background = it
            }
        }
    }

    /**
     * 设置内容
     */
    private fun setContent(contentParams: ContentParams) {
        tvContent?.text = contentParams.text
        val textColor = contentParams.textColor
        if (!TextUtils.isEmpty(textColor)) {
            tvContent?.setTextColor(Color.parseColor(textColor))
        }

        if (!TextUtils.isEmpty(contentParams.bgUrl)) {
            // 加载图片
            ivContentBg?.post {
                // 在 View 布局完成后的回调中执行
                // 设置背景图与父布局一样大
                val layoutParams = ivContentBg?.layoutParams as RelativeLayout.LayoutParams
                // If the container is missing, the size falls back to 0.
                layoutParams.width = rlContentContainer?.width ?: 0
                layoutParams.height = rlContentContainer?.height ?: 0
                ivContentBg?.layoutParams = layoutParams

                val options = RequestOptions()
                // If loading fails, the content background shows plain white.
                options.error(ColorDrawable(Color.WHITE))
                options.centerCrop()
                Glide
                    .with(activity)
                    .load(contentParams.bgUrl)
                    .apply(options)
                    .into(ivContentBg!!)
            }
        } else if (!TextUtils.isEmpty(contentParams.bgColor)) {
            // 设置背景颜色
            rlContentContainer?.setBackgroundColor(Color.parseColor(contentParams.bgColor))
        } else {
            // 设置背景
            contentParams.bgDrawable?.let {
                rlContentContainer?.background = contentParams.bgDrawable
            } ?: run {
                rlContentContainer?.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * 设置标题
     */
    private fun setTitle(titleParams: TitleParams) {
        tvTitle?.text = titleParams.text
        if (!TextUtils.isEmpty(titleParams.textColor)) {
            tvTitle?.setTextColor(Color.parseColor(titleParams.textColor))
        }
        // For an image title, both the root view and the title text are made transparent so that
        // ivTitleBg shows through.
        if (!TextUtils.isEmpty(titleParams.bgUrl)) {
            // 如果是图片，则需要清除父布局的颜色
            view.setBackgroundColor(Color.TRANSPARENT)
            tvTitle?.setBackgroundColor(Color.TRANSPARENT)
            // 加载图片
            val errorDrawable = ResourceUtils.getColor(
                activity,
                "r1_custom_dialog_color"
            )
            // The !! throws if iv_title_bg is absent; that exception lands in initView's catch and
            // stops the styling of the remaining sections.
            Glide.with(activity).load(titleParams.bgUrl)
                .apply(RequestOptions().error(errorDrawable)).into(ivTitleBg!!)
        } else if (!TextUtils.isEmpty(titleParams.bgColor)) {
            // 设置背景颜色
            tvTitle?.setBackgroundColor(Color.parseColor(titleParams.bgColor))
        } else {
            // 设置背景
            titleParams.bgDrawable?.let {
                tvTitle?.background = titleParams.bgDrawable
            }
        }
    }

    private fun bindViewId() {
        val context = activity
        tvTitle = view.findViewById(ResourceUtils.getResourceId(context, "tv_title"))
        tvContent = view.findViewById(ResourceUtils.getResourceId(context, "tv_content"))
        btnConfirm = view.findViewById(ResourceUtils.getResourceId(context, "btn_confirm"))
        btnCancel = view.findViewById(ResourceUtils.getResourceId(context, "btn_cancel"))
        rlContentContainer = view.findViewById<RelativeLayout>(
            ResourceUtils.getResourceId(context, "rl_content_container")
        )

        ivTitleBg = view.findViewById<ImageView>(ResourceUtils.getResourceId(context, "iv_title_bg"))
        ivContentBg = view.findViewById<ImageView>(
            ResourceUtils.getResourceId(context, "iv_content_bg")
        )

        btnConfirm?.setOnClickListener(this)
        btnCancel?.setOnClickListener(this)

        tvContent?.setMovementMethod(ScrollingMovementMethod())
        tvContent?.setScrollbarFadingEnabled(false)
        // Portrait uses the device height and landscape the device width; the result is halved
        // with integer division. For example, 1921 gives a cap of 960 px, and longer text scrolls
        // inside tvContent.
        val screenHeight =
            if (DisPlayUtil.isScreenPortrait(context)) DisPlayUtil.getDeviceHeight(context)
            else DisPlayUtil.getDeviceWidth(context)
        val maxContentHeight = screenHeight / 2
        tvContent?.setMaxHeight(maxContentHeight)

        //文本不足两行时居中显示
        tvContent?.getViewTreeObserver()?.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            // The listener removes itself on the first pre-draw, when lineCount is known, so the
            // centering check runs once. Returning true lets that frame draw.
            override fun onPreDraw(): Boolean {
                //移除监听器，只执行一次
                tvContent?.getViewTreeObserver()?.removeOnPreDrawListener(this)
                // A single line of text is centered; two or more lines keep the layout's gravity.
                if (tvContent?.lineCount ?: 0 < 2) {
                    tvContent?.gravity = Gravity.CENTER
                }
                return true
            }
        })
    }

    override fun onClick(v: View) {
        // The click is reported to the monitor before the dialog is dismissed; views other than
        // the two buttons are tracked but trigger no action.
        RiverDataMonitor.getInstance().trackViewClick(this, v)
        if (v == btnConfirm) {
            executeAction(activity, confirmParams)
        } else if (v == btnCancel) {
            executeAction(activity, cancelParams)
        }
    }

    /**
     * Returns the same dialog so this call can be chained before show().
     */
    fun setOpenLinkAction(action: OpenLinkListener?): GlobalCustomDialog {
        this.openLinkAction = action
        return this
    }

    override fun show() {
        super.show()
    }

    interface OpenLinkListener {
        /**
         * useBrowser is true for the "openBrowser" action and false for "openWebview"; url may be
         * null when the button has no link.
         */
        fun openLink(activity: Activity?, url: String?, useBrowser: Boolean)
    }

    companion object {
        // 日志tag
        const val TAG: String = "GlobalCustomDialog"
    }
}
