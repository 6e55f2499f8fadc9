/*
 * Shows a web page in a WebView, taking the address and title from the "url" and "title" intent
 * extras. Links with schemes other than http and https go to other apps, and http and https links
 * load in place. Page script can close the screen through the "JYB" bridge. File-chooser results
 * arriving in onActivityResult are turned into file Uris and handed to whichever callback the
 * chrome client holds, and both callbacks are then cleared. Pause, resume and destroy are passed
 * on to the WebView, and Back moves back through its history first.
 */
package com.ralnebex.student.ui.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseActivity
import com.ralnebex.student.R
import com.ralnebex.student.utils.MediaUtility
import com.ralnebex.student.utils.OpenFileWebChromeClient
import kotlinx.android.synthetic.main.activity_common_web.*

import java.io.File

class ReplenishCommentWebActivity : BaseActivity() {

    /**
     * Lazy, so the intent is read on first use, which is inside onCreate and initWeb. It is null
     * if the extra is missing, and then no page is loaded.
     */
    val url by lazy { intent.getStringExtra("url") }
    val pageTitle by lazy { intent.getStringExtra("title") }

    override fun getLayout(): Int = R.layout.activity_common_web

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before initWeb, which installs it as the chrome client, and before
        // onActivityResult, which dereferences it with !!.
        mOpenFileWebChromeClient = OpenFileWebChromeClient(this)

        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()

        text_title.text = pageTitle
        btn_back.visibility = View.VISIBLE
        ftv_share.visibility = View.INVISIBLE
        ftv_mainmenu.visibility = View.INVISIBLE

        initWeb()
    }

    fun initWeb() {

        webview.settings.javaScriptEnabled = true
        webview.settings.builtInZoomControls = false
        webview.settings.blockNetworkImage = false

        if (Build.VERSION.SDK_INT >= 21) {
            webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        webview.settings.setSupportZoom(true)
        webview.settings.pluginState = WebSettings.PluginState.ON
        // Cached copies are used whenever present, even if stale, and the network is used only on
        // a cache miss.
        webview.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webview.requestFocus()
        webview.setBackgroundColor(0)

        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, requestUrl: String): Boolean {
                try {
                    // For example, a "tel:" or other app-scheme link is sent as ACTION_VIEW, and
                    // the WebView never loads it.
                    if (!requestUrl.startsWith("http://") && !requestUrl.startsWith("https://")) {
                        //自定义scheme
                        val uri = Uri.parse(requestUrl)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    // If no app handles the scheme, startActivity throws, and returning true
                    // swallows the link.
                    return true //没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                }
                // Loading manually and returning true keeps every http or https navigation inside
                // this WebView.
                view.loadUrl(requestUrl)
                return true
            }

            override fun onPageFinished(view: WebView?, s: String?) {
                super.onPageFinished(view, s)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                Log.e("lff", error.toString())
                // cancel() aborts the load, so pages with certificate errors stay blank.
                handler?.cancel()
            }
        }

        webview.webChromeClient = mOpenFileWebChromeClient
        // Exposes only methods marked @JavascriptInterface, here closeBrowser, to page script as
        // window.JYB.
        webview.addJavascriptInterface(this, "JYB")
        url?.let { webview.loadUrl(it) }

    }

    /**
     * Page script calls this on a binder thread, not the UI thread.
     */
    @JavascriptInterface
    fun closeBrowser() {
        finish()
    }

    var mOpenFileWebChromeClient: OpenFileWebChromeClient? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            1 -> {
                mOpenFileWebChromeClient!!.run {
                    if (mFilePathCallback != null) {
                        // A cancelled pick or missing data yields null, which tells the WebView
                        // that no file was chosen.
                        var result: Uri? = if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data
                        if (result != null) {
                            val path = MediaUtility.getPath(applicationContext, result)
                            // The content Uri is resolved to a filesystem path. If resolution
                            // fails, null is delivered instead of the original Uri.
                            result = if (path == null) null else Uri.fromFile(File(path))
                        }
                        mFilePathCallback?.onReceiveValue(result)
                    }
                    if (mFilePathCallbacks != null) {
                        var result: Uri? = if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data
                        if (result != null) {
                            val path = MediaUtility.getPath(applicationContext, result)
                            mFilePathCallbacks?.onReceiveValue(if (path == null) null else arrayOf<Uri>(Uri.fromFile(File(path))))
                        } else {
                            // With no returned data, a photo may have been written to
                            // mCameraFilePath, so it is sent if that file exists.
                            File(mCameraFilePath).let {
                                if (it.exists()) {
                                    result = Uri.fromFile(it)
                                    mFilePathCallbacks?.onReceiveValue(arrayOf<Uri>(result!!))
                                } else {
                                    mFilePathCallbacks?.onReceiveValue(null)
                                }
                            }
                        }
                    }

                    // Cleared after use so a later result cannot reach a callback the WebView has
                    // already consumed.
                    mFilePathCallback = null
                    mFilePathCallbacks = null
                }
            }

        }
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT > 14 && webview != null) {
            webview.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT > 14 && webview != null) {
            webview.onResume()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back steps through WebView history until none remains, and only then falls through to
        // the default handling.
        if (keyCode.toString() == KeyEvent.KEYCODE_BACK.toString() && (webview.canGoBack())) { //表示按返回键
            webview.goBack() //后退
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onDestroy() {
        super.onDestroy()
        if (webview != null) {
            // The WebView is hidden and its cache cleared before destroy(), because no call is
            // valid on it afterwards.
            webview.clearView()
            webview.visibility = View.GONE
            webview.clearCache(true)
            webview.destroy()
        }
    }

}
