/*
 * Builds a full-screen bottom popup for sharing one item to WeChat chat or Moments, or for copying
 * its link to the clipboard. The constructor starts a background logo load and inflates the popup,
 * wiring each button to dismiss the popup before acting. showAsDropDown displays the popup and
 * dims the host window. The dismiss listener restores that dimming on every close. Share results
 * come back through one shared listener, which reports them as toasts.
 */
package com.ralnebex.student.view

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb

/**
 * The context must be a BaseInjectActivity, or initViews throws a ClassCastException during
 * construction. The logo is a resource id passed to both UMImage and Glide. htmlPage only affects
 * the WeChat chat button.
 */
class ShareBrandEnterPop(
    val context: Activity,
    var logo: Int,
    val title: String,
    val desc: String,
    val h5Url: String,
    val miniPrgUrl: String,
    val landUrl: String,
    var htmlPage: Boolean=false
) : PermissionUtils.SimpleCallback {

    /**
     * Stays null until initViews builds it, so the null check there keeps the layout from being
     * inflated twice.
     */
    private var popupWindow: PopupWindow? = null
    private var mLogoBit: Bitmap? = null


    var mPopupView: View? = null

    private val PERMISSIONS_STORAGE = arrayOf(
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_PHONE_STATE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.GET_ACCOUNTS"
    )

    /**
     * Runs after the property initializers above it, but before shareListener's initializer. That
     * listener is assigned later in the constructor, before any button can be clicked.
     */
    init {
        getBitmap()
        initViews()
    }

    /**
     * All three share paths use this one callback, so each outcome shows the same toast whatever
     * the target. onStart does nothing.
     */
    private val shareListener: UMShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {}
        override fun onResult(share_media: SHARE_MEDIA) {
            ToastUtils.showShort("分享成功")
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            ToastUtils.showLong("分享失败：" + throwable.message)
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            ToastUtils.showShort("分享已取消")
        }
    }

    private fun initViews() {
        if (popupWindow == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            mPopupView = inflater.inflate(R.layout.pop_share, null)
            val share_cancle = mPopupView?.findViewById<TextView>(R.id.txt_cancel)
            val share_wx = mPopupView?.findViewById<TextView>(R.id.tv_wx)
            val share_pyq = mPopupView?.findViewById<TextView>(R.id.tv_pyq)
            val u_name = mPopupView?.findViewById<TextView>(R.id.pop_top_tv)
            val copyLinkTv = mPopupView?.findViewById<TextView>(R.id.tv_copy_link)
            // MATCH_PARENT in both directions makes the popup cover the whole screen. It shows on
            // top of the window that backgroundAlpha dims.
            popupWindow = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE
            popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popupWindow?.setBackgroundDrawable(ColorDrawable(context.resources.getColor(R.color.transparent, null)))
            u_name?.setOnClickListener {
                dismiss()
            }
            share_cancle?.setOnClickListener {
                dismiss()
            }
            // When htmlPage is true, the chat share is a plain web card. Otherwise it is a mini
            // program card, and h5Url is kept as its web page link.
            share_wx?.setOnClickListener { //分享到微信
                dismiss()
                if (htmlPage)
                    shareHtmllPage(SHARE_MEDIA.WEIXIN )
                else
                    shareMiniPrgUrl(SHARE_MEDIA.WEIXIN)
            }
            // Moments always gets the web card, whatever htmlPage is set to.
            share_pyq?.setOnClickListener {
                dismiss()
                shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
            // Fires for every dismissal: outside touch, the cancel button, and each share or copy
            // button. The window alpha set to 0.5 by showAsDropDown is therefore always reset to
            // 1.
            popupWindow?.setOnDismissListener { //当点击PopupWindow以外的区域是弹出框消失的监听
                popupWindow?.dismiss()
                backgroundAlpha(1f)
            }
            // Copies h5Url, not landUrl or miniPrgUrl, and echoes the copied link in a long toast.
            copyLinkTv?.setOnClickListener {
                dismiss()
                //获取剪贴板管理器：
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                // 创建普通字符型ClipData
                val mClipData: ClipData =
                    ClipData.newPlainText("示例学堂", h5Url)
                // 将ClipData内容放到系统剪贴板里。
                cm?.setPrimaryClip(mClipData)
                val mp: Toast = Toast.makeText(context, "链接已复制:" + h5Url, Toast.LENGTH_LONG)
                mp.show()
            }
        }
        (context as BaseInjectActivity<*>).setUserAccess1(landUrl)
    }

    /**
     * Despite its name, this anchors the popup at the bottom-left of the parent's window, using
     * the dimension offsets. Focus and outside touch are set after showing, so update() is needed
     * for them to take effect.
     */
    fun showAsDropDown(parent: View) {
        popupWindow?.run {
            showAtLocation(
                parent,
                Gravity.BOTTOM or Gravity.LEFT,
                context.resources.getDimensionPixelSize(R.dimen.popmenu_xoff),
                context.resources.getDimensionPixelSize(R.dimen.popmenu_yoff)
            )
            isFocusable = true // 设置PopupWindow可获得焦点
            isOutsideTouchable = true // 设置PopupWindow外部可触摸
            update()
            backgroundAlpha(0.5f)
        }
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    /**
     * Changes the alpha of the whole activity window, for example 0.5f while showing and 1f after
     * dismissal. The attributes are assigned back because editing lp alone does not apply it.
     */
    fun backgroundAlpha(bgAlpha: Float) {
        val lp = context.window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        context.window.attributes = lp
    }

    /**
     * 分享小程序
     */
    private fun shareMiniPrgUrl(shareMedia: SHARE_MEDIA) {
        // The mini program card carries the web link, the logo thumbnail, the title and the
        // description, plus the page path from miniPrgUrl.
        val miniProgramObject = UMMin(h5Url) // 兼容低版本的网页链接
        // 小程序消息封面图片
        miniProgramObject.setThumb(UMImage(context, logo))
        // 小程序消息title
        miniProgramObject.title = title

        // 小程序消息描述
        miniProgramObject.description = desc

        // 小程序页面路径
        miniProgramObject.path = miniPrgUrl

        // 小程序原始id,在微信平台查询
        miniProgramObject.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"
        // The share call returns at once, and the outcome reaches shareListener later.
        ShareAction(context).withMedia(miniProgramObject).setPlatform(shareMedia)
            .setCallback(shareListener).share()
    }

    /**
     * 分享url
     */
    private fun shareHtmllPage(shareMedia: SHARE_MEDIA) {
        // Builds a web card from h5Url, title, desc and the logo thumbnail, and shares it to the
        // given platform.
        val web = UMWeb(h5Url)
        web.title = title //标题
        web.setThumb(UMImage(context, logo)) //缩略图
        web.description = desc //描述
        ShareAction(context).withMedia(web).setPlatform(shareMedia).setCallback(shareListener).share()
    }

    /**
     * 分享url
     */
    private fun shareUrl(shareMedia: SHARE_MEDIA) {
        // Has the same body as shareHtmllPage. It is used for the Moments button.
        val web = UMWeb(h5Url)
        web.title = title //标题
        web.setThumb(UMImage(context, logo)) //缩略图
        web.description = desc//描述
        ShareAction(context).withMedia(web).setPlatform(shareMedia).setCallback(shareListener).share()
    }


    /**
     * Glide's submit().get() blocks, so the load runs on a new thread. That thread writes mLogoBit
     * once the bitmap is ready.
     */
    private fun getBitmap(): Bitmap? {
        object : Thread() {
            override fun run() {
                mLogoBit = Glide.with(context)
                    .asBitmap()
                    .load(logo)
                    .submit()
                    .get()
            }
        }.start()
        return mLogoBit
    }

    /**
     * Shows a long toast asking the user to grant the app's permissions. onGranted does nothing.
     */
    override fun onDenied() {
        ToastUtils.showLong("请授予应用所需权限");
    }

    override fun onGranted() {
    }
}
