/*
 * Hosts a WebView page whose address, title and layout flag come from the launching intent, and
 * exposes this activity to the page's JavaScript under the name "android" so scripts can open an
 * image picker or close the screen. onCreate sets up the WebView and starts loading, installs an
 * OpenFileWebChromeClient, chooses the title bar layout from param1, requests storage and camera
 * permissions and records the visit. Picker and file chooser results return through
 * onActivityResult, which either passes an image path into the page through a javascript: URL or
 * answers the chrome client's pending callbacks and then clears them. The back key walks the
 * WebView history first, and onDestroy posts an ActivityMessage and tears down the WebView.
 */
package com.ralnebex.student

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings

import com.blankj.utilcode.util.PermissionUtils
import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.evenbus.ActivityMessage
import com.ralnebex.student.mvp.CommonWebContract
import com.ralnebex.student.mvp.CommonWebPresenter
import com.ralnebex.student.utils.MediaUtility
import com.ralnebex.student.utils.OpenFileWebChromeClient
import com.ralnebex.student.view.GlideEngine
import com.ralnebex.student.view.SharePop
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_common_web.*
import org.greenrobot.eventbus.EventBus

/**
 * 各種webview
 */
class AppraiseWebActivity : BaseInjectActivity<CommonWebPresenter>(), CommonWebContract.View {
    /**
     * Lazy, so the intent is read on first use rather than at construction; the value is null when
     * the extra is absent.
     */
    val url by lazy {
        intent.getStringExtra("url")
    }
    val title_2 by lazy {
        intent.getStringExtra("title")
    }
    /**
     * Defaults to 0; any positive value hides the title bar so the page fills the screen.
     */
    val param1 by lazy {
        intent.getIntExtra("param1", 0)
    }
    /**
     * Assigned in onCreate after initWeb has already started loading; onActivityResult
     * dereferences it with !! for request code 1.
     */
    var mOpenFileWebChromeClient: OpenFileWebChromeClient? = null

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_common_web
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWeb()
        mOpenFileWebChromeClient = OpenFileWebChromeClient(this)
        webview.webChromeClient = mOpenFileWebChromeClient
        ImmersionBar
                .with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()
        // For example param1 = 1 hides layout_title and divider, while param1 = 0 shows the title
        // text and back button and hides the main menu.
        if (param1 > 0) {
            layout_title.visibility = View.GONE
            divider.visibility = View.GONE
        } else {
            text_title.setText(title_2)
            // Only an exact match on this title shows the share button; INVISIBLE still keeps its
            // space in the bar.
            if (title_2.equals("品牌合作")) {
                ftv_share.visibility = View.VISIBLE
            } else {
                ftv_share.visibility = View.INVISIBLE
            }
            btn_back.visibility = View.VISIBLE
            ftv_mainmenu.visibility = View.GONE
        }
        initPermissions()
        checkPermission()
        initListener()
        // ".AppraiseWebActivity" becomes "AppraiseWebActivity"; with no dot, lastIndexOf gives -1,
        // so the substring starts at 0 and keeps the whole name.
        val pageName = componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1)
        setUserAccess1(pageName + "?url=" + url)
    }

    fun initListener() {
        ftv_share?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens a share popup with fixed image, text and link, anchored below the WebView.
                val pop = SharePop(this@AppraiseWebActivity, "http://img.example/2018/04/28/1158172570.jpg", "示例平台邀请品牌入驻",
                        "示例平台深耕11年助力6万多家教培机构招生，点击立即申请合作", "https://webapi.example/v1/apphtml/enter.html","","",true)
                pop.showAsDropDown(webview)
            }
        })
    }

    var PERMISSIONS_STORAGE = arrayOf("android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
    var permissionsList: ArrayList<String> = ArrayList()
    /**
     * Request codes for this activity; the file chooser result is matched separately on code 1.
     */
    private val PERMISSION_REQUEST = 1001
    private val CHOOSE_IMG_REQUEST = 1002
    private fun initPermissions() {
    }

    /**
     * Returns true below Android M or when all three permissions are already granted; otherwise it
     * returns false and starts an asynchronous request that reports back to this activity.
     * onCreate ignores the result.
     */
    protected fun checkPermission(): Boolean {
        var checkPermission = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                checkPermission = false
                PermissionUtils.permission(*PERMISSIONS_STORAGE)
                        .callback(this)
                        .request()
            }
        }
        return checkPermission
    }

    fun initWeb() {
        // 如果页面中包含http和https的内容 在android5.0之后需要做如下设置 否则图片无法加载
        if (Build.VERSION.SDK_INT >= 21) {
            val webSettings = webview.settings
            // Compatibility mode lets an https page load some http resources, such as images.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webview!!.settings.javaScriptEnabled = true
        webview!!.settings.builtInZoomControls = false
        webview!!.settings.blockNetworkImage = false
        webview!!.settings.setSupportZoom(true)
        webview!!.isHorizontalScrollBarEnabled = false
        webview!!.settings.loadWithOverviewMode = true
        webview!!.requestFocus()
        webview!!.setBackgroundColor(0)
        // Page scripts can then call each @JavascriptInterface method of this activity as
        // window.android.name().
        webview!!.addJavascriptInterface(this, "android")
        url?.apply {
            Log.e("url======", this)
            webview?.loadUrl(this)
        }
    }

    /**
     * Opens the gallery for one image, with the camera option, preview and compression at quality
     * 80; the result returns through onActivityResult under CHOOSE_IMG_REQUEST.
     */
    @JavascriptInterface
    fun callCamera() {
        PictureSelector.create(this@AppraiseWebActivity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isCompress(true)
                .isCamera(true)
                .isPreviewImage(true)
                .compressQuality(80)
                .synOrAsy(true)
                .minimumCompressSize(100)
                .forResult(CHOOSE_IMG_REQUEST);
    }

    @JavascriptInterface
    fun closeBrowser() {
        //关闭浏览器
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first selected item is used; its compressed path, prefixed with ".", goes to
        // the page's uploadImage function as a quoted string.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == CHOOSE_IMG_REQUEST) {
            val list = PictureSelector.obtainMultipleResult(data)
            val imgPath = "." + list[0].compressPath
            Log.e("img----url", "" + imgPath)
            val imgFile = File(imgPath)
            webview.loadUrl("javascript:uploadImage('$imgPath')")
        }
        // Code 1 is the chrome client's file chooser; a cancel or empty result yields null, and a
        // content Uri is turned into a file Uri through MediaUtility, becoming null when no path
        // resolves.
        if (requestCode == 1) {
            var file: File
            if (mOpenFileWebChromeClient!!.mFilePathCallback != null) {
                var result: Uri? = if (data == null || resultCode != RESULT_OK) null else data.data
                if (result != null) {
                    var path: String? = MediaUtility.getPath(applicationContext, result)
                    result = if (path == null) null else Uri.fromFile(File(path))
                    mOpenFileWebChromeClient!!.mFilePathCallback!!.onReceiveValue(result)
                } else {
                    mOpenFileWebChromeClient!!.mFilePathCallback!!.onReceiveValue(null)
                }
            }
            // The array callback form gets a one-element array, or null when nothing was chosen.
            if (mOpenFileWebChromeClient!!.mFilePathCallbacks != null) {
                var result: Uri? = if (data == null || resultCode != RESULT_OK) null else data.data
                if (result != null) {
                    var path: String? = MediaUtility.getPath(applicationContext, result)
                    result = if (path == null) null else Uri.fromFile(File(path))
                    mOpenFileWebChromeClient!!.mFilePathCallbacks!!.onReceiveValue(if (result == null) null else arrayOf(result))
                } else {
                    // With no returned Uri, as after a camera capture, the chrome client's camera
                    // file is used if it exists on disk.
                    val cameraPath = mOpenFileWebChromeClient?.mCameraFilePath
                    if (cameraPath != null && File(cameraPath).exists()) {
                        file = File(cameraPath)
                        result = Uri.fromFile(file)
                        mOpenFileWebChromeClient!!.mFilePathCallbacks!!.onReceiveValue(arrayOf(result))
                    } else {
                        mOpenFileWebChromeClient!!.mFilePathCallbacks!!.onReceiveValue(null)
                    }
                }
            }
            // Both callbacks are cleared so a later chooser request starts without a stale
            // callback.
            mOpenFileWebChromeClient!!.mFilePathCallback = null
            mOpenFileWebChromeClient!!.mFilePathCallbacks = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Forwards the activity pause to the WebView.
        if (android.os.Build.VERSION.SDK_INT > 14 && webview != null) {
            webview?.let { webview.onPause() }
        }
    }

    override fun onResume() {
        super.onResume()
        if (android.os.Build.VERSION.SDK_INT > 14 && webview != null) {
            webview?.let { webview.onResume() }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back goes to the previous page while the WebView has history; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts message code 13 on the default EventBus before the WebView is hidden, its cache
        // including disk files cleared, and it is destroyed.
        EventBus.getDefault().post(ActivityMessage(13))
        webview?.let {
            it.clearView()
            it.visibility = View.GONE
            it.clearCache(true)
           it.run { destroy() }
        }
    }

}
