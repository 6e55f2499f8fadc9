/*
 * Hosts a single WebView that shows a page whose URL and title come from intent extras, and routes
 * the page's links, title, file uploads and back navigation through the activity. onCreate first
 * sets up the title bar, hiding it or filling it based on param1. It then wires the share button
 * and configures and loads the WebView. The WebViewClient keeps http and https links inside the
 * view and hands other schemes to the system. The OpenFileWebChromeClient created in onCreate
 * holds the pending upload callbacks, which onActivityResult later answers and clears, and the
 * WebView follows the activity lifecycle through onPause, onResume and onDestroy.
 */
package com.ralnebex.student

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.mvp.CommonWebContract
import com.ralnebex.student.mvp.CommonWebPresenter
import com.ralnebex.student.utils.MediaUtility
import com.ralnebex.student.utils.OpenFileWebChromeClient
import com.ralnebex.student.view.FontIconView
import com.ralnebex.student.view.ShareBrandEnterPop

import java.io.File

class CommonWebActivity : BaseInjectActivity<CommonWebPresenter>() ,CommonWebContract.View{


    /**
     * Read from the launching intent on first access; when the extra is absent it is null and
     * initWeb loads nothing.
     */
    val url : String? by lazy {
        intent.getStringExtra("url")
    }

    val pageTitle : String? by lazy {
        intent.getStringExtra("title")
    }

    /**
     * Defaults to 0 when absent; any positive value hides the title bar and divider in onCreate.
     */
    val param1 : Int by lazy {
        intent.getIntExtra("param1",0)
    }

