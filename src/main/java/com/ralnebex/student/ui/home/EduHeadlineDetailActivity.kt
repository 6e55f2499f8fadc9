/*
 * Shows one headline article and a short list of related headlines. onCreate asks the presenter
 * for the article by its "id" extra, using the regular passport when the "isLogin" flag in the
 * "user_info" preferences is set, otherwise the silent passport when "isSilenceLogined" is set;
 * with neither flag set, no request is sent. The detail callback fills the header, renders the
 * HTML body in the WebView and then requests related items for the "classcode" extra. The list
 * callback fills the adapter. Tapping an item opens another instance of this screen, and the "all"
 * buttons switch to the list screen.
 */
package com.ralnebex.student.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View

import com.blankj.utilcode.util.ScreenUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.EduHeadlineContract
import com.ralnebex.student.mvp.EduHeadlinePresenter
import com.ralnebex.student.mvp.HeadlineBean
import com.ralnebex.student.mvp.HeadlineBean2
import com.ralnebex.student.mvp.HeadlineData
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility

import kotlinx.android.synthetic.main.home_activity_eduheadline_detail.*

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class EduHeadlineDetailActivity : BaseInjectActivity<EduHeadlinePresenter>(),
    EduHeadlineContract.View {

    /**
     * Created in onCreate over mEduNewsList, so it shows whatever that list holds after
     * notifyDataSetChanged.
     */
    private var mEduNewsAdapter: EduHeadlineAdapter? = null
    /**
     * Read from the intent on first use; if it is null, no detail request is sent and the screen
     * stays empty.
     */
    private val id by lazy { intent.getStringExtra("id") }
    /**
     * Passed on to every screen opened from here; if it is null, the related-list request is
     * skipped.
     */
    private val classcode by lazy { intent.getStringExtra("classcode") }
    /**
     * The adapter holds this same instance, so it is changed in place and never replaced.
     */
    private var mEduNewsList = ArrayList<HeadlineBean>()

    override fun initInject() {
        activityComponent.inject(this)
    }


    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.home_activity_eduheadline_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //隐藏分享和收藏
        img_collect.visibility = View.INVISIBLE
        ftv_share.visibility = View.INVISIBLE
        mEduNewsAdapter =
            EduHeadlineAdapter(mEduNewsList, ScreenUtils.getScreenWidth())
        rv_headline.adapter = mEduNewsAdapter
        showProgressDialog2("加载中", true)
        // A regular login takes priority, and the silent passport is only consulted when "isLogin"
        // is false.
        val isLogin = activity?.getSharedPreferences("user_info", Activity.MODE_PRIVATE)
            ?.getBoolean("isLogin", false) ?: false
        if (isLogin) {
            id?.let {
                val passport = ToolsUtil.getInstance().getPassport(this)
                mPresenter.getAppTouTiaoNewsDetail("AppTouTiaoNewsDetail", passport, it)
            }
        } else {
            val isSilenceLogined = activity?.getSharedPreferences("user_info", Activity.MODE_PRIVATE)
                ?.getBoolean("isSilenceLogined", false) ?: false
            if (isSilenceLogined) {
                id?.let {
                    val silencepassport = ToolsUtil.getInstance().getSilencepassport(this)
                    mPresenter.getAppTouTiaoNewsDetail("AppTouTiaoNewsDetail", silencepassport, it)
                }
            }
        }

        initListener()
    }

    private fun initListener() {
        tv_all.setOnClickListener { toEduHeadlineListAc() }
        ftv_all.setOnClickListener { toEduHeadlineListAc() }
        // Each tap starts a new detail activity on top of this one, carrying the tapped item's id
        // and the same class code.
        mEduNewsAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(activity, EduHeadlineDetailActivity::class.java)
            intent.putExtra("id", mEduNewsList[position].id)
            intent.putExtra("classcode", classcode)
            startActivity(intent)
        }
    }

    private fun toEduHeadlineListAc() {
        val intent = Intent(activity, EduHeadlineListActivity::class.java)
        intent.putExtra("classcode", classcode)
        startActivity(intent)
        // Finishing here makes the list screen take this screen's place in the back stack instead
        // of stacking on top of it.
        finish()
    }

    //展示富文本数据
    private fun setWebDetail(details: String) {
        // Assigned in both branches below before use.
        var doc: Document
        // Content containing "&lt;" is taken as entity-escaped markup. Html.fromHtml turns
        // "&lt;p&gt;hi&lt;/p&gt;" into the text "<p>hi</p>", which Jsoup then parses as real tags.
        if (details.contains("&lt;")) {
            val spanned = Html.fromHtml(details)
            doc = Jsoup.parse(spanned.toString())

        } else {
            doc = Jsoup.parse(details)
        }
        // Every image and video is given full width and automatic height so media scales to the
        // WebView's width; these attr calls overwrite any existing width, height or style.
        val elements = doc.getElementsByTag("img")
        val videos = doc.getElementsByTag("video")
        if (elements.size != 0) {
            for (element in elements) {
                element.attr("width", "100%")
                element.attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        if (videos.size != 0) {
            for (video in videos) {
                video.attr("width", "100%")
                video.attr("height", "auto")
                video.attr("style", "width:100%;height:auto")
            }
        }
        // The prepended style block sets the font size, line height and paragraph colour for the
        // whole rendered body.
        val resultData = doc.toString()
        val resultStr =
            "<style>* {font-size:16px;line-height:26px;}p {color:#262626;}</style>$resultData"
        // With a null base URL, relative links and image paths in the content are not resolved
        // against any server.
        web_headlinedetail.loadDataWithBaseURL(null, resultStr, "text/html", "utf-8", null)
    }


    /**
     * The related-list request is only made after the detail arrives, so the two requests never
     * run at the same time.
     */
    override fun getAppTouTiaoNewsDetailSuccess(data: HeadlineBean2) {
        dismissProgressDialog2()
        tv_title.text = data.title
        tv_from.text = data.columnname
        tv_time.text = Utility.formatDate1(data.releasetime)
        setWebDetail(data.content)
        val isLogin = activity?.getSharedPreferences("user_info", Activity.MODE_PRIVATE)
            ?.getBoolean("isLogin", false) ?: false
        if (isLogin) {
            classcode?.let {
                val passport = ToolsUtil.getInstance().getPassport(this)
                // The related request passes this article's id together with 3 and a null page, in
                // the same argument slots where the list screen passes a null id, its page size
                // and its page number.
                mPresenter.getAppTouTiaoNewsLists(
                    "AppTouTiaoNewsLists",
                    passport,
                    it,
                    id,
                    3,
                    null
                )
            }
        } else {
            val isSilenceLogined = activity?.getSharedPreferences("user_info", Activity.MODE_PRIVATE)
                ?.getBoolean("isSilenceLogined", false) ?: false
            if (isSilenceLogined) {
                classcode?.let {
                    val silencepassport = ToolsUtil.getInstance().getSilencepassport(this)
                    mPresenter.getAppTouTiaoNewsLists(
                        "AppTouTiaoNewsLists",
                        silencepassport,
                        it,
                        id,
                        3,
                        null
                    )
                }
            }
        }
    }

    /**
     * The list is replaced rather than appended to, because this screen shows a single batch of
     * related items.
     */
    override fun getAppTouTiaoNewsListsSuccess(data: HeadlineData) {
        mEduNewsList.clear()
        mEduNewsList.addAll(data.data)
        mEduNewsAdapter?.notifyDataSetChanged()
    }

    /**
     * Only closes the progress dialog; the code and message are not shown to the user.
     */
    override fun showErrorMsg(code: Int, msg: String) {
        dismissProgressDialog2()
    }
}
