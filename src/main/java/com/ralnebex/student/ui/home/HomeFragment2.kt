/*
 * Drives a home screen: it shows the user's interest subjects as tabs and, for the selected tab,
 * loads a banner, a grid of recommended courses, top-five company rankings, news headlines and a
 * paged company list, all placed in the header and footer of the company list's adapter. Data
 * comes through the injected presenter, whose callbacks on this view form a chain: the course
 * result requests news, and the news result requests the first company page, while ranking groups
 * are fetched one subject at a time. The subject list lives in the application object; when it is
 * empty, default subjects are fetched, sent through setUserSubject, read back through
 * getUserSubject and only then shown by refreshData. The filter strings, page counter and rank
 * index are shared state that refreshData and the tab click reset before requesting. EventBus and
 * the chat unread listener are registered in onViewCreated and removed in onDestroy.
 */
package com.ralnebex.student.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectFragment
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.R
import com.ralnebex.student.bean.VisitComHisBean
import com.ralnebex.student.db.VisitComDBHelper
import com.ralnebex.student.mvp.BannerBean2
import com.ralnebex.student.mvp.BannerData
import com.ralnebex.student.mvp.ComListBean2
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.ContentBean
import com.ralnebex.student.mvp.CourseData
import com.ralnebex.student.mvp.CourseItem1
import com.ralnebex.student.mvp.HeadlineBean
import com.ralnebex.student.mvp.HeadlineData
import com.ralnebex.student.mvp.HomeContract2
import com.ralnebex.student.mvp.HomePresenter2
import com.ralnebex.student.mvp.HomeRankBean
import com.ralnebex.student.mvp.InterestBean
import com.ralnebex.student.mvp.RankData
import com.ralnebex.student.mvp.RankItem
import com.ralnebex.student.mvp.RankListBean
import com.ralnebex.student.mvp.SubjectBean
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.ui.ComSubjectDetailActivity
import com.ralnebex.student.ui.OnlineMainActivity
import com.ralnebex.student.ui.company.ComCourseDetailActivity
import com.ralnebex.student.ui.company.ComListActivity2
import com.ralnebex.student.ui.company.CompanyActivity
import com.ralnebex.student.ui.company.RankListActivity
import com.ralnebex.student.utils.EventBusUtil
import com.ralnebex.student.utils.GlideImageLoader
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.EditClassPop
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.UnreadCountChangeListener
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import java.io.Serializable

import kotlinx.android.synthetic.main.home_fragment2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements the presenter's view contract; mPresenter is used from onViewCreated on, so injection
 * and attachment must have happened by then.
 */
class HomeFragment2 : BaseInjectFragment<HomePresenter2>(), HomeContract2.View{

    /**
     * Fills mPresenter through the fragment's injection component; every request below goes
     * through that presenter.
     */
    override fun initInject() {
        fragmentComponent.inject(this)
    }

    /**
     * Attaches this fragment as the view, so results come back through the Success, Fail and
     * showErrorMsg overrides below.
     */
    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * Tabs shown in rv_subject. After refreshData, index 0 is the synthetic 首页 entry and the
     * user's subjects follow; after refreshData or a tab click exactly one entry is marked
     * isSelect.
     */
    var mSubList = ArrayList<InterestBean>()

    /**
     * Built with mSubList itself, so the tabs are updated by clearing and refilling that same list
     * and calling notifyDataSetChanged; assigning a new list object would leave the adapter on the
     * old one.
     */
    private var mSubAdapter : HomeSubAdapter = HomeSubAdapter(mSubList)

    /**
     * Fallback width in pixels until onViewCreated reads the real screen width; the banner height
     * and the course, rank and news adapters are sized from it.
     */
    private var mScreenWidth = 1080

    /**
     * Filter strings sent with the course and company requests and, as codes, with the news
     * request. With 首页 selected they hold every subject joined by '|', otherwise one subject's
     * values; setClassesValue rebuilds them.
     */
    private var mSelectClassenames = ""
    private var mSelectClassecodes = ""

    /**
     * Views from the header layout, bound in onViewCreated after the header is inflated; they stay
     * null before that, hence the safe calls everywhere.
     */
    private var tv_zjg: TextView? = null
    private var tv_zkc: TextView? = null
    private var tv_zxke: TextView? = null
    private var tv_bxk: TextView? = null
    private var banner_home: Banner? = null
    private var layout_indicator: LinearLayout? = null
    private var layout_random: LinearLayout? = null
    private var iv_random: ImageView? = null
    private var rv_cnxx: RecyclerView? = null
    private var rv_ranktop: RecyclerView? = null
    private var layout_headline: LinearLayout? = null
    private var rv_edu_news: RecyclerView? = null
    private var imgDot_banner: ImageView? = null
    /**
     * One indicator dot per banner image, built in getIndexSlideImagesSuccess; index i matches
     * banner page i in onPageSelected.
     */
    private var imageViews_banner: Array<ImageView?>? = null
    /**
     * mBannerList holds the banner entries used for click routing; mImageUrlList holds their paths
     * in the same order for the banner view.
     */
    private var mBannerList = ArrayList<BannerBean2>()
    private var mImageUrlList = ArrayList<String>()
    private var mRecCourseAdapter : HomeRecCourseAdapter? = null
    private var mRecCourseList = ArrayList<CourseItem1>()
    /**
     * Created lazily on the first shuffle click and reused afterwards.
     */
    var mRotateAnim: RotateAnimation? = null

