/*
 * Shows the detail of one pushed message, chosen by the "newid" intent extra. onCreate hides the
 * right header button, shows a progress dialog and asks the presenter for the detail, picking the
 * passport by the stored login flag. On success the dialog is dismissed, the title and time are
 * filled and the content HTML is rewritten so images and videos fit the width before it is loaded
 * into the WebView.
 */
package com.ralnebex.student.ui.home

import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.NewsBean2
import com.ralnebex.student.mvp.NewsContract
import com.ralnebex.student.mvp.NewsPresenter
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

class NewDetailActivity : BaseInjectActivity<NewsPresenter>(), NewsContract.View {
    /**
     * Read lazily from the launching intent on first use; when the extra is absent, onCreate sends
     * no request.
     */
    val newid: String? by lazy { intent.getStringExtra("newid") }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mBtnRight = findViewById<LinearLayout>(R.id.layout_right)
        mBtnRight.visibility = View.INVISIBLE

        showProgressDialog2("加载中", true)
        // Reads isLogin from the private user_info preferences, falling back to false when the key
        // or the activity is missing.
        val isLogin = activity?.getSharedPreferences("user_info", 0)?.getBoolean("isLogin", false) ?: false
        if (newid != null) {
            // Logged-in users send the passport and others the silent passport; both ask for the
            // same detail by newid.
            if (isLogin) {
                mPresenter.getUserPushMessageDetail("UserPushMessageDetail", ToolsUtil.getInstance().getPassport(this), Utility.getIpAddress(), newid!!)
            } else {
                mPresenter.getUserPushMessageDetail("UserPushMessageDetail", ToolsUtil.getInstance().getSilencepassport(this), Utility.getIpAddress(), newid!!)
            }
        }
    }

    private fun setNewWebDetail(details: String) {
        var document: Document?
        if (details.contains("&lt;")) {
            val html = Html.fromHtml(details).toString()
            document = Jsoup.parse(html)
        } else {
            document = Jsoup.parse(details)
        }
        //获取标签
        val imgElements = document!!.getElementsByTag("img")
        val videoElements = document!!.getElementsByTag("video")

        if (imgElements.size != 0) {
            // Every img and video gets full width and auto height, and its style attribute is
            // replaced outright, dropping any other inline styles.
            for (element: Element in imgElements) {
                //遍历相应的标签去掉不必要的样式数据-这里我设置成100%的屏幕宽度

                element.attr("width", "100%").attr("height", "auto").attr("style", "width:100%;height:auto")
            }
        }

        if (videoElements.size != 0) {
            for (element: Element in videoElements) {
                //遍历相应的标签去掉不必要的样式数据-这里我设置成100%的屏幕宽度

                element.attr("width", "100%").attr("height", "auto").attr("style", "width:100%;height:auto")
            }
        }

        val weburl = document!!.toString()

        val webNewDetail = findViewById<WebView>(R.id.web_new_detail)
        // A null base URL leaves relative resource paths in the content with nothing to resolve
        // against.
        webNewDetail.loadDataWithBaseURL(null, weburl, "text/html", "utf-8", null)
    }

    override fun getUserPushMessageDetailSuccess(data: NewsBean2) {
        dismissProgressDialog2()
        findViewById<TextView>(R.id.tv_title).text = data.title
        findViewById<TextView>(R.id.tv_time).text = Utility.formatDate6(data.datetime)
        setNewWebDetail(data.content)
    }

    override fun showErrorMsg(code: Int, msg: String) {
        // Only the dialog is dismissed; the title, time and web view keep their layout defaults.
        dismissProgressDialog2()
    }

    override fun getLayout() = R.layout.home_activity_new_detail

}