    /**
     * Created in onCreate before initWeb installs it as the chrome client; onActivityResult
     * dereferences it with !!, so it must be set by then.
     */
    var mOpenFileWebChromeClient: OpenFileWebChromeClient? = null

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mOpenFileWebChromeClient = OpenFileWebChromeClient(this)
        ImmersionBar.with(this)
            .statusBarDarkFont(true,0.2f)
            .init()
        if(param1 > 0){
            findViewById<View>(R.id.layout_title).visibility = View.GONE
            findViewById<View>(R.id.divider).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.text_title).text = pageTitle
            // The share icon is shown only when the title equals this exact literal; otherwise it
            // is INVISIBLE, so it still keeps its layout space.
            if("品牌合作" == pageTitle){
                findViewById<FontIconView>(R.id.ftv_share).visibility = View.VISIBLE
            }else{
                findViewById<FontIconView>(R.id.ftv_share).visibility = View.INVISIBLE
            }
            findViewById<FontIconView>(R.id.btn_back).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_collect).visibility = View.INVISIBLE
            findViewById<FontIconView>(R.id.ftv_mainmenu).visibility = View.GONE
        }

        initListener()
        initWeb()

        // Builds a page identifier from the short class name: for .CommonWebActivity the last dot
        // is at index 0, so substring(1) gives CommonWebActivity, then ?url= and the loaded URL
        // are appended before the result is passed to setUserAccess1.
        val classNameTv= componentName.shortClassName
        val classNameTc = componentName.shortClassName
        val params = classNameTv.substring(classNameTc.lastIndexOf(".") + 1)+"?url=$url"

        setUserAccess1(params)
    }

    fun initListener(){
        findViewById<FontIconView>(R.id.ftv_share)?.setOnClickListener {
            // Opens the share popup anchored below the WebView, with fixed text and link values.
            val pop = ShareBrandEnterPop(this,R.drawable.icon_brand_enter,"示例教育邀请品牌入驻","示例教育深耕11年助力6万多家教培机构招生，点击立即申请合作","https://webapi.edu-platform.example/v1/apphtml/enter.html","","",true)
            pop.showAsDropDown(findViewById<WebView>(R.id.webview))
        }    }

    fun initWeb() {
        val webSettings = findViewById<WebView>(R.id.webview).settings
        // JavaScript must be on for the page to call closeBrowser through the JYB interface added
        // below.
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = false
        webSettings.blockNetworkImage = false
        webSettings.domStorageEnabled = true
        // 1024 * 1024 * 8 gives an 8,388,608-byte (8 MB) cap for the application cache enabled
        // further down.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8.toLong())
        webSettings.setSupportZoom(true)
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(true)
        webSettings.databaseEnabled = true
        // Mixed content mode exists from Lollipop on; compatibility mode lets a secure page load
        // some insecure resources instead of blocking all of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val webSettings = findViewById<WebView>(R.id.webview).settings
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        findViewById<WebView>(R.id.webview).settings.setSupportZoom(true)
        findViewById<WebView>(R.id.webview).requestFocus()
        // A color of 0 is fully transparent, so the layout behind shows until the page paints.
        findViewById<WebView>(R.id.webview).setBackgroundColor(0)
        findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                try {
                    Log.e("shouldO===url===", url)
                    // Non-web schemes are handed over to the system
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: java.lang.Exception) {
                    // Any failure, such as no app able to handle the scheme, is swallowed and the
                    // URL is still reported as handled, so the WebView does not try to load it
                    // itself.
                    return true
                }
                // http and https links load in this same WebView, which builds the history the
                // back key walks through.
                webView.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                val htmlTitle = view?.title
                // Replaces the intent title with the document's own title once the page finishes,
                // unless that title is empty.
                if ("" != htmlTitle) {
                    findViewById<TextView>(R.id.text_title).text = htmlTitle
                }
            }
        }
        findViewById<WebView>(R.id.webview).webChromeClient = mOpenFileWebChromeClient
        // Exposes this activity to page scripts under the name JYB; only methods marked
        // @JavascriptInterface, here closeBrowser, are callable from the page.
        findViewById<WebView>(R.id.webview).addJavascriptInterface(this, "JYB")
        url?.apply {
            Log.e("url======",this)
            findViewById<WebView?>(R.id.webview)?.loadUrl(this)
        }
    }

    @JavascriptInterface
    fun closeBrowser() {
        // Lets a page script close the screen by calling JYB.closeBrowser().
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Result of the file chooser opened by the web page
        if (requestCode == 1) {

            // The two callback slots are checked independently: mFilePathCallback takes a single
            // Uri and mFilePathCallbacks an array, and each one that is non-null is answered.
            if (mOpenFileWebChromeClient!!.mFilePathCallback != null) {
                // A result counts only when data is present and the result code is RESULT_OK;
                // cancelling yields null.
                val ret = if (intent == null) null else if (resultCode == Activity.RESULT_OK) intent.data else null
                if (ret != null) {
                    // The returned content Uri becomes a file Uri through the path MediaUtility
                    // resolves; if no path is found, null is passed on.
                    val localUri = MediaUtility.getPath(applicationContext, ret)?.let { Uri.fromFile(File(it)) }
                    mOpenFileWebChromeClient!!.mFilePathCallback.onReceiveValue(localUri)
                } else {
                    mOpenFileWebChromeClient!!.mFilePathCallback.onReceiveValue(null)
                }
            }

            if (mOpenFileWebChromeClient!!.mFilePathCallbacks != null) {
                val ret = if (intent == null) null else if (resultCode == Activity.RESULT_OK) intent.data else null
                if (ret != null) {
                    val localUri = MediaUtility.getPath(applicationContext, ret)?.let { Uri.fromFile(File(it)) }
                    mOpenFileWebChromeClient!!.mFilePathCallbacks.onReceiveValue(localUri?.let { arrayOf<Uri>(it) })
                } else {
                    // No picked file: fall back to the photo taken with the camera
                    val file = File(mOpenFileWebChromeClient?.mCameraFilePath)
                    // A camera capture returns no data Uri, so the file saved at mCameraFilePath
                    // is sent if it exists, and null otherwise.
                    if (file.exists()) {
                        val localUri = Uri.fromFile(file)
                        mOpenFileWebChromeClient!!.mFilePathCallbacks.onReceiveValue(arrayOf<Uri>(localUri))
                    } else {
                        mOpenFileWebChromeClient!!.mFilePathCallbacks.onReceiveValue(null)
                    }
                }
            }

            // Both slots are cleared after answering so a later result with code 1 does not reuse
            // a callback that has already been answered.
            mOpenFileWebChromeClient!!.mFilePathCallback = null
            mOpenFileWebChromeClient!!.mFilePathCallbacks = null

        }
    }


    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT > 14) {
            // Pausing the WebView with the activity stops its page work while the screen is
            // hidden; onResume restarts it.
            findViewById<WebView?>(R.id.webview)?.onPause()
        }

    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT > 14) {
            findViewById<WebView?>(R.id.webview)?.onResume()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first steps through the WebView's history and leaves the activity only when there
        // is nothing left to go back to.
        return if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears, hides and empties the cache, including disk files, then destroys the WebView;
        // destroy comes last because the view cannot be used afterwards.
        if (null != findViewById<WebView?>(R.id.webview)) {
            findViewById<WebView?>(R.id.webview)?.clearView()
            findViewById<WebView?>(R.id.webview)?.visibility = View.GONE
            findViewById<WebView?>(R.id.webview)?.clearCache(true)
            findViewById<WebView?>(R.id.webview)?.destroy()
        }
    }

    /**
     * Layout resource that holds the webview, title bar and icons looked up above.
     */
    override fun getLayout(): Int = R.layout.activity_common_web

}
