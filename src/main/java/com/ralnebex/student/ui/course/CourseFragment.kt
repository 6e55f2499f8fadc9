package com.ralnebex.student.ui.course

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectFragment
import com.ralnebex.student.R
import com.ralnebex.student.mvp.CourseContract
import com.ralnebex.student.mvp.CoursePresenter

/**
 * 帮选课: the main screen's second tab, a web page at the selectCourse address of the privacy
 * policy settings.
 */
class CourseFragment : BaseInjectFragment<CoursePresenter>(), CourseContract.View {

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_course_web

    override fun initWidget() {
        super.initWidget()
        initWeb()
    }

    /**
     * Loads the page anew; MainActivity calls it each time the tab is shown again.
     */
    fun initWeb() {
        val webview = mRootView?.findViewById<WebView>(R.id.webview_course) ?: return
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Web links stay in the tab; other schemes (tel:, ...) go to the system.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false
                }
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                }
                return true
            }
        }
        webview.loadUrl(BaseApplication.instance.getmPrivacyPolicyBean().selectCourse)
    }
}