    /**
     * mRankDatas collects every ranking group fetched for the current subjects; mRankDatasTemp is
     * what the rank adapter shows, refilled from mRankDatas either whole or filtered to the
     * selected subject.
     */
    var mRankDatas = ArrayList<HomeRankBean>()
    var mRankDatasTemp = ArrayList<HomeRankBean>()
    private var mRankAdapter : HomeRankAdapter? = null
    /**
     * Starts at 1 because index 0 of mSubList is the 首页 entry, which gets no ranking request; the
     * getRankLists callbacks advance it until the last subject.
     */
    var mCurRankIndex = 1    //当前请求的榜单index

    private var mEduNewsAdapter : EduHeadlineAdapter? = null
    private var mEduNewsList = ArrayList<HeadlineBean>()

    private var mRecComAdapter : HomeRecComAdapter? = null
    private var mRecComList = ArrayList<ComListBean2>()

    /**
     * Company list paging: page is the last page requested, reset to 1 on refresh and tab change;
     * pagesize also drives the load-more check for whether another page may exist.
     */
    private var page = 1
    private var pagesize = 8

    override fun getLayoutId(): Int = R.layout.home_fragment2
    /**
     * Builds the screen, then starts loading. The company RecyclerView carries everything else as
     * header and footer, so the header views must be bound before initListener attaches handlers
     * to them, which is why initListener runs last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)


        // Status bar spacing is applied to top_view_home, with dark status bar icons.
        ImmersionBar.with(this).statusBarView(R.id.top_view_home).statusBarDarkFont(true,0.2f).init()

        Log.d("lff","homefragment2")

        // Stays registered until onDestroy; posted messages arrive in onEvent.
        EventBus.getDefault().register(this)

        rv_subject.adapter = mSubAdapter

        mScreenWidth = ScreenUtils.getScreenWidth()

        // With no chosen city yet, the located city is copied into both the ename and the display
        // name, so later requests use it.
        if(TextUtils.isEmpty(mPreference.cityename)){
            mPreference.cityename = mPreference.cityenameLoc
            mPreference.cityName = mPreference.cityNameLoc
            tv_cityname.text = mPreference.cityNameLoc
        }else{
            tv_cityname.text = mPreference.cityName
        }

        mRecComAdapter = HomeRecComAdapter(mRecComList)
        rv_rec_company.adapter = mRecComAdapter

        //加载footer
        var footerview = LayoutInflater.from(activity).inflate(R.layout.footer_home2, null, false)
        // The footer stays hidden until load-more finds no further page.
        mRecComAdapter?.addFooterView(footerview)
        layout_footer = footerview.findViewById(R.id.layout_footer)
        layout_footer?.visibility = View.GONE

        //加载headerview
        var headerview = LayoutInflater.from(activity).inflate(R.layout.header_home2, null, false)
        mRecComAdapter?.addHeaderView(headerview)

        tv_zjg = headerview?.findViewById(R.id.tv_zjg)
        tv_zkc = headerview?.findViewById(R.id.tv_zkc)
        tv_zxke = headerview?.findViewById(R.id.tv_zxke)
        tv_bxk = headerview?.findViewById(R.id.tv_bxk)
        banner_home = headerview?.findViewById(R.id.banner_home)
        layout_indicator = headerview?.findViewById(R.id.layout_indicator)
        layout_random = headerview?.findViewById(R.id.layout_random)
        iv_random = headerview?.findViewById(R.id.iv_random)
        rv_cnxx = headerview?.findViewById(R.id.rv_cnxx)
        rv_ranktop = headerview?.findViewById(R.id.rv_ranktop)
        layout_headline = headerview?.findViewById(R.id.layout_headline)
        rv_edu_news = headerview?.findViewById(R.id.rv_edu_news)

        // Height is width / 3.6, e.g. 1080 px wide gives a 300 px tall banner.
        banner_home?.layoutParams?.height = (mScreenWidth / 3.6).toInt()
        // Two columns; with the fixed page size of 4 in getCourseList this shows two rows.
        rv_cnxx?.layoutManager = GridLayoutManager(activity,2)
        mRecCourseAdapter = HomeRecCourseAdapter(mRecCourseList, mScreenWidth)
        rv_cnxx?.adapter = mRecCourseAdapter
        // Bound to mRankDatasTemp, not mRankDatas, so tab filtering changes only the shown copy
        // and the full set is kept for the next switch.
        mRankAdapter = HomeRankAdapter(mRankDatasTemp, mScreenWidth)
        rv_ranktop?.adapter = mRankAdapter
        mEduNewsAdapter = EduHeadlineAdapter(mEduNewsList, mScreenWidth)
        rv_edu_news?.adapter = mEduNewsAdapter

        //获取banner
        mPresenter.getIndexSlideImages("IndexSlideImages")

        // Registers for the chat unread count; the same listener is removed in onDestroy by
        // passing false.
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, true)

        //读取我的兴趣列表

        if(BaseApplication.instance.userSubjectList != null){
            // A stored, non-empty subject list is shown at once. Otherwise default subjects are
            // requested; their callback saves them and, through setUserSubjectSuccess and
            // getUserSubjectSuccess, ends in refreshData.
            if(BaseApplication.instance.userSubjectList.size >0){

                refreshData()

            }else{
                //获取默认兴趣列表并查课
                showProgressDialog()
                mPresenter.getDefaultSubject("DefaultSubject")
            }
        }else{
            //获取默认兴趣列表并查课
            showProgressDialog()
            mPresenter.getDefaultSubject("DefaultSubject")
        }

        initListener()
    }

    private fun initListener() {

        //最佳机构
        tv_zjg?.setOnClickListener(object: View.OnClickListener {
            // Passes the current tab list, including the 首页 entry and selection flags, to the
            // company list page.
            override fun onClick(v: View?) {

                //最佳机构
                val intent = Intent(activity, ComListActivity2::class.java)
                intent.putExtra("mSubList", mSubList as Serializable)
                startActivity(intent)
            }

        })
        //最佳课程
        tv_zkc?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                //最佳课程
                val intent = Intent(activity, CourseListActivity::class.java)
                intent.putExtra("mSubList", mSubList as Serializable)
                startActivity(intent)

            }

        })
        //在线课
        tv_zxke?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                //在线课
                val intent = Intent(activity, OnlineMainActivity::class.java)
                startActivity(intent)
            }

        })
        //帮选课
        tv_bxk?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                //帮选课
                val intent = Intent(activity, CommonWebActivity::class.java)
                intent.putExtra("title", "帮选课")
                // The URL is read from the application's privacy policy bean at click time.
                intent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().selectCourse)
                startActivity(intent)
            }

        })

        //切换兴趣点
        mSubAdapter?.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener {
            // Switching tabs resets the company list to page 1 and scrolls to the top before new
            // data arrives, then reloads courses; the company list follows through the course and
            // news callbacks. Rankings are not fetched again: the already collected groups are
            // filtered anew.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {

                val layoutManager = rv_rec_company.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(0, 0)

                page = 1
                layout_footer?.visibility = View.GONE
                // The old list's load-more row asks no page 2 while page 1 loads: that answer would be appended to it.
                mRecComAdapter?.loadMoreEnd(true)
                for(data in mSubList){
                    data.isSelect = false
                }
                // Only the tapped tab stays selected; position indexes mSubList directly because
                // the adapter was built on it.
                mSubList[position].isSelect = true
                mSubAdapter?.notifyDataSetChanged()

                showProgressDialog()

                // Must run after the selection flags change, since it reads isSelect to build the
                // filter strings.
                setClassesValue()
                getCourseList(1)

                // "首页" shows every ranking group. Any other subject shows its own group, if it has
                // one (subjects with fewer than 5 ranked companies have none).
                if(position == 0 && "首页".equals(mSubList[position].name)){
                    mRankDatasTemp.clear()
                    mRankDatasTemp.addAll(mRankDatas)
                    mRankAdapter?.notifyDataSetChanged()
                }else{
                    mRankDatasTemp.clear()
                    mRankDatasTemp.addAll(mRankDatas.filter { it.classename == mSubList[position].ename })
                    mRankAdapter?.notifyDataSetChanged()
                }
            }

        })

        //轮播图监听
        banner_home?.setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Highlights the dot at the selected index and resets all others; nothing happens
            // before the dots exist.
            override fun onPageSelected(position: Int) {
                if(imageViews_banner != null){
                    for(i in imageViews_banner!!.indices) {
                        if (position == i) {
                            imageViews_banner!![i]!!.setBackgroundResource(R.mipmap.home_banner_selected)
                        } else {
                            imageViews_banner!![i]!!.setBackgroundResource(R.mipmap.home_banner_unselect)
                        }
                    }
                }
            }

        })

        //轮播图点击跳转
        banner_home?.setOnBannerListener(object: OnBannerListener {
            // Routes by the entry's flags: a native entry with adjustmentType 1 opens a company
            // page, 2 opens a headline detail with the current class codes, and any other entry,
            // native or not, opens its uri in the web page.
            override fun OnBannerClick(position: Int) {
                if(mBannerList[position].isNativeUri && mBannerList[position].adjustmentType == 1){
                    val intent = Intent(activity, CompanyActivity::class.java)
                    intent.putExtra("comename", mBannerList[position].comename)
                    startActivity(intent)
                }else if(mBannerList[position].isNativeUri && mBannerList[position].adjustmentType == 2){
                    val intent = Intent(activity, EduHeadlineDetailActivity::class.java)
                    intent.putExtra("id", mBannerList[position].toutiaoNewsId)
                    intent.putExtra("classcode", mSelectClassecodes)
                    startActivity(intent)
                }else{
                    val intent = Intent(activity, CommonWebActivity::class.java)
                    intent.putExtra("title", mBannerList[position].uriTitle)
                    intent.putExtra("url", mBannerList[position].uri)
                    startActivity(intent)
                }
            }

        })

        //随机换一批点击
        layout_random?.setOnClickListener(object: View.OnClickListener {
            // The button stays disabled until stopAnim runs from the course callback or
            // showErrorMsg, so repeated taps do not stack requests; israndom 1 is the same value
            // refreshData and tab clicks pass.
            override fun onClick(v: View?) {
                layout_random?.isEnabled = false
                startAnim()
                getCourseList(1)
            }

        })

        //推荐课程列表点击
        mRecCourseAdapter?.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener{
            // position indexes mRecCourseList, the list the course adapter was built with.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val intent = Intent(activity, ComCourseDetailActivity::class.java)
                intent.putExtra("productid",mRecCourseList[position].id)
                intent.putExtra("comename",mRecCourseList[position].companyename)
                startActivity(intent)
            }

        })

        //榜单点击
        mRankAdapter?.setOnItemClick(object: HomeRankAdapter.onItemRecyItemClick{
            // Builds the RankItem passed to the company page; its title joins city, class, list
            // type and place, e.g. city C, class K, rankingtype 2, ranking 3 gives CK评价榜第3名, while
            // any other rankingtype gives 人气榜. The visit is recorded before navigating.
            override fun comItemClick(parentPos: Int, pos: Int) {
                val rankItem = RankItem(mPreference.cityename, mPreference.cityName, mRankDatasTemp[parentPos].classename, mRankDatasTemp[parentPos].classname, 0, mRankDatasTemp[parentPos].ranklist[pos].comename, mPreference.cityName + mRankDatasTemp[parentPos].classname + (if(mRankDatasTemp[parentPos].ranklist[pos].rankingtype == 2) "评价榜" else "人气榜") + '第'+mRankDatasTemp[parentPos].ranklist[pos].ranking+'名', mRankDatasTemp[parentPos].ranklist[pos].ranking, mRankDatasTemp[parentPos].ranklist[pos].rankingtype)
                saveToDb(mRankDatasTemp[parentPos].ranklist[pos])
                val intent = Intent(activity, CompanyActivity::class.java)
                intent.putExtra("comename", mRankDatasTemp[parentPos].ranklist[pos].comename)
                intent.putExtra("rankItem", rankItem as Serializable)
                startActivity(intent)
            }

            // Opens the full ranking for this group; the RankItem carries an empty company and
            // title with ranking and type 1. Coordinates go as lat_long only when both are known,
            // otherwise as an empty string.
            override fun rankAllClick(pos: Int) {
                val rankItem = RankItem(mPreference.cityename, mPreference.cityName, mRankDatasTemp[pos].classename, mRankDatasTemp[pos].classname, 0, "", "", 1, 1)
                val intent = Intent(activity, RankListActivity::class.java)
                intent.putExtra("rankItem", rankItem as Serializable)
                if("" == mPreference.curLati || "" == mPreference.curLongi){
                    intent.putExtra("coordinate", "")
                }else{
                    intent.putExtra("coordinate",mPreference.curLati + "_" + mPreference.curLongi)
                }
                startActivity(intent)
            }

        })

        //资讯点击
        mEduNewsAdapter?.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener {
            // The current class codes go along so the detail page uses the same filter.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val intent = Intent(activity, EduHeadlineDetailActivity::class.java)
                intent.putExtra("id", mEduNewsList[position].id)
                intent.putExtra("classcode", mSelectClassecodes)
                startActivity(intent)
            }

        })

        //点击资讯更多
        layout_headline?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, EduHeadlineListActivity::class.java)
                intent.putExtra("classcode", mSelectClassecodes)
                startActivity(intent)
            }

        })

        //加载更多
        mRecComAdapter?.setOnLoadMoreListener(object: BaseQuickAdapter.RequestLoadMoreListener{
            // A size that is a non-zero multiple of pagesize means the last page came back full,
            // so the next page is requested: 16 items ask for page 3. 13 items, or none, mean no
            // more pages, so loading ends and the footer shows.
            override fun onLoadMoreRequested() {
                if(mRecComList.size != 0 && mRecComList.size % pagesize == 0){
                    page++
                    getComList()
                }else{
                    mRecComAdapter?.loadMoreEnd(true)
                    layout_footer?.visibility = View.VISIBLE
                }
            }

        }, rv_rec_company)

        //机构点击
        mRecComAdapter?.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener {
            // Records the visit first; the rankItem extra is added only when the company carries
            // one, and the current class names go along as rankClassename.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                saveToDb2(mRecComList[position])
                val intent = Intent(activity, CompanyActivity::class.java)
                intent.putExtra("comename", mRecComList[position].ename)
                if(mRecComList[position].rankItem != null){
                    intent.putExtra("rankItem", mRecComList[position].rankItem as Serializable)
                }
                intent.putExtra("rankClassename", mSelectClassenames)
                startActivity(intent)
            }

        })

        //机构中点击榜单和评论
        mRecComAdapter?.setOnRecyclerClick(object: HomeRecComAdapter.OnRecyclerClick {
            // Uses the company's own rankItem; coordinates follow the same rule as rankAllClick.
            override fun toRankClick(pos: Int) {
                val intent = Intent(activity, RankListActivity::class.java)
                intent.putExtra("rankItem", mRecComList[pos].rankItem as Serializable)
                if("" == mPreference.curLati || "" == mPreference.curLongi){
                    intent.putExtra("coordinate", "")
                }else{
                    intent.putExtra("coordinate",mPreference.curLati + "_" + mPreference.curLongi)
                }
                startActivity(intent)
            }

            // Builds the arguments for the subject detail page: an empty menu list and a tab list
            // that ends up holding one 校区 tab with id 8. Only the company's name, cover url, ename
            // and id fill VideoCompanyInfo; the page is started for a result with request code
            // 1110.
            override fun toCommentClick(pos: Int) {
                val subject_list  = ArrayList<ComTabBean>()
                val mData = mRecComList[pos]

                val subjects = ArrayList<ComTabBean>()
                if(subjects.size <= 0){
                    subjects.add(ComTabBean(8,"校区",false))
                }else{
                    var contianXiaoqu = false
                    for(bean in subjects){
                        if(bean.name.equals("校区")){
                            contianXiaoqu = true
                        }
                    }
                    if(!contianXiaoqu){
                        subjects.add(ComTabBean(8,"校区",false))
                    }
                }

                val courseInfo = VideoCompanyInfo(
                    mData.name,
                    mData.company_cover?.imageurl,
                    "",
                    mData.ename,
                    mData.id,null,
                    null,
                    0,
                    0,
                    "",
                    ""
                )


                val intent = Intent(activity, ComSubjectDetailActivity::class.java)
                intent.putExtra("videoCompanyInfo", courseInfo as Serializable)
                intent.putExtra("subject_type", 4)
                intent.putExtra("currentSchoolPos",0)
                intent.putExtra("subject_menu_list", subject_list as Serializable)
                intent.putExtra("subject_list",subjects as Serializable)
                intent.putExtra("sb", "")
                startActivityForResult(intent, 1110)
            }

        })

        //点击兴趣编辑
        iv_edit_class.setOnClickListener(object: View.OnClickListener {
            // Opens the interest editor popup anchored on the root layout; finishClick keeps the
            // interface's default behavior and overflowToast shows the given tip.
            override fun onClick(v: View?) {
                var mEditClassPop = EditClassPop(activity!!, layout_home2)
                mEditClassPop.setOnMySubjectChangeListener(object : EditClassPop.SubjectChangeListener{
                    override fun finishClick(subjectcode: String) {
                        super.finishClick(subjectcode)
                    }

                    override fun overflowToast(tip: String) {
                        ToastUtils.showShort(tip)
                    }
                })
            }

        })

        layout_news.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                //消息
                val intent = Intent(activity, NewsActivity::class.java)
                startActivity(intent)

            }

        })

        layout_chat.setOnClickListener(object: View.OnClickListener {
            // Records an analytics event, then opens the chat window with a fixed source and
            // group.
            override fun onClick(v: View?) {
                //在线咨询
                MobclickAgent.onEvent(activity, "Shouye_dingbu_zaixianzixun")
                val source = ConsultSource("https://service.example", "客服", "custom information string")
                source.groupId = 480839485
                Unicorn.openServiceActivity(
                    context,  // 上下文
                    "示例客服",  // 聊天窗口的标题
                    source // 会话来源，包含url、sourceTitle、customInfo等信息
                )
            }

        })

        layout_search.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                //搜索
                val intent = Intent(activity, SearchActivity::class.java)
                intent.putExtra("searchType", "1")
                startActivity(intent)
            }

        })

        // Opens city selection for a result with request code 271.
        layout_cityname?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, SelectCityActivity::class.java)
                startActivityForResult(intent, 271)
            }

        })
    }

    /**
     * Rebuilds the tabs from the application's subject list and reloads everything for the 首页 tab:
     * courses, which chain to news and companies, then all ranking groups one by one from index 1.
     * Resetting page and ending load-more keeps the old list from requesting further pages during
     * the reload.
     */
    fun refreshData(){
        showProgressDialog()
        // The beans added here are the application's own objects, so clearing their flags also
        // clears them there; the 首页 entry is then inserted selected at index 0.
        mSubList.clear()
        mSubList.addAll(BaseApplication.instance.userSubjectList)
        for(data in mSubList){
            data.isSelect = false
        }
        mSubList.add(0, InterestBean("","","首页",true))
        mSubAdapter?.notifyDataSetChanged()
        rv_subject.scrollToPosition(0)
        setClassesValue()
        getCourseList(1)

        mCurRankIndex = 1
        page = 1
        mRecComAdapter?.loadMoreEnd(true)

        // Collected groups are dropped so getRankListsSuccess rebuilds them from scratch.
        mRankDatas.clear()
        getRankData()
    }

