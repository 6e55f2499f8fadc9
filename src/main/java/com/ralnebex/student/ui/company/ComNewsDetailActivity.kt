/*
 * Shows one news article. Its id, an optional news list, menu lists and company info come in
 * through the launching Intent, and the presenter then fetches the detail. The detail callback
 * fills the header, writes a visit record to the local database and renders the body in a WebView.
 * It then requests the news list (only when none was passed), the collection state and the course
 * list, each filling its own adapter when it returns. The collect icon's tag holds the drawable id
 * of its current state, and the click handler reads that tag to choose between adding and
 * cancelling; the add and check callbacks store the record code that cancelling needs.
 */
package com.ralnebex.student.ui.company

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.bean.VisitContentHisBean
import com.ralnebex.student.db.VisitComDBHelper
import com.ralnebex.student.evenbus.EventMessage
import com.ralnebex.student.listener.OnDialogClickListener
import com.ralnebex.student.listener.OneKeyLoginListener
import com.ralnebex.student.mvp.CollectResult
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComKnowledgeDetailBean
import com.ralnebex.student.mvp.ComKnowledgeListBean
import com.ralnebex.student.mvp.ComKnowledgeNewContract
import com.ralnebex.student.mvp.ComKnowledgeNewPresenter
import com.ralnebex.student.mvp.ComNewsDetailBean
import com.ralnebex.student.mvp.ComNewsListBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.ui.CollectRecordActivity
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.FontIconView
import com.ralnebex.student.view.SharePop

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe
import org.jsoup.Jsoup

/**
 * 资讯 Title+content版 详情页
 */
