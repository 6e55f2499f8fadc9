/*
 * Shows a full-screen share popup over an activity and sends a titled, described link to WeChat
 * chat or moments through the umeng share SDK, or copies the h5 link to the clipboard.
 * Construction runs in a fixed order: reading the bitmap property fixes up the logo URL and starts
 * a background Glide load into mLogoBit, initViews inflates and wires the buttons, and then
 * shareListener is created. The click handlers read shareListener only when tapped, after
 * construction has finished. showAsDropDown shows the window and dims the activity, and the
 * dismiss listener restores full brightness however the popup closes.
 */
package com.ralnebex.student.view

import android.Manifest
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

class ShareComPop(
    val context: Activity, //上下文环境
    var logo: String,   //小程序消息卡片的封面图片
    val title: String, //分享的标题
    val desc: String, //分享的描述
    val h5Url: String, //分享的h5链接
    val miniPrgUrl: String, //小程序页面路径
    val landUrl:String, //活动JS链接位置
    var htmlPage: Boolean = false
    //是否为网页
) : PermissionUtils.SimpleCallback {

    private val PERMISSIONS_STORAGE = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,  //定位权限
        Manifest.permission.WRITE_EXTERNAL_STORAGE,  //写入缓存权限
        Manifest.permission.READ_PHONE_STATE,  //访问设备信息权限
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.GET_ACCOUNTS
    )
    /**
     * Root of the inflated pop_share layout; it stays null until initViews runs.
     */
    var mPopupView: View? = null
    private var popupWindow: PopupWindow? = null

    //由后台线程加载的logo图片
    @Volatile
    private var mLogoBit: Bitmap? = null

    //umeng 分享回调函数
    private val shareListener: UMShareListener

    init {
        // Read only for the getter's side effects; the returned value is discarded because the
        // background load has usually not finished yet.
        bitmap
        initViews()
        shareListener = object : UMShareListener {
            override fun onStart(share_media: SHARE_MEDIA) {
            }

            override fun onResult(share_media: SHARE_MEDIA) {
                // 分享完成回调提示框
                ToastUtils.showShort("分享成功")
            }

            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                ToastUtils.showLong("分享失败：" + throwable.message)
            }

            override fun onCancel(share_media: SHARE_MEDIA) {
                ToastUtils.showShort("分享已取消")
            }
        }
    }

    //初始化界面
    private fun initViews() {
        // This guard means the layout is inflated and wired only once per PopupWindow.
        if (popupWindow == null) {
            val layoutInflater = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            mPopupView = layoutInflater.inflate(R.layout.pop_share, null)
            // 设置按钮的点击事件
            val pop_cancle_tv = mPopupView?.findViewById<TextView>(R.id.txt_cancel)
            val pop_wx_tv = mPopupView?.findViewById<TextView>(R.id.tv_wx)
            val pop_pyq_tv = mPopupView?.findViewById<TextView>(R.id.tv_pyq)
            val pop_top_tv = mPopupView?.findViewById<TextView>(R.id.pop_top_tv)
            val pop_link_tv = mPopupView?.findViewById<TextView>(R.id.tv_copy_link)
            popupWindow = PopupWindow(
                mPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            popupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE
            popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // A transparent background lets the dimmed activity window show around the popup's own
            // layout.
            popupWindow!!.setBackgroundDrawable(
                ColorDrawable(
                    context.resources.getColor(
                        R.color.transparent, null
                    )
                )
            )
            pop_top_tv?.setOnClickListener { dismiss() }
            pop_cancle_tv?.setOnClickListener { dismiss() }
            // Each share button dismisses first so the popup is gone before the SDK opens WeChat;
            // the chat button picks a web card or a mini-program card from htmlPage.
            pop_wx_tv?.setOnClickListener {
                dismiss()
                //分享功能实现
                if (htmlPage) shareHtmllPage(SHARE_MEDIA.WEIXIN) else shareMiniPrgUrl(
                    SHARE_MEDIA.WEIXIN
                )
            }
            // Moments always gets a plain web link, whatever htmlPage is.
            pop_pyq_tv?.setOnClickListener {
                dismiss()
                shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
            // Copies h5Url as plain text and shows it in a long toast.
            pop_link_tv?.setOnClickListener {
                dismiss()
                val cmb = context.getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager?
                val clipData = ClipData.newPlainText("教育宝", h5Url)
                cmb?.setPrimaryClip(clipData)
                Toast.makeText(context, "链接已复制:$h5Url", Toast.LENGTH_LONG).show()
            }
            //监听  取消popwindow
            popupWindow!!.setOnDismissListener {
                if (popupWindow != null) popupWindow!!.dismiss()
                // Undoes the 0.5 dim from showAsDropDown, whether the popup was closed by a
                // button, an outside touch or the back key.
                backgroundAlpha(1.0f)
            }
        }
        (context as BaseInjectActivity<*>).setUserAccess1(landUrl)
    }

    //显示popupWindow
    fun showAsDropDown(parent: View) {
        // Does nothing when no window has been built.
        popupWindow?.let {
            it.showAtLocation(
                parent, Gravity.BOTTOM or Gravity.LEFT,
                context.resources.getDimensionPixelSize(R.dimen.popmenu_xoff),
                context.resources.getDimensionPixelSize(R.dimen.popmenu_yoff)
            )
            // These flags are set after showing, and update() applies them to the window that is
            // already on screen.
            it.isFocusable = true
            it.isOutsideTouchable = true
            it.update()
            backgroundAlpha(0.5f)
        }
    }

    //取消弹框
    fun dismiss() {
        if (popupWindow != null) popupWindow!!.dismiss()
    }

    //界面渐暗- 灰色阴影
    fun backgroundAlpha(bgAlpha: Float) {
        // Alpha applies to the whole activity window: 0.5 dims it behind the popup and 1.0
        // restores it.
        val attributes = context.window.attributes
        attributes.alpha = bgAlpha
        context.window.attributes = attributes
    }

    //分享小程序
    private fun shareMiniPrgUrl(platform: SHARE_MEDIA) {
        //创建小程序分享对象，传入分享的网页链接
        val web = UMMin(h5Url)
        //设置分享图片
        val logoBit = mLogoBit
        if (logo.endsWith("gif") && logoBit != null) web.setThumb(UMImage(context, logoBit)) else web.setThumb(
            UMImage(context, logo)
        )
        //如果是gif格式，用bitmap。
        //设置分享标题
        web.title = title
        //设置分享网页介绍
        web.description = desc
        //设置小程序页面路径，如果没有可不写
        web.path = miniPrgUrl
        //设置小程序原始id
        web.setUserName("gh_xxxxxxxxxxxx")
        //创建分享动作
        ShareAction(context).withMedia(web).setPlatform(platform)
            .setCallback(shareListener).share()
    }

    //分享h5链接
    private fun shareHtmllPage(platform: SHARE_MEDIA) {
        // Builds the same web card as shareUrl; the two differ only in the platform their callers
        // pass.
        val web = UMWeb(h5Url)
        //网络地址
        web.title = title
        //设置分享标题
        web.setThumb(UMImage(context, logo))
        //设置分享缩略图
        web.description = desc //设置分享内容

        ShareAction(context).withMedia(web).setPlatform(platform)
            .setCallback(shareListener).share()
    }

    //分享h5链接
    private fun shareUrl(platform: SHARE_MEDIA) {
        val web = UMWeb(h5Url)
        //网络地址
        web.title = title
        //设置分享标题
        web.setThumb(UMImage(context, logo))
        //设置分享缩略图
        web.description = desc //设置分享内容
        ShareAction(context).withMedia(web).setPlatform(platform)
            .setCallback(shareListener).share()
    }

    /**
     * The getter prefixes the logo, starts a loader thread and returns whatever mLogoBit holds at
     * that moment, which may be null.
     */
    private val bitmap: Bitmap?
        private get() {
            if (!logo.startsWith("http")) {
                logo = "http:$logo"
            }
            object : Thread() {
                override fun run() {
                    //将图片的地址转换成bitmap赋值到图片对象上，logo图片变换成Bitmap
                    try {
                        // get() blocks only the worker thread, and the @Volatile field makes the
                        // result visible to the main thread when a share button is tapped.
                        mLogoBit = Glide.with(context)
                            .asBitmap()
                            .load(logo)
                            .submit()
                            .get()
                    } catch (e: Exception) {
                        // On failure mLogoBit stays null, so shareMiniPrgUrl falls back to the
                        // logo URL.
                        e.printStackTrace()
                    }
                }
            }.start()
            return mLogoBit
        }

    /**
     * The PermissionUtils callback shows a hint when permissions are refused; a grant needs no
     * action here.
     */
    override fun onDenied() {
        ToastUtils.showLong("请授予应用所需权限")
    }

    override fun onGranted() {

    }
}