    /**
     * With 首页 selected and at least one other entry, joins every non-empty ename and code with a
     * trailing '|': subjects art/01 and ball/02 give art|ball| and 01|02|. Otherwise the selected
     * entry's values are taken; with nothing selected the previous strings stay.
     */
    private fun setClassesValue(){
        if(mSubList[0].isSelect && mSubList.size > 1){
            mSelectClassenames = ""
            mSelectClassecodes = ""
            for(bean in mSubList){
                if("".equals(bean.ename)){
                    continue
                }
                mSelectClassenames = mSelectClassenames + bean.ename + "|"
                mSelectClassecodes = mSelectClassecodes + bean.code + "|"
            }
        }else{
            for(bean in mSubList){
                if(bean.isSelect){
                    mSelectClassenames = bean.ename
                    mSelectClassecodes = bean.code
                }
            }
        }
    }

    /**
     * Recreated on each save and closed right after, so no helper is held between visits.
     */
    private var dbhelper: VisitComDBHelper? = null
    private var savehisBean: VisitComHisBean? = null
    /**
     * Bound in onViewCreated; shown when load-more ends and hidden again on a tab change.
     */
    private var layout_footer: LinearLayout? = null

    /**
     * Stores a visit entry for a ranked company in visit_company through insertOrUpdate, with the
     * day from Utility and the label items as their toString text.
     */
    private fun saveToDb(mData: RankListBean){
        dbhelper = VisitComDBHelper(activity)
        savehisBean =
            VisitComHisBean(
                mData?.company_id.toString(),
                mData?.comname,
                mData?.picurl,
                mData?.score,
                "1",
                Utility.getDay(),
                mData?.labelItems.toString(),
                mData?.comename
            )
        dbhelper?.insertOrUpdate(savehisBean, "visit_company")
        dbhelper?.close()
    }