class ComNewsDetailActivity : BaseInjectActivity<ComKnowledgeNewPresenter>(),
        ComKnowledgeNewContract.View {
    /**
     * Read from the Intent on first access. When it is null, onCreate requests no detail, so mData
     * stays null and the collect and share clicks do nothing.
     */
    val articleid: String? by lazy {
        intent.getStringExtra("articleid")
    }
    /**
     * Forwarded to the course and recommended-article screens and used to request the news and
     * course lists; when null, no course list is requested.
     */
    val comename: String? by lazy {
        intent.getStringExtra("comename")
    }

    /**
     * Only passed on to showMenuPopup.
     */
    val sb: String? by lazy {
        intent.getStringExtra("sb")
    }

    /**
     * Null until getComNewsDetailSuccess runs; the click handlers and the login event check it
     * before touching any field.
     */
    private var mData: ComNewsDetailBean? = null
    /**
     * Created in setViewData, so it stays null until the detail has arrived.
     */
    private var mRecommendAdapter: ComNewsAdapter1? = null
    var mCourseAdapter: ComCourseAdapter? = null

    private var menuPop: PopupWindow? = null

    var videoCompanyInfo: VideoCompanyInfo? = null
    /**
     * An absent or empty list hides the menu icon in onCreate.
     */
    private var subject_menu_list: ArrayList<ComTabBean> = ArrayList()
    private var subject_list: ArrayList<ComTabBean> = ArrayList()

    //资讯列表
    var mList: ArrayList<ComNewsListBean> = arrayListOf()
    /**
     * Holds at most three articles, never the current one, filled by changeData or
     * getComNewsListSuccess.
     */
    private var mRecommentList: ArrayList<ComNewsListBean> = arrayListOf()

    /**
     * Appended to by getComCourseListSuccess and shared with mCourseAdapter, which is bound to
     * this same list.
     */
    private var mCourseList: ArrayList<ComCourseListBean> = arrayListOf()

    private val dbhelper = VisitComDBHelper(this)

    //收藏记录标识，取消收藏时使用
    private var collectUnicode: String? = ""

    override fun getComKnowledgeDetailSuccess(data: ComKnowledgeDetailBean) {
        super.getComKnowledgeDetailSuccess(data)
    }

    override fun getComKnowledgeListSuccess(list: List<ComKnowledgeListBean>) {
        super.getComKnowledgeListSuccess(list)
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * Any passed list is turned into recommendations here, before setViewData creates the adapter
     * that shows them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.text_title).text = "资讯详情"
        findViewById<FontIconView>(R.id.ftv_mainmenu).visibility = View.VISIBLE//菜单视频
        findViewById<FontIconView>(R.id.ftv_share).visibility = View.GONE//分享
        // When a list is passed, getComNewsDetailSuccess skips requesting the news list.
        if (intent.hasExtra("list")) {
            mList = intent.getSerializableExtra("list") as ArrayList<ComNewsListBean>
            changeData()
        }
        // The placeholder image is made INVISIBLE rather than GONE, so it keeps its space in the
        // title bar when the menu icon is hidden.
        if (intent.getSerializableExtra("subject_menu_list") != null) {
            subject_menu_list = intent.getSerializableExtra("subject_menu_list") as ArrayList<ComTabBean>
            if (subject_menu_list.size <= 0) {
                findViewById<FontIconView>(R.id.ftv_mainmenu).visibility = View.GONE
                findViewById<ImageView>(R.id.img_place_temp).visibility = View.INVISIBLE
            }
        } else {
            findViewById<FontIconView>(R.id.ftv_mainmenu).visibility = View.GONE
            findViewById<ImageView>(R.id.img_place_temp).visibility = View.INVISIBLE
        }
        if (intent.getSerializableExtra("subject_list") != null) {
            subject_list = intent.getSerializableExtra("subject_list") as ArrayList<ComTabBean>
        }
        // This local shadows the field, so the field is assigned through this.
        val videoCompanyInfo = intent.getSerializableExtra("videoCompanyInfo")
        if (videoCompanyInfo != null) {
            this.videoCompanyInfo = videoCompanyInfo as VideoCompanyInfo?
            findViewById<TextView>(R.id.text_title)?.text = "${this.videoCompanyInfo?.companyName}-资讯"
        }
        initListener()
        // The adapter is bound to the still-empty mCourseList and is refreshed once
        // getComCourseListSuccess appends to it.
        mCourseAdapter = ComCourseAdapter(mCourseList)
        findViewById<RecyclerView>(R.id.rv_aboutcourse).adapter = mCourseAdapter
        mCourseAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
            ) {
                val intent = Intent(this@ComNewsDetailActivity, ComCourseDetailActivity::class.java)
                intent.putExtra("productid", mCourseList[position].id)
                intent.putExtra("comename", comename)
                startActivity(intent)
            }
        })
        // The detail request is the first network call; all later requests start from its success
        // callback.
        articleid?.let {
            mPresenter.getComNewsDetail("ComNewsDetail", it)
        }

        // Takes the text after the last dot of the short class name, so
        // ".ui.company.ComNewsDetailActivity" becomes "ComNewsDetailActivity", then appends the
        // company ename and articleid as a query.
        setUserAccess1(componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1) + "?comename=${BaseApplication.instance.companyBean.ename}&articleid=${articleid}")
    }

    /**
     * 设置监听
     */
    private fun initListener() {
        // The menu opens only when videoCompanyInfo was passed in the Intent.
        findViewById<FontIconView>(R.id.ftv_mainmenu)?.setOnClickListener {
            if (videoCompanyInfo != null) {
                showMenuPopup(findViewById(R.id.ftv_mainmenu), videoCompanyInfo, subject_menu_list, subject_list, sb)
            }
        }
        // Without a passport, a login flow starts instead of a collect request; a later login
        // event triggers the collection check in updateLoginSuccess.
        findViewById<ImageView>(R.id.img_collect)?.setOnClickListener {
            if (mData == null){
                return@setOnClickListener
            }
            //收藏・取消收藏
            if (ToolsUtil.getInstance().getPassport(this).isNullOrEmpty()) {
                //一键登录
                OneKeyLogin(this, object : OneKeyLoginListener {
                    override fun oneKeyLogin(action: String?) {

                    }
                }).customActLogin(activityComponent)
            } else {
                showProgressDialog2("正在加载", true)
                // The tag was set to a drawable id by the detail or collect callbacks, and it is
                // read back as an Int to learn the current state.
                val imageViewTag: Int = findViewById<ImageView>(R.id.img_collect).tag.toString().toInt()
                // icon_collectc_cancel means not collected, so a collection is added;
                // icon_collectc means collected, so it is cancelled. The progress dialog shown
                // above is dismissed in the matching success or fail callback.
                if (imageViewTag == R.drawable.icon_collectc_cancel) {
                    //收藏
                    mPresenter.addCollect("AddCollect", ToolsUtil.getInstance().getPassport(this), "2",
                            mData!!.cominfo.ename,
                            mData!!.cominfo.cityename,
                            "${mData?.id}",
                            "news", Utility.getIpAddress(),
                            "",
                            ""
                            )
                } else if (imageViewTag == R.drawable.icon_collectc) {
                    //取消收藏
                    if (collectUnicode != null) {
                        // The code passed last is the one stored by addCollectSuccess or
                        // checkCollectSuccess.
                        mPresenter.cancelCollect("CancelCollect", ToolsUtil.getInstance().getPassport(this), "2",
                                Utility.getIpAddress(),
                                "",
                                "",
                                collectUnicode!!
                                )
                    }
                }

            }
        }
        // Shares the company picture, title and introduction, two article paths built from
        // articleid, the city and comename, and a tag built with the same class-name trick as
        // onCreate plus "-Share".
        findViewById<FontIconView>(R.id.ftv_share)?.setOnClickListener {
            if (mData == null){
                return@setOnClickListener
            }
            val sharePop = SharePop(
                    this,
                    BaseApplication.instance.companyBean?.safePicurl?:"",
                    mData?.title.toString(),
                    mData?.introduction?:"",
                    "https://m.edusite.example/news/n" + "$articleid" + ".html",
                    "packageA/article/index?id=$articleid&city=${mPreference.cityename}&agency=${comename}",
                    "#${componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1)}-Share" + "?comename=${BaseApplication.instance.companyBean.ename}&articleid=${articleid}"
            )
            // The share popup is anchored just below the share icon.
            sharePop.showAsDropDown(it)
        }
    }

    /**
     * EventBus calls this for each posted EventMessage while the activity is registered.
     */
    @Subscribe
    fun updateLoginSuccess(eventMessage: EventMessage) {

        // On event code 6 the collection state is queried again with the current passport; this
        // is skipped until the detail has arrived, whose success handler then checks it.
        if (eventMessage.code == 6 && mData != null) {
            val passport = ToolsUtil.getInstance().getPassport(this)
            mPresenter.checkCollect("WhetherCollected",ToolsUtil.getInstance().getPassport(this),"2",
                    mData!!.cominfo.ename,
                    mData!!.cominfo.cityename,
                    "${mData?.id}",
                    "news",Utility.getIpAddress(),
                    "",
                    "")
        }

    }

    override fun getLayout(): Int {
        return R.layout.company_activity_news_detail
    }

    /**
     * Appends to mList, then tops up the recommendations to three while skipping the current
     * article. For ids 5, 7, 9, 11 with articleid "7", the recommendations become 5, 9, 11.
     */
    override fun getComNewsListSuccess(list: List<ComNewsListBean>) {
        mList.addAll(list)
        for (bean in list) {
            if (bean.id.toString() == articleid) continue
            if (mRecommentList.size == 3) break
            mRecommentList.add(bean)
        }
        // Shows the header that setViewData may have hidden when there were no recommendations
        // yet.
        if (mRecommentList.size > 0) {
            findViewById<TextView>(R.id.tv_recommend).visibility = View.VISIBLE
            findViewById<View>(R.id.divider_recommend).visibility = View.VISIBLE
        }
        mRecommendAdapter?.notifyDataSetChanged()
    }

    //设置资讯详情
    override fun getComNewsDetailSuccess(data: ComNewsDetailBean) {
        // mData must be set before setViewData, which reads every field from it.
        mData =  data
        setViewData()
        //通过传过来的小列表页判断是否需要请求更多新闻
        if (!intent.hasExtra("list")) {
            // Only this path loads recommendations from the server; the result arrives in
            // getComNewsListSuccess.
            mPresenter.getComNewsList("ComNewsList", null, comename)
        }

        //判断是否登陆过
        if (ToolsUtil.getInstance().getPassport(this).isNullOrEmpty()) {
            findViewById<ImageView>(R.id.img_collect).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_collect).setImageResource(R.drawable.icon_collectc_cancel)
            findViewById<ImageView>(R.id.img_collect).tag = R.drawable.icon_collectc_cancel
            showCollectAlert(null)
        } else {
            //判断该资讯是否被收藏过
                mPresenter.checkCollect("WhetherCollected",
                        ToolsUtil.getInstance().getPassport(this),
                        "2",
                        mData!!.cominfo.ename,
                        mData!!.cominfo.cityename,
                        "${mData?.id}",
                        "news",
                        Utility.getIpAddress(),
                        "",
                        "")

        }

        if (comename != null) {
            // Only comename is given; the other filters are passed as null.
            mPresenter.getComCourseList("ComCourseList", comename!!, null, null, null, null, null, null)
        }
    }

    //取消收藏成功
    override fun cancelCollectSuccess(collectResult: CollectResult) {
        dismissProgressDialog2()
        // A false status leaves the icon and tag unchanged, so the next click tries to cancel
        // again.
        if (collectResult.status) {
            findViewById<ImageView>(R.id.img_collect).setImageResource(R.drawable.icon_collectc_cancel)
            findViewById<ImageView>(R.id.img_collect).tag = R.drawable.icon_collectc_cancel
            callCollectAlertDialog(findViewById<LinearLayout>(R.id.linear_news_top), false,null)
        }
    }

    //添加收藏成功
    override fun addCollectSuccess(collectResult: CollectResult) {
        dismissProgressDialog2()
        Log.e("collect---success", collectResult.toString())
        // Kept so that a later click on the icon can cancel this collection.
        collectUnicode = collectResult.extra
        findViewById<ImageView>(R.id.img_collect).setImageResource(R.drawable.icon_collectc)
        findViewById<ImageView>(R.id.img_collect).tag = R.drawable.icon_collectc
        // The dialog's action opens the collection records screen with collect_frag_type 2.
        callCollectAlertDialog(findViewById<LinearLayout>(R.id.linear_news_top), true,object: OnDialogClickListener{
            override fun onDialogClick() {
                val intent = Intent(this@ComNewsDetailActivity, CollectRecordActivity::class.java)
                intent.putExtra("collect_frag_type", 2)
                startActivity(intent)
            }
        })
    }

    override fun addCollectFail() {
        dismissProgressDialog2()

        showToast("收藏失败", Gravity.CENTER)
    }

    //判断是否已收藏
    override fun checkCollectSuccess(collectResult: CollectResult) {
        dismissProgressDialog2()
        Log.e("collect---文章", collectResult.toString())

        findViewById<ImageView>(R.id.img_collect).visibility = View.VISIBLE
        // A non-null extra means the article is already collected, and it is the code needed to
        // cancel.
        if (collectResult.extra != null) {
            collectUnicode = collectResult.extra
            findViewById<ImageView>(R.id.img_collect).setImageResource(R.drawable.icon_collectc)
            findViewById<ImageView>(R.id.img_collect).tag = R.drawable.icon_collectc
        } else {
            findViewById<ImageView>(R.id.img_collect).setImageResource(R.drawable.icon_collectc_cancel)
            findViewById<ImageView>(R.id.img_collect).tag = R.drawable.icon_collectc_cancel
            showCollectAlert(null)
        }
    }

    override fun collectFail() {
        dismissProgressDialog2()
    }

    override fun getComCourseListSuccess(list: List<ComCourseListBean>) {
        // Keeps at most three courses: for five results only subList(0, 3) is appended.
        if (list.size > 3) {
            mCourseList.addAll(list.subList(0, 3))
        } else {
            mCourseList.addAll(list)
        }
        mCourseAdapter?.notifyDataSetChanged()
    }

    //对新闻集合进行三条分割
    fun changeData() {
        // Uses the same three-item rule as getComNewsListSuccess, but over mList only. It runs
        // before the adapter exists, so no notify call is needed.
        for (bean in mList) {
            if (bean.id.toString() == articleid) continue
            if (mRecommentList.size == 3) break
            mRecommentList.add(bean)
        }
    }

    private fun setViewData() {
        findViewById<TextView>(R.id.tv_title).text = mData?.title
        // An empty source hides its label; the author label below follows the same rule.
        if ("" == mData?.source) {
            findViewById<TextView>(R.id.tv_from).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_from).text = "来源：" + mData?.source
        }
        if ("" == mData?.author) {
            findViewById<TextView>(R.id.tv_author).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_author).text = "作者：" + mData?.author
        }
        // Each detail load writes a visit record for this article into tb_visit_article.
        val visitContentHisBean = VisitContentHisBean("${mData?.id}",
                "${mData?.comid}",
                "${mData?.title}",
                mData?.articleimage,
                mData?.cominfo?.name,
                mData?.cominfo?.ename,
                mData?.cominfo?.cityid,
                mData?.cominfo?.cityename,
                "")
        dbhelper.insertOrUpdateContent(visitContentHisBean, "tb_visit_article")
        findViewById<TextView>(R.id.tv_time).text = Utility.formatDate2(mData?.publishtime)
        findViewById<TextView>(R.id.tv_introduction).text = mData?.introduction

        // A null body is rendered as an empty page.
        val content = mData?.content ?: ""
        setWebDetail(content)

        // The header stays hidden until getComNewsListSuccess adds at least one recommendation.
        if (mRecommentList.size <= 0) {
            findViewById<TextView>(R.id.tv_recommend).visibility = View.GONE
            findViewById<View>(R.id.divider_recommend).visibility = View.GONE
        }

        // A new adapter over mRecommentList is created on every detail load and bound to the list.
        mRecommendAdapter = ComNewsAdapter1(mRecommentList)
        findViewById<RecyclerView>(R.id.rv_recommend).adapter = mRecommendAdapter
        mRecommendAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
            ) {
                //跳转详情页
                val intent = Intent(this@ComNewsDetailActivity, ComNewsDetailActivity::class.java)
                // The next screen receives the full mList, so it skips fetching the news list. No
                // menu lists or company info are passed, so its menu icon stays hidden.
                intent.putExtra("articleid", mRecommentList[position].id.toString())
                intent.putExtra("list", mList as Serializable)
                intent.putExtra("comename", comename)
                startActivity(intent)
            }
        })
    }

    private fun setWebDetail(content: String) {
        // Content that contains "&lt;" arrives with its markup escaped, so Html.fromHtml first
        // turns it back into tag text before Jsoup parses it; otherwise the content is parsed as
        // HTML directly.
        var doc = if (content.contains("&lt;")) {
            val contentStr = Html.fromHtml(content).toString()
            Jsoup.parse(contentStr)
        } else {
            Jsoup.parse(content)
        }
        // Every img and video gets width 100% and height auto, both as attributes and as inline
        // style, so media scales to the WebView width.
        val images = doc.getElementsByTag("img")
        val videos = doc.getElementsByTag("video")
        if (images.size != 0) {
            for (element in images) {
                element.attr("width", "100%").attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        if (videos.size != 0) {
            for (element in videos) {
                element.attr("width", "100%").attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        // Serialises the whole modified document, including the html, head and body that
        // Jsoup.parse adds.
        val resultStr = doc.toString()
        // The style block in front of the document sets the font size and line height for all
        // elements and the paragraph colour; the base URL is null.
        findViewById<WebView>(R.id.web_newdetail).loadDataWithBaseURL(
                null,
                "<style>* {font-size:16px;line-height:26px;}p {color:#262626;}</style>$resultStr",
                "text/html",
                "utf-8",
                null
        )
    }
}
