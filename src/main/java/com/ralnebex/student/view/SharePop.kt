/*
 * Builds a full-screen share sheet over an Activity that sends one title, description, logo and
 * link to WeChat chat, WeChat Moments or the clipboard through the Umeng share SDK. Construction
 * runs in a fixed order: the logo URL is normalised and a background Glide load starts, then the
 * popup is inflated and wired once, then the shared result listener is created. The caller shows
 * the sheet with showAsDropDown, which dims the Activity window. Every option dismisses the sheet
 * first, and the dismiss listener restores full opacity. The logo bitmap is written by the loader
 * thread and read on the click path.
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

class SharePop(val context: Activity,
               var logo: String, val title: String, val desc: String,
               val h5Url: String, val miniPrgUrl: String, val landUrl: String, var htmlPage: Boolean = false) : PermissionUtils.SimpleCallback {
    /**
     * Written by the loader thread and read from click handlers on the UI thread, so volatile is
     * needed for the finished bitmap to be seen there.
     */
    @Volatile
    private var mLogoBit: Bitmap? = null
    var mPopupView: View? = null
    private var popupWindow: PopupWindow? = null
    private val PERMISSIONS_STORAGE = arrayOf("android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.GET_ACCOUNTS")
    /**
     * Assigned in init after initViews, which is fine because the click handlers only read it when
     * a share runs, after construction.
     */
    private val shareListener: UMShareListener

    /**
     * getBitmap prefixes logo and then only starts a thread, so mLogoBit can still change after the
     * constructor returns.
     */
    init {
        getBitmap()
        initViews()
        shareListener = object : UMShareListener {

            override fun onStart(share_media: SHARE_MEDIA) {

            }

            // Each outcome shows a toast: success, failure with the throwable's message, or
            // cancellation; onStart shows nothing.
            override fun onResult(platform: SHARE_MEDIA) {
                ToastUtils.showShort("分享成功")
            }

            override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                ToastUtils.showLong("分享失败：" + t.message)
            }

            override fun onCancel(platform: SHARE_MEDIA) {
                ToastUtils.showShort("分享已取消")
            }
        }
    }

    /**
     * 初始化弹出窗体相关View
     */
    private fun initViews() {
        // initViews is private and only called from init, so this check always passes and the view
        // is built once per instance.
        if (null == popupWindow) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            mPopupView = inflater.inflate(R.layout.pop_share, null)
            val cancelView = mPopupView?.findViewById<View>(R.id.txt_cancel) as TextView?
            val wxView = mPopupView?.findViewById<View>(R.id.tv_wx) as TextView?
            val pyqView = mPopupView?.findViewById<View>(R.id.tv_pyq) as TextView?
            val topView = mPopupView?.findViewById<View>(R.id.pop_top_tv) as TextView?
            val copyView = mPopupView?.findViewById<View>(R.id.tv_copy_link) as TextView?
            popupWindow = PopupWindow(mPopupView, -1, -1).apply { this.inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE }
            // The -1, -1 sizes above are MATCH_PARENT, so the sheet covers the window; resize mode
            // lets it shrink while a keyboard is shown.
            popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // A transparent background means only the layout's own content is drawn over the
            // dimmed Activity.
            popupWindow?.setBackgroundDrawable(ColorDrawable(context.resources.getColor(R.color.transparent,null)))
            // Tapping the area above the sheet closes it without sharing.
            topView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                }
            })
            cancelView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                }
            })
            wxView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                    // WeChat chat sends a plain web card when htmlPage is true and a mini program
                    // card otherwise; Moments below always sends a web card.
                    if (htmlPage) {
                        shareHtmllPage(SHARE_MEDIA.WEIXIN)
                    } else {
                        shareMiniPrgUrl(SHARE_MEDIA.WEIXIN)
                    }
                }
            })
            pyqView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                    shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE)
                }
            })
            copyView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                    // The copied text is h5Url, not landUrl or miniPrgUrl. The cast is nullable,
                    // so a missing service only skips the copy, and the toast still shows.
                    val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val mClipData = ClipData.newPlainText("示例应用", h5Url)
                    cmb?.setPrimaryClip(mClipData)
                    Toast.makeText(context, "链接已复制:$h5Url", Toast.LENGTH_LONG).show()
                }

            })
            // Runs on every dismissal, whether from the handlers above or an outside touch, so the
            // window dim is always undone here.
            popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    popupWindow?.dismiss()
                    backgroundAlpha(1.0f)
                }
            })
        }

        (context as BaseInjectActivity<*>).setUserAccess1(landUrl)
    }

    /**
     * 显示弹出窗体
     */
    fun showAsDropDown(parent: View) {
        if (null != popupWindow) {
            // Anchored to the bottom-left of parent's window and offset by the popmenu dimensions.
            // The focusable and outside-touch flags are set after showing, so update() is needed
            // to apply them.
            popupWindow!!.showAtLocation(parent, Gravity.BOTTOM or Gravity.LEFT, context.resources.getDimensionPixelSize(R.dimen.popmenu_xoff), context.resources.getDimensionPixelSize(R.dimen.popmenu_yoff))
            popupWindow!!.isFocusable = true
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.update()
            // Halves the Activity window's alpha until the dismiss listener sets it back to 1.0.
            backgroundAlpha(0.5f)

        }
    }


    /**
     * Does nothing before the popup exists; otherwise each call fires the dismiss listener.
     */
    fun dismiss() {
        if (null != popupWindow) {
            popupWindow!!.dismiss()
        }
    }

    /*
     * 设置屏幕透明度
     */
    fun backgroundAlpha(bgAlpha: Float) {
        // Changes the whole Activity window's alpha, so everything behind the popup fades along
        // with it.
        val lp = context.window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        context.window.attributes = lp
    }

    private fun shareMiniPrgUrl(shareMedia: SHARE_MEDIA) {
        // The card is built on h5Url and given miniPrgUrl as its path inside the mini program.
        val umMin = UMMin(h5Url)
        // GIF logos use the decoded bitmap instead of the URL. It is only set once the background
        // load has completed; until then the URL is used.
        val logoBit = mLogoBit
        if (logo.endsWith("gif") && logoBit != null) {
            umMin.setThumb(UMImage(context, logoBit))
        } else {
            umMin.setThumb(UMImage(context, logo))
        }
        umMin.title = title
        umMin.description = desc
        umMin.setPath(miniPrgUrl)
        umMin.setUserName("YOUR_MINI_PROGRAM_ID")
        ShareAction(context).withMedia(umMin).setPlatform(shareMedia).setCallback(shareListener).share()
    }

    /**
     * Builds the same web card as shareUrl: h5Url, title, desc, and the logo URL as thumbnail.
     */
    private fun shareHtmllPage(shareMedia: SHARE_MEDIA) {
        val web = UMWeb(h5Url)
        web.title = title
        web.setThumb(UMImage(context, logo))
        web.description = desc
        ShareAction(context).withMedia(web).setPlatform(shareMedia).setCallback(shareListener).share()
    }

    private fun shareUrl(shareMedia: SHARE_MEDIA) {
        val web = UMWeb(h5Url)
        web.title = title
        web.setThumb(UMImage(context, logo))
        web.description = desc
        ShareAction(context).withMedia(web).setPlatform(shareMedia).setCallback(shareListener).share()
    }

    // Loads the logo bitmap in the background; the returned value is whatever was loaded so far
    private fun getBitmap(): Bitmap? {
        if (!logo.startsWith("http")) {
            logo = "http:$logo"
        }
        object : Thread() {
            override fun run() {
                // get() blocks this worker thread until Glide finishes. If the load fails,
                // mLogoBit stays null.
                try {
                    // The blocking submit().get() runs here because Glide does not allow get() on
                    // the main thread.
                    mLogoBit = Glide
                            .with(context)
                            .asBitmap()
                            .load(logo)
                            .submit()
                            .get()
                } catch (e: Exception) {
                }
            }
        }.start()
        // Read right after start(), so this is normally still null; init ignores the return value
        // anyway.
        return mLogoBit
    }

    /**
     * PermissionUtils callback for a denied request; it only shows a toast asking for the
     * permissions.
     */
    override fun onDenied() {
        ToastUtils.showLong("请授予应用所需权限")
    }

    override fun onGranted() {

    }
}