    /**
     * Same as saveToDb, but fills the entry from a company-list item: id, name, cover image url,
     * score and ename.
     */
    private fun saveToDb2(mData: ComListBean2){
        dbhelper = VisitComDBHelper(activity)
        savehisBean =
            VisitComHisBean(
                mData?.id.toString(),
                mData?.name,
                mData?.company_cover?.imageurl,
                mData?.score,
                "1",
                Utility.getDay(),
                mData?.labelItems.toString(),
                mData?.ename
            )
        dbhelper?.insertOrUpdate(savehisBean, "visit_company")
        dbhelper?.close()
    }

    /**
     * Runs for every EventBusUtil posted while registered. msgStr is stored as subjectcode before
     * dispatch, so 273 sends it as the new subject codes and setUserSubjectSuccess may save it
     * later; 274 just rebuilds the screen.
     */
    @Subscribe
    fun onEvent(event: EventBusUtil) {
        val msgWhat: Int = event.getMsgWhat()
        val msgStr: String = event.getMsgStr()
        subjectcode = msgStr

        when (msgWhat) {
            273 ->{
                //修改我的兴趣
                if(activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)?.getBoolean("isLogin", false) ?: false){
                    val passport = ToolsUtil.getInstance().getPassport(activity)
                    mPresenter.setUserSubject("SetUserSubject", passport, subjectcode)
                }else{
                    val silencepassport = ToolsUtil.getInstance().getSilencepassport(activity)
                    mPresenter.setUserSubject("SetUserSubject", silencepassport, subjectcode)

                }
            }
            274 -> refreshData()
        }
    }

    /**
     * Spins the shuffle icon around its center, one turn from 0 to 359 degrees every 1200 ms,
     * repeating until stopAnim clears it.
     */
    private fun startAnim(){
        if(mRotateAnim == null){
            mRotateAnim = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 1200
                interpolator= LinearInterpolator()
                repeatCount = Animation.INFINITE
                fillAfter = true
                startOffset = 10
            }
        }
        iv_random?.startAnimation(mRotateAnim);
    }

    /**
     * Also re-enables the shuffle button that its click handler disabled.
     */
    private fun stopAnim(){
        iv_random?.clearAnimation()
        layout_random?.isEnabled = true
    }
    /**
     * 获取课程列表
     */
    private fun getCourseList(israndom: Int?){
        // Always asks for page 1 with 4 items, filtered by city, the current class names and the
        // lat_long coordinate; the result lands in getCourseListsSuccess.
        mPresenter.getCourseLists(
            module = "CourseLists",
            cityename = mPreference.cityename,
            classename = mSelectClassenames,
            parameterename = "",
            serviceid = null,
            comename = null,
            word = null,
            length = null,
            order = null,
            coordinate = mPreference.curLati + "_" + mPreference.curLongi,
            labelename = null,
            pagesize = 4,
            page = 1,
            israndom = israndom
        )
    }

    /**
     * 获取榜单
     */
    private fun getRankData() {
        // Requests the ranking for the subject at mCurRankIndex with ranktype 1; does nothing when
        // there is no subject besides 首页 or the index has passed the end, which ends the chain.
        if (mSubList.size > 1 && mCurRankIndex < mSubList.size) {
            mPresenter.getRankLists(
                module = "OrganizationRankLists",
                cityename = mPreference.cityename,
                classename = mSubList[mCurRankIndex].ename,
                areaename = null,
                ranktype = 1,
                coordinate = null
            )
        }
    }

    /**
     * 获取资讯列表
     */
    private fun getNews(){
        // Uses the passport when it is non-empty, otherwise the silent passport if the
        // silent-login flag is set. With neither, no news request is sent, and since the company
        // list is requested from the news callback, it is not loaded either.
        if(!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(activity))){
            Log.e("login---", "账号登录")
            val passport = ToolsUtil.getInstance().getPassport(activity)
            mPresenter.getAppTouTiaoNewsLists("AppTouTiaoNewsLists", passport, mSelectClassecodes, null, null)
        }else if(activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)?.getBoolean("isSilenceLogined", false) ?: false){
            Log.e("login---", "静默登录")
            val silencepassport = ToolsUtil.getInstance().getSilencepassport(activity)
            mPresenter.getAppTouTiaoNewsLists("AppTouTiaoNewsLists", silencepassport, mSelectClassecodes, null, null)
        }
    }

    /**
     * 获取机构列表
     */
    private fun getComList(){
        // Requests the current page with pagesize items for the current city, class names and
        // coordinate; results arrive in getComLists2Success.
        mPresenter.getComLists2(
            "ComLists",
            pagesize,
            page,
            mPreference.cityename,
            mSelectClassenames,
            null,
            null,
            null,
            null,
            mPreference.curLati + "_" + mPreference.curLongi,
            null,
            null,
            3
        )
    }

    /**
     * Asks for the message read state with the chosen passport and the device IP; skipped when
     * that passport is null or empty.
     */
    fun reGetUnReadNum(){
        //获取消息的未读状态
        if(activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)?.getBoolean("isLogin", false) ?: false){
            val passport = ToolsUtil.getInstance().getPassport(activity)
            if(passport != null && !passport.equals("")){
                val ip = Utility.getIpAddress()
                mPresenter.getUserMsgHaveRead("UserPushMessageHaveRead", passport, ip)
            }
        }else{
            val silencepassport = ToolsUtil.getInstance().getSilencepassport(activity)
            if(silencepassport != null && !silencepassport.equals("")){
                val ip = Utility.getIpAddress()
                mPresenter.getUserMsgHaveRead("UserPushMessageHaveRead", silencepassport, ip)
            }
        }

    }

    /**
     * Appends the Android banner entries, then builds one dot per entry with a 3 dp right margin,
     * the first shown selected, and starts the banner with a 5 second delay. With no entries the
     * banner is left unstarted.
     */
    override fun getIndexSlideImagesSuccess(data: BannerData) {
        mBannerList.addAll(data.Android)
        if(mBannerList.size > 0){
            layout_indicator?.removeAllViews()
            imageViews_banner = arrayOfNulls(mBannerList.size)
            for(i in 0 until mBannerList.size){
                mImageUrlList.add(mBannerList[i].path)
                imgDot_banner = ImageView(activity)
                val params =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                params.setMargins(
                    0,
                    0,
                    ConvertUtils.dp2px(3f).toInt(),
                    0
                )
                imgDot_banner?.layoutParams = params
                //为小园点设置图片
                imageViews_banner!![i] = imgDot_banner
                //设置只显示第一个，显示默认图片
                if (i == 0) {
                    imageViews_banner!![i]!!.setBackgroundResource(R.mipmap.home_banner_selected)
                } else {
                    imageViews_banner!![i]!!.setBackgroundResource(R.mipmap.home_banner_unselect)
                }
                //将小圆点添加到布局中
                layout_indicator?.addView(imageViews_banner!![i])
            }
            // Paths are passed in the same order as the dots, so page index and dot index agree.
            banner_home?.setImages(mImageUrlList)
                ?.setImageLoader(GlideImageLoader())
                ?.setDelayTime(5000)
                ?.start()
        }

    }

    /**
     * Replaces the course grid, ends the shuffle spin and the progress dialog, then requests the
     * news, which in turn leads to the company list.
     */
    override fun getCourseListsSuccess(data: CourseData) {
        mRecCourseList.clear()
        mRecCourseList.addAll(data.data)
        mRecCourseAdapter?.notifyDataSetChanged()
        stopAnim()
        dismissProgressDialog()

        getNews()
    }

    /**
     * Keeps a group only when at least 5 entries came back, trimmed to the first 5. At the last
     * subject the groups go to the adapter; otherwise the next subject is requested. E.g. tabs 首页,
     * A, B: A at index 1, then B at index 2, then publish.
     */
    override fun getRankListsSuccess(data: RankData) {
        if(data.data.size >= 5){
            mRankDatas.add(HomeRankBean(mSubList[mCurRankIndex].name, mSubList[mCurRankIndex].ename, data.data.subList(0,5)))
        }
        if(mCurRankIndex >= mSubList.size - 1) {
            mRankDatasTemp.clear()
            mRankDatasTemp.addAll(mRankDatas)
            mRankAdapter?.notifyDataSetChanged()
        }else{
            mCurRankIndex++
            getRankData()
        }
    }

    /**
     * A failed subject is skipped: the index moves on, and once it passes the end the groups
     * gathered so far are published.
     */
    override fun getRankListsFail() {
        mCurRankIndex++
        if(mCurRankIndex >= mSubList.size){
            mRankDatasTemp.clear()
            mRankDatasTemp.addAll(mRankDatas)
            mRankAdapter?.notifyDataSetChanged()
        }else{
            getRankData()
        }
    }

    /**
     * Replaces the headlines, then requests the company list for the current page.
     */
    override fun getAppTouTiaoNewsListsSuccess(data: HeadlineData) {
        mEduNewsList.clear()
        mEduNewsList.addAll(data.data)
        mEduNewsAdapter?.notifyDataSetChanged()
        getComList()
    }

    /**
     * Page 1 clears the list and rebinds it to the adapter; later pages append. loadMoreComplete
     * lets the adapter ask for the next page again.
     */
    override fun getComLists2Success(list: List<ComListBean2>) {
        if(page == 1){
            mRecComList.clear()
            mRecComAdapter?.setNewData(mRecComList)
        }
        mRecComList.addAll(list)
        mRecComAdapter?.loadMoreComplete()
        mRecComAdapter?.notifyDataSetChanged()
        dismissProgressDialog()
    }

    private var subjectcode = ""

    /**
     * After the subjects are set, reads them back with the same passport choice; on the silent
     * path the codes are also stored in the application.
     */
    override fun setUserSubjectSuccess() {
        if(activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)?.getBoolean("isLogin", false) ?: false){
            val passport = ToolsUtil.getInstance().getPassport(activity)
            mPresenter.getUserSubject("UserSubject", passport)
        }else{
            val silencepassport = ToolsUtil.getInstance().getSilencepassport(activity)
            mPresenter.getUserSubject("UserSubject", silencepassport)
            BaseApplication.instance.saveSilenceSubjectcode(subjectcode)
        }
    }

    /**
     * Converts the returned subjects to unselected tabs, stores them in the application and
     * rebuilds the screen through refreshData.
     */
    override fun getUserSubjectSuccess(list: List<SubjectBean>) {
        val mList = ArrayList<InterestBean>()
        for(data in list){
            mList.add(InterestBean(data.class_id, data.class_ename, data.class_name, false))
        }

        BaseApplication.instance.setUserSubjectList(mList)

        refreshData()

        mSubAdapter?.notifyDataSetChanged()
    }

    /**
     * Stores the defaults, joins their codes with a trailing '|' into subjectcode (codes 01 and 02
     * give 01|02|) and sets them; on the silent path no request is sent when the silent passport
     * is null, so refreshData is not reached.
     */
    override fun getDefaultSubjectSuccess(list: List<InterestBean>) {
        dismissProgressDialog()
        BaseApplication.instance.setUserSubjectList(list)
        subjectcode = ""
        for(data in list){
            subjectcode = subjectcode + data.code + "|"
        }

        if(activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)?.getBoolean("isLogin", false) ?: false){
            val passport = ToolsUtil.getInstance().getPassport(activity)
            mPresenter.setUserSubject("SetUserSubject", passport, subjectcode)
        }else{
            val silencepassport = ToolsUtil.getInstance().getSilencepassport(activity)
            if(silencepassport != null){
                mPresenter.setUserSubject("SetUserSubject", silencepassport, subjectcode)
            }
        }
    }

    /**
     * The badge is shown when hasread is true and hidden otherwise.
     */
    override fun getUserMsgHaveReadSuccess(data: ContentBean) {
        if (data.hasread) {
            tv_msg_unread.visibility = View.VISIBLE
        } else {
            tv_msg_unread.visibility = View.INVISIBLE
        }
    }

    /**
     * Shows the message and ends every pending indicator. A failed load-more rolls page back, e.g.
     * from 3 to 2, so the next attempt asks for page 3 again, and loadMoreFail marks the load-more
     * row as failed.
     */
    override fun showErrorMsg(code: Int, msg: String) {
        ToastUtils.showShort(msg)
        dismissProgressDialog()
        stopAnim()
        if(mRecComAdapter?.isLoading == true && page > 1){
            page--
            mRecComAdapter?.loadMoreFail()
        }
    }

    /**
     * Shows the unread chat count as a number when it is positive and hides the badge at zero.
     */
    private val mUnreadCountListener =
        UnreadCountChangeListener { count ->
            if (count > 0) {
                tv_chat_unread.visibility = View.VISIBLE
                tv_chat_unread.text = count.toString()
            } else {
                tv_chat_unread.visibility = View.INVISIBLE
            }
        }






    /**
     * Refreshes the message badge each time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        reGetUnReadNum()
    }


    /**
     * Banner auto-play runs only while the fragment is started; onStop pauses it.
     */
    override fun onStart() {
        super.onStart()
        banner_home?.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        banner_home?.stopAutoPlay()
    }

    /**
     * Undoes both registrations from onViewCreated; without the EventBus unregister the destroyed
     * fragment would keep receiving events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, false)
    }
}
