package com.ralnebex.student.ui.company

import android.Manifest.permission
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.ComBriefFeatureAdapter
import com.ralnebex.student.adapter.ComCourseGridAdapter
import com.ralnebex.student.adapter.ComRightsAdapter
import com.ralnebex.student.adapter.CompanyVideoListAdapter
import com.ralnebex.student.adapter.FavourActAdapter
import com.ralnebex.student.bean.ComCourseDataCompare
import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.bean.TabEntity
import com.ralnebex.student.bean.VisitComHisBean
import com.ralnebex.student.db.VisitComDBHelper
import com.ralnebex.student.evenbus.EventMessage
import com.ralnebex.student.listener.OnCallbackClickListener
import com.ralnebex.student.listener.OnDialogClickListener
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.listener.OneKeyLoginListener
import com.ralnebex.student.listener.TrafficCallbackListener
import com.ralnebex.student.listener.VideoFlag
import com.ralnebex.student.mvp.CollectResult
import com.ralnebex.student.mvp.ComAcListBean
import com.ralnebex.student.mvp.ComActCountResult
import com.ralnebex.student.mvp.ComComment
import com.ralnebex.student.mvp.ComCommentListBean
import com.ralnebex.student.mvp.ComCourseBean
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.ComIntroductionBean
import com.ralnebex.student.mvp.ComKnowledgeListBean
import com.ralnebex.student.mvp.ComListBean2
import com.ralnebex.student.mvp.ComNewsListBean
import com.ralnebex.student.mvp.ComRecommendBean
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.mvp.ComTruePrice
import com.ralnebex.student.mvp.ComTruePriceListBean
import com.ralnebex.student.mvp.CommentImage
import com.ralnebex.student.mvp.CompanyContract
import com.ralnebex.student.mvp.CompanyPresenter
import com.ralnebex.student.mvp.LabelItemTag
import com.ralnebex.student.mvp.MyComCourtesyBean
import com.ralnebex.student.mvp.MyRightsCourtesyBean
import com.ralnebex.student.mvp.PhotoImg
import com.ralnebex.student.mvp.Product
import com.ralnebex.student.mvp.RankItem
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.mvp.VideoGroup
import com.ralnebex.student.mvp.VideoSchool
import com.ralnebex.student.ui.CollectRecordActivity
import com.ralnebex.student.ui.ComSubjectDetailActivity
import com.ralnebex.student.ui.CorrectWrongActivity
import com.ralnebex.student.ui.MyCourtesyDetailActivity
import com.ralnebex.student.ui.PlayVideoActivity
import com.ralnebex.student.utils.DownloadUtil
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.DZStickyNavLayouts
import com.ralnebex.student.view.FontIconView
import com.ralnebex.student.view.LoadingButton
import com.ralnebex.student.view.MoneyScrollTextView
import com.ralnebex.student.view.MyWebView
import com.ralnebex.student.view.ShareComPop
import com.umeng.analytics.MobclickAgent
import com.wx.wheelview.widget.WheelView
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.company_activity_company.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import kotlin.math.abs

/**
 * 机构页
 * 公司首页.
 * Screen for one company. The presenter callbacks chain, so each success handler also fills tabs
 * shared across sections, and the comment result starts the introduction request.
 */
class CompanyActivity : BaseInjectActivity<CompanyPresenter>(),
    CompanyContract.View, PermissionUtils.SimpleCallback, OnVideoClickListener {

    private var bitmap: BitmapDescriptor? = null
    /**
     * Built in getComDetailSuccess only when the company has school videos, and filled later by
     * getComSchoolListSuccess with at most ten of them. Every use goes through ?., so for a
     * company without videos those calls do nothing.
     */
    private var companyVideoAdapter: CompanyVideoListAdapter? = null
    /**
     * Location string for the school list request, the rank list and the activity detail screens.
     * It is "latitude_longitude" after a fix, an empty string after a location error, and null
     * until the location listener first runs.
     */
    private var coordinate: String? = null
    /**
     * Coupon popup built by showGetCouponsPop; its dismiss listener restores the window alpha and
     * removes the countdown runnable.
     */
    private var couponsPop: PopupWindow? = null
    /**
     * Last successful location fix, read by getBusTime and getDrivdingTime as the route origin; it
     * stays null until MyLocationListenner gets a fix.
     */
    private var curLocation: BDLocation? = null
    /**
     * Shared by both near-school buttons, so an accepted tap on either one blocks taps on both for
     * the next second.
     */
    private var lastClickTime = 0L
    /**
     * Set only when startLocation has to ask for the location permissions, so onGranted starts
     * location only for a grant that followed such a request.
     */
    private var locationTag = false
    private val PERMISSIONS_CALL = arrayOf(permission.CALL_PHONE)
    /**
     * All four must be granted before initLocation runs on API 23 and above. INTERNET and
     * ACCESS_NETWORK_STATE are normal permissions granted at install, so only the two location
     * entries can trigger a prompt.
     */
    private val PERMISSIONS_LOCATION = arrayOf(
        permission.ACCESS_NETWORK_STATE,
        permission.INTERNET,
        permission.ACCESS_COARSE_LOCATION,
        permission.ACCESS_FINE_LOCATION,
    )
    /**
     * Company id from the companyUqId extra; when the extra is absent, getComDetailSuccess fills
     * it from the detail's id.
     */
    private var companyID: String? = null
    /**
     * Class and area names sent with the rank request when no rankItem extra is given; either may
     * be null.
     */
    private var rankClassename: String? = null
    private var rankAreaename: String? = null
    /**
     * Rank shown on tv_rank and passed to RankListActivity. It comes from the rankItem extra or
     * from the first entry of getOrganizationRankSuccess, which also composes its title.
     */
    private var rankItem: RankItem? = null
    /**
     * Company key read once from the comename extra. Nearly every presenter request is keyed by
     * it; when it is null the detail request in onCreate is not sent, so the request chain never
     * starts.
     */
    private val comename: String? by lazy { intent.getStringExtra("comename") }
    /** 所有标题内容  */
    private var mTabList = ArrayList<ComTabBean>()

    /**
     * 包含资料 课程 名师的标题
     */
    private var mSubjectMenuList = ArrayList<ComTabBean>()

    //学科列表
    private var mSubjectList = ArrayList<ComTabBean>()
    /**
     * Tab strip adapter over mTabList itself, so success handlers add entries to mTabList and then
     * call notifyDataSetChanged to show them.
     */
    private val mTabAdapter = ComTabAdapter(mTabList)
    private var mPhotoList = ArrayList<PhotoImg>()
    private var mPhotoList1 = ArrayList<PhotoImg>()
    private var mAcHotSubOriList = ArrayList<ComAcListBean>()
    private var mAcSubFavourOriList = ArrayList<ComAcListBean>()
    private var mAcOriList = ArrayList<ComAcListBean>()
    private var mAcRawList = ArrayList<ComAcListBean>()
    private var mAcList = ArrayList<ComAcListBean>()
    private var mAcAllList = ArrayList<ComAcListBean>()
    private var mAcAllList_hot = ArrayList<ComAcListBean>()
    /**
     * Seconds left before the verification code can be requested again; runnable counts it down
     * and sets it back to 60 when it reaches zero.
     */
    private var count = 60
    /**
     * Handler bound to the main looper, since the activity's fields are initialised on the main
     * thread; it drives the countdown, and the coupon popup removes runnable from it when it
     * closes.
     */
    private val timeHandler = Handler()

    // Counts down the resend delay of the verification code button
    internal var runnable: Runnable = object : Runnable {
        // getCodeSuccess posts this once and it then reposts itself every second. The first run
        // shows 59 and the sixtieth shows 0. The run after that finds 0, re-enables the button and
        // restores 60 without posting again, so the next request starts a fresh minute.
        override fun run() {
            if (count == 0) {
                timeHandler.removeCallbacks(this)
                mGetCodeTv?.text = "获取验证码"
                mGetCodeTv?.isEnabled = true
                mGetCodeTv?.setTextColor(resources.getColor(R.color.blue_1a))
                count = 60
            } else {
                count--
                mGetCodeTv?.text = count.toString() + "秒重新发送"
                timeHandler.postDelayed(this, 1000L)
            }
        }
    }
    /**
     * Photo strip adapter holding at most nine entries of mPhotoList. Its positions are also
     * indexes into mPhotoList because it shows a prefix of that list, which the item click relies
     * on.
     */
    private var mPhotoAdapter: ComPhotoAdapter? = null
    private var mAcAdapter: ComAcAdapter? = null
    private var mCourseAdapter: ComCourseGridAdapter? = null
    /**
     * Course group tabs over mGroupList; a tap rebuilds mCurCourseList from the chosen group.
     */
    private var mCourseTabAdapter: ComCourseTabAdapter? = null
    private var mComRightsAdapter: ComRightsAdapter? = null
    /**
     * Activity list adapter; positions it reports are used as indexes into mAcOriList by
     * onFavourItemClick.
     */
    private var mFavourAdapter: FavourActAdapter? = null
    private var mFriendLookComAdapter: ComFriendLookAdapter? = null
    private var mNewsAdapter: ComNewsAdapter? = null
    private var mTeacherAdapter: ComTeacherAdapter? = null
    private var mSchoolAdapter: ComSchoolAdapter? = null
    /**
     * Map of the school section, taken from bmapView_school in onCreate. addMarker draws the
     * school markers on it and the location listener draws the user's position.
     */
    private var mBaiduMap: BaiduMap? = null
    /**
     * Created anew by each initLocation call and stopped by the listener after its first non-null
     * result.
     */
    private var mLocClient: LocationClient? = null
    /**
     * Company detail from getComDetailSuccess. Many handlers and click paths dereference it with
     * !!, so they must not run before that callback has arrived.
     */
    private var mData: ComDetailBean? = null
    /**
     * Views of the coupon popup, looked up each time showGetCouponsPop inflates it, so the SMS and
     * coupon callbacks update whichever popup was shown last.
     */
    private var mCodeEdt: EditText? = null
    private var mPhoneEdt: EditText? = null
    private var mGetCodeTv: TextView? = null
    private var mSelectCourseTv: TextView? = null
    private var mOkBtn: LoadingButton? = null
    private var mEdtContentLayout: LinearLayout? = null
    private var mSuccessLayout: LinearLayout? = null
    private var mPopupView: View? = null
    /**
     * Product id picked in the course wheel; sent as 0 with the coupon request when nothing was
     * picked.
     */
    private var mSelectAcCourseid: Int? = null
    /**
     * Activity id sent with the coupon request, set when a row of mAcAdapter is tapped; sent as 0
     * when unset.
     */
    private var mSelectAcId: Int? = null
    /**
     * Position of the selected school marker; addMarker centres the map on it at zoom 14.5.
     */
    private var mSelectPoint: LatLng? = null
    /**
     * Whether the collapsed-header status bar style is active, so ImmersionBar is re-initialised
     * only when the app bar crosses the threshold and not on every offset change.
     */
    private var mIsWhiteBgTitle = false
    private var myRightsCourtesyBean: MyRightsCourtesyBean? = null
    private var progress: ProgressBar? = null
    private var text: TextView? = null
    private var text1: TextView? = null

    /**
     * Full measured height of the introduction block, taken 500 ms after the HTML loads; the
     * expand toggle restores the block to this height.
     */
    private var webHeight = 0
    /**
     * Tracks the tab strip's scrolled style so mTabAdapter.setWhiteBgFlag is called only when the
     * style actually changes.
     */
    private var whiteBgFlag = false
    /**
     * Products of the tapped activity, shown in the course wheel and passed to the activity detail
     * screen; entries are appended on each activity tap.
     */
    private val mAcCourseList = ArrayList<Product>()
    /**
     * All courses of the company; getComCourseListSuccess clears and refills it, and the module
     * string treats it being empty as "no courses".
     */
    private var mCourseList = ArrayList<ComCourseListBean>()
    /**
     * Courses shown in the grid, at most four. startToCourseDetail indexes it by grid position, so
     * it must match what the adapter shows.
     */
    private var mCurCourseList = ArrayList<ComCourseListBean>()
    private var mRightsList = ArrayList<MyComCourtesyBean>()
    /**
     * First four teachers only; the header count and the tab use the full result size.
     */
    private var mTeacherList = ArrayList<ComTeacherListBean>()
    /**
     * First three schools, shown in the list rows; mSchoolAllList keeps every school for the map,
     * navigation and the full list screen.
     */
    private var mSchoolList = ArrayList<ComSchoolListBean>()

    //所有校区，传给全部校区列表
    private var mSchoolAllList = ArrayList<ComSchoolListBean>()
    /**
     * Single listener instance, registered again on every LocationClient that initLocation
     * creates.
     */
    private var myListener = MyLocationListenner()
    private var mTargetLat = 36.645894
    private var mTargetLon = 117.042425
    /**
     * Comments from the comment list request; setCommentView prepends each comment's video
     * snapshots to its images before showing at most two.
     */
    private var mCommentList = ArrayList<ComCommentListBean>()
    var mCommentAdapter: ComCommentAdapter? = null
    private var mTruePriceList = ArrayList<ComTruePriceListBean>()
    private var mKnowledgeList = ArrayList<ComKnowledgeListBean>()
    private var mNewsList = ArrayList<ComNewsListBean>()
    private var mTruePriceAdapter: ComTruePriceAdapter? = null
    private var mKnowledgeAdapter: ComKnowledgeAdapter? = null
    /**
     * Visit history store written by saveToDb, which closes it after each write.
     */
    private val dbhelper: VisitComDBHelper = VisitComDBHelper(this)
    private var mFriendLookComList = ArrayList<ComListBean2>()
    /**
     * Anchor views in the same order as mTabList, one for each tab name generateChildViews knows.
     * The scroll listener pairs index i here with tab i, so a tab name it cannot map shifts every
     * later pair and can make getViewTop throw.
     */
    var childViews: MutableList<View> = LinkedList()
    /**
     * Key returned when the company is collected. The cancel request needs it, and a tap on the
     * collected icon does nothing while it is null.
     */
    var collectUnicode: String? = null
    /**
     * 113 dp in pixels, the distance fed to the app bar behavior to collapse the header before
     * scrolling to a section.
     */
    private val m113px = ConvertUtils.dp2px(113F)
    /**
     * Titles of the two inner tabs; onTabSelect compares the selected entry's title with these
     * strings to decide which list to show.
     */
    private val TAB_KNOWLEDGE_STR = "知识库"
    private val TAB_NEWS_STR = "机构资讯"

    //参团课程
    private var mGroupList = ArrayList<ComCourseDataCompare>()
    /**
     * Mixed list of group header rows and up to four courses per group, built by sortCourseLabel
     * as the data of the "全部课程" tab.
     */
    private var mAllList = ArrayList<ComCourseListBean>()//机构全部课程，包含标签
    /**
     * Ids of activities whose count replies have arrived; the activity list is redrawn once this
     * list is as long as mAcOriList.
     */
    private var arryCountList = ArrayList<String>()//活动报名数
    /**
     * Screen Y of the NestedScrollView, measured again before every programmatic scroll because
     * the header can move it.
     */
    var nestedScrollViewTop = 0
    /**
     * Set when a tab is tapped so the next scroll event does not choose a tab from the scroll
     * position; the scroll listener clears it.
     */
    var mSelectTabFlag = false

    override fun initInject() {
        this.activityComponent.inject(this)
    }

    /**
     * Attaches this view so every presenter result below is delivered to this activity.
     */
    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receive-rights button stays hidden until the rights and courtesy callbacks decide
        // its state, and the near-school frame stays hidden until the school list arrives.
        findViewById<TextView>(R.id.tv_company_pk).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_receive_rights).visibility = View.GONE
        findViewById<FrameLayout>(R.id.frame_com_near_school).visibility = View.GONE
        // Gives tv_receive_rights an Int tag before any click handler reads it back with as Int.
        setReceiveRightsState(0)
        mBaiduMap = findViewById<MapView>(R.id.bmapView_school).map
        // Transparent status bar with light icons while the header image is open; the app bar
        // listener switches styles when the header collapses.
        ImmersionBar.with(this)
            .statusBarAlpha(1F)
            .statusBarDarkFont(false, 1F)
            .init()
        // Registers updateLoginSuccess, the @Subscribe handler, for the login events it checks by
        // code.
        EventBus.getDefault().register(this)
        mCourseAdapter = ComCourseGridAdapter(mCurCourseList)
        findViewById<RecyclerView>(R.id.rv_course).adapter = mCourseAdapter
        if (intent.hasExtra("rankClassename")) {
            rankClassename = intent.getStringExtra("rankClassename")
            Log.e("类别英文名", rankClassename + "")
        }
        if (intent.hasExtra("rankAreaename")) {
            rankAreaename = intent.getStringExtra("rankAreaename")
        }
        if (intent.hasExtra("companyUqId")) {
            companyID = intent.getStringExtra("companyUqId")
            Log.e("当前课程的id", companyID + "")
        }
        // With a rankItem extra the rank title shows at once; otherwise the rank is requested, and
        // only when comename is present.
        if (intent.hasExtra("rankItem")) {
            rankItem = intent.getSerializableExtra("rankItem") as RankItem
            setRankView()
        } else {
            comename?.apply {
                mPresenter.getOrganizationRank("OrganizationRank", this, rankClassename, rankAreaename)
            }
        }
        showTabbarAnimation()
        // Starts the request chain; without comename nothing beyond the tuition request is loaded.
        comename?.apply {
            mPresenter.getComDetail("ComDetail", this)
        }
        updatePkCount()
        // The tuition request runs outside the chain, so its result can arrive before or after the
        // detail; getComTruePriceListSuccess does not read mData.
        mPresenter.getComTruePriceList("TrueFinalPrice", null, comename, null, null, null, null, null,
            null)
        // Last segment of the short class name, e.g. ".ui.company.CompanyActivity" gives
        // "CompanyActivity".
        val pagecode = componentName.shortClassName.substring(
            componentName.shortClassName.lastIndexOf(".") + 1
        )
        setUserAccess1(pagecode + "?comename=" + comename)
        // 配置科目列表
        mCourseTabAdapter = ComCourseTabAdapter(mGroupList, 0)
        findViewById<RecyclerView>(R.id.rv_course_label).adapter = mCourseTabAdapter
        // Adds "首页" first, so index 0 of all three tab lists is the home section.
        setTopTabView()
        initListener()
    }


    /**
     * Needs mData, so this tap only works after getComDetailSuccess has run.
     */
    fun onCompanyPkClick(view: View) {
        onCompanyPk(mData!!, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 18 is the PK request; the PK count is refreshed when it returns OK.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            updatePkCount()
        }
        // 1110 is the request code of every detail screen opened here; an OK result scrolls back
        // to the home section.
        if (requestCode == 1110 && resultCode == Activity.RESULT_OK) {
            locMainSubject()
        }
    }

    /**
     * The comename extra, read once through the lazy property; null when the extra is absent.
     * Named apart on the JVM because the delegated property already has a getComename() getter.
     */
    @JvmName("comenameExtra")
    private fun getComename() = comename

    /**
     * 绑定监听
     */
    fun initListener() {
        // verticalOffset is 0 with the header fully open and grows negative as it collapses. More
        // than 5 px of collapse switches to a white status bar with dark icons; back within 5 px
        // it returns to transparent with light icons.
        findViewById<AppBarLayout>(R.id.appbarlayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            ConvertUtils.px2dp(abs(verticalOffset).toFloat())

            if (verticalOffset < -5) {
                if (!mIsWhiteBgTitle) {
                    ImmersionBar.with(this)
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(true, 0.2f)
                        .init()
                }
                mIsWhiteBgTitle = true

            } else {
                if (mIsWhiteBgTitle) {
                    ImmersionBar.with(this)
                        .statusBarColor(R.color.transparent)
                        .statusBarDarkFont(false, 0.2f)
                        .init()
                }
                mIsWhiteBgTitle = false
            }

        })


        //参团课程
        mCourseTabAdapter?.setOnItemClickListener { _, _, position ->
            //参团课程tab  Adapter
            mGroupList.forEachIndexed { index, bean ->
                bean.isTabSelected = index == position
            }
            mCourseTabAdapter?.notifyDataSetChanged()
            //参团数据回显
            mCurCourseList.clear()
            // Tab 0 shows the flat mCourseList, not the mixed header list mAllList that
            // mGroupList[0] holds.
            if (position == 0) {
                if (mCourseList.size > 4) {
                    mCurCourseList.addAll(mCourseList.subList(0, 4))
                    findViewById<TextView>(R.id.tv_com_course_more).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_com_course_more).text = "查看更多" + (mCourseList.size - 4) + "课程"
                } else {
                    mCurCourseList.addAll(mCourseList)
                    findViewById<TextView>(R.id.tv_com_course_more).visibility = View.GONE
                }

            } else {
                if (mGroupList[position].tabCourseList.size > 4) {
                    mCurCourseList.addAll(mGroupList[position].tabCourseList.subList(0, 4))
                    findViewById<TextView>(R.id.tv_com_course_more).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_com_course_more).text = "查看更多" + (mGroupList[position].tabCourseList.size - 4) + "课程"
                } else {
                    mCurCourseList.addAll(mGroupList[position].tabCourseList)
                    findViewById<TextView>(R.id.tv_com_course_more).visibility = View.GONE
                }

            }
            mCourseAdapter?.notifyDataSetChanged()
        }
        //===========================================
        findViewById<TextView>(R.id.tv_video).setOnClickListener {
            startToSubjectDetail(2, 0)
        }


        // Does nothing until the detail has loaded, since the share image, title and text come
        // from mData.
        findViewById<ImageView>(R.id.img_com_share)?.setOnClickListener {
            if (mData == null) return@setOnClickListener
            val s = componentName.shortClassName
            val name = s.substring(s.lastIndexOf(".") + 1)
            Log.e("分享", name)
            val sharePop = ShareComPop(
                this,
                mData?.safePicurl ?: "",
                mData?.name ?: "",
                mData?.comDetail ?: "",
                "https://m.edu-portal.example/${mPreference.cityename}/edu/$comename",
                "pages/agencyindex/index?agency=$comename&city=${mPreference.cityename}",
                "#${name}-Share?comename=" + comename
            )

            sharePop.showAsDropDown(it)
        }


        //===================收藏=========================
        findViewById<ImageView>(R.id.img_com_collect)?.setOnClickListener {
            // The icon's tag holds the drawable id of its current state: the cancel drawable means
            // not collected, so a tap adds; icon_collectc means collected, so a tap cancels with
            // collectUnicode. Without a passport the one-key login opens instead, and its token
            // callback is empty; after login the code 6 event rechecks the collect state.
            if (mData == null) return@setOnClickListener
            //请先登录
            if (TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(this)))
            //如果没有登录
                OneKeyLogin(
                    this,
                    object : OneKeyLoginListener {
                        override fun oneKeyLogin(token: String) {}
                    }
                ).customActLogin(activityComponent)
            else {//如果登录
                Log.e("img_com_collect----", "img_com_collect----")
                // The dialog is dismissed by whichever collect callback answers.
                showProgressDialog2("正在加载", true)
                // The tag was set as an Int by getComDetailSuccess or a collect callback;
                // toString().toInt() reads it back.
                val value = findViewById<ImageView>(R.id.img_com_collect).tag.toString().toInt()
                if (value == R.drawable.icon_com_collectc_cancel) {
                    val comename = comename ?: return@setOnClickListener
                    mPresenter.addCollect(
                        "AddCollect",
                        ToolsUtil.getInstance().getPassport(this),
                        "2",
                        comename,
                        mData!!.cityename,
                        "0",
                        "home",
                        Utility.getIpAddress(),
                        "",
                        ""
                    )
                } else if (value == R.drawable.icon_collectc) {
                    val collectUnicode = collectUnicode ?: return@setOnClickListener
                    mPresenter.cancelCollect(
                        "CancelCollect",
                        ToolsUtil.getInstance().getPassport(this),
                        "2",
                        Utility.getIpAddress(),
                        "",
                        "",
                        collectUnicode
                    )
                }
            }
        }

        //Tab切换
        mTabAdapter.setOnItemClickListener { _, view, pos ->
            if (childViews != null && childViews.size > 0) {
                // Tab taps are ignored until generateChildViews has produced anchors. For every
                // tab but "首页", any running scroll is stopped and the app bar behavior consumes
                // 113 dp, collapsing the header so the target section is not hidden under it; then
                // each branch scrolls to its anchor.
                if (!"首页".equals(mTabList[pos].name)) {
                    findViewById<NestedScrollView>(R.id.nsrc).stopNestedScroll()
                    val layoutParams1 = findViewById<AppBarLayout>(R.id.appbarlayout).getLayoutParams() as CoordinatorLayout.LayoutParams
                    @Suppress("UNCHECKED_CAST")
                    val behavior1 = layoutParams1.behavior as CoordinatorLayout.Behavior<AppBarLayout>?
                    behavior1?.onNestedPreScroll(
                        findViewById<CoordinatorLayout>(R.id.cordiLayout),
                        findViewById<AppBarLayout>(R.id.appbarlayout),
                        findViewById<CommonTabLayout>(R.id.tab),
                        0,
                        m113px,
                        intArrayOf(0, 0),
                        0
                    )
                }
                // Each branch reads its anchor's screen Y and hands it to scrollByDistance with
                // the tab name, which also marks that tab selected; several branches then open the
                // matching module screen.
                if ("首页".equals(mTabList[pos].name)) {
                    locMainSubject()
                } else if ("相册".equals(mTabList[pos].name)) {
                    val location = IntArray(2)
                    findViewById<DZStickyNavLayouts>(R.id.head_home_layout).getLocationOnScreen(location)
                    scrollByDistance(location[1], "相册")
                } else if ("课程".equals(mTabList[pos].name)) {
                    val location = IntArray(2)
                    findViewById<TextView>(R.id.tv_cousenum).getLocationOnScreen(location)
                    scrollByDistance(location[1], "课程")

                    // The module screen is opened under request 1110, so returning with OK lands
                    // back on the home section through onActivityResult.
                    startToSubjectDetail(1, 0)
                } else if ("教师".equals(mTabList[pos].name)) {
                    val location = IntArray(2)
                    findViewById<TextView>(R.id.tv_teacher).getLocationOnScreen(location)
                    scrollByDistance(location[1], "教师")

                    startToSubjectDetail(5, 0)
                } else if ("短视频".equals(mTabList[pos].name)) {
                    val location = IntArray(2)
                    findViewById<TextView>(R.id.tv_video).getLocationOnScreen(location)
                    scrollByDistance(location[1], "短视频")
                    startToSubjectDetail(2, 0)
                } else if ("校区".equals(mTabList[pos].name)) {
                    val location = IntArray(2)
                    findViewById<TextView>(R.id.tv_school).getLocationOnScreen(location)
                    scrollByDistance(location[1], "校区")
                    startToSubjectDetail(8, 0)
                } else if ("评价".equals(mTabList[pos].name)) {
                    val location = IntArray(2)
                    findViewById<LinearLayout>(R.id.layout_stucomment).getLocationOnScreen(location)
                    scrollByDistance(location[1], "评价")
                    startToSubjectDetail(4, 0)
                } else if ("学费".equals(mTabList[pos].name)) {
                    val location = IntArray(2)
                    findViewById<TextView>(R.id.tv_viewprice).getLocationOnScreen(location)
                    scrollByDistance(location[1], "学费")
                } else if ("资讯".equals(mTabList[pos].name)) {
                    val location = IntArray(2)
                    findViewById<LinearLayout>(R.id.layout_knowledge_news).getLocationOnScreen(location)
                    scrollByDistance(location[1], "资讯")
                    // Switches the inner tab to news and rebuilds childViews, because the anchor
                    // for "资料" depends on the inner tab.
                    findViewById<CommonTabLayout>(R.id.tab).currentTab = 0
                    findViewById<RecyclerView>(R.id.rv_knowledge).visibility = View.INVISIBLE
                    findViewById<RecyclerView>(R.id.rv_news).visibility = View.VISIBLE
                    generateChildViews()
                } else if ("资料".equals(mTabList[pos].name)) {
                    val location = IntArray(2)
                    findViewById<LinearLayout>(R.id.layout_knowledge_news).getLocationOnScreen(location)
                    scrollByDistance(location[1], "资料")

                    // With two inner tabs the knowledge tab is index 1, since setTabView adds the
                    // news tab first.
                    if (findViewById<CommonTabLayout>(R.id.tab).tabCount == 1) findViewById<CommonTabLayout>(R.id.tab).currentTab = 0 else findViewById<CommonTabLayout>(R.id.tab).currentTab = 1

                    findViewById<RecyclerView>(R.id.rv_knowledge).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_news).visibility = View.INVISIBLE
                    generateChildViews()
                }

                //向中间滑动
                mSelectTabFlag = true
                val linearLayoutManager = findViewById<RecyclerView>(R.id.rv_tab).layoutManager as LinearLayoutManager
                // Centres the tapped tab: on a 1080 px wide screen a 200 px tab gets an offset of
                // 440.
                linearLayoutManager.scrollToPositionWithOffset(
                    pos,
                    (ScreenUtils.getScreenWidth() - view.width) / 2
                )
            }
        }

        //联系组织
        findViewById<FontIconView>(R.id.ftv_tel).setOnClickListener {
            // Logs the analytics event, then runs the call flow anchored on ftv_tel.
            MobclickAgent.onEvent(this, "Jigouzhuye_zuijinxiaoqu_bodadianhua")
            toCheckCallPermission()

        }
        //关闭联系组织的tip框
        findViewById<FontIconView>(R.id.ftv_closetip).setOnClickListener {
            findViewById<LinearLayout>(R.id.layout_service_tip).visibility = View.GONE
        }
        //展示电话
        findViewById<TextView>(R.id.tv_tel).setOnClickListener {
            Log.e("activity点击", "activity点击")
            MobclickAgent.onEvent(this, "Jigouzhuye_dibu_bodadianhua")
            // Passes the tapped view itself to the call helper, unlike toCheckCallPermission,
            // which always passes ftv_tel.
            toCheckCallPermission1(it)
        }

        //在线客服
        findViewById<TextView>(R.id.tv_online_service).setOnClickListener {
            Log.e("activity在线客服", "activity点击")
            MobclickAgent.onEvent(this, "Jigouzhuye_dibu_zaixianzixun")
            startService(it)
        }
        //附近校区
        findViewById<LinearLayout>(R.id.layout_nearschool).setOnClickListener {
            // Ignored until schools have loaded; opens the full school list with the first of the
            // top three preselected.
            if (mSchoolList == null || mSchoolList.size <= 0) return@setOnClickListener
            val org = Intent(this, ComSchoolActivity::class.java)
            org.putExtra("list", mSchoolAllList)
            org.putExtra("call400", mData?.safeCall400)
            org.putExtra("callcode", mData?.callcode)
            org.putExtra("selectschoolid", mSchoolList[0].id)
            org.putExtra("selectschoolareaname", mSchoolList[0].areaname)
            this@CompanyActivity.startActivity(org)
        }

        // Whenever the content is away from the top, the status icons turn dark and, the first
        // time, the tab strip takes its scrolled style. Unless a tab tap started this scroll, the
        // tab of the section last scrolled past is selected and centred.
        findViewById<NestedScrollView>(R.id.nsrc).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 0) {
                ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .init()
                if (!whiteBgFlag) {
                    whiteBgFlag = true
                    findViewById<RecyclerView>(R.id.rv_tab).setBackgroundColor(this.resources.getColor(R.color.white))
                    mTabAdapter.setWhiteBgFlag(true)
                }
                if (!mSelectTabFlag) {
                    // 从后往前找到第一个已滚过的区块，并选中对应的tab
                    for (index in childViews.indices.reversed()) {
                        // Walks the anchors from last to first and stops at the first whose top is
                        // above scrollY; with tops 0, 400 and 900 and scrollY 650, index 2 fails
                        // and index 1 is chosen.
                        if (scrollY > getViewTop(index)) {
                            setSelectedTab(index)
                            val layoutManager = findViewById<RecyclerView>(R.id.rv_tab).layoutManager
                            val view = layoutManager?.findViewByPosition(index)
                            // 230 px is used when the tab view is not laid out, since
                            // findViewByPosition returns null for positions off screen.
                            val tabWidth =
                                if (layoutManager == null || view == null) 230 else view.width
                            //向中间滑动
                            val linearLayoutManager = findViewById<RecyclerView>(R.id.rv_tab).layoutManager as LinearLayoutManager
                            linearLayoutManager.scrollToPositionWithOffset(
                                index,
                                (ScreenUtils.getScreenWidth() - tabWidth) / 2
                            )
                            break
                        }
                    }
                }
                // Cleared on each positive scroll event, so a tab tap suppresses automatic
                // selection for one event only.
                mSelectTabFlag = false
            } else {
                ImmersionBar.with(this)
                    .statusBarDarkFont(false, 0.2f)
                    .init()
                // Back at the top, the home tab is selected and the strip returns to its resting
                // style.
                setSelectedTab(0)
                if (whiteBgFlag) {
                    whiteBgFlag = false
                    findViewById<RecyclerView>(R.id.rv_tab).setBackgroundColor(this.resources.getColor(R.color.white))
                    mTabAdapter.setWhiteBgFlag(false)
                }
            }
        })
        //我来评论
        findViewById<TextView>(R.id.tv_comment).setOnClickListener {
            // Asks for the appraise id only when checkTakePhotoPermission returns true.
            if (checkTakePhotoPermission()) {
                mPresenter.getUserAppraiseID(
                    "AddEvaluate",
                    ToolsUtil.getInstance().getPassport(this),
                    "2",
                    Utility.getIpAddress(),
                    "",
                    "",
                    ""
                )
            }
        }
        //校区排名
        findViewById<TextView>(R.id.tv_rank).setOnClickListener {
            val intent = Intent(this, RankListActivity::class.java)
            intent.putExtra("rankItem", rankItem)
            intent.putExtra("coordinate", coordinate)
            // The company's city is passed only when it differs from the user's selected city.
            if (!mPreference.cityename.equals(mData?.cityename))
                intent.putExtra("com_cityename", mData?.cityename)

            startActivity(intent)
        }
        //附近校区
        findViewById<TextView>(R.id.tv_find_near_school).setOnClickListener { }

        //全部校区列表
        findViewById<TextView>(R.id.tv_com_school_count).setOnClickListener {
            startToSubjectDetail(8, 0)
        }

        //导航
        findViewById<TextView>(R.id.tv_consult_com_navigation).setOnClickListener {
            // Navigates to the first school of the full list.
            this.navigateToSchool(mSchoolAllList[0])
        }

        //电话
        findViewById<TextView>(R.id.tv_consult_com_phone).setOnClickListener {
            toCheckCallPermission()
        }
        //查看更多课程
        findViewById<TextView>(R.id.tv_com_course_more).setOnClickListener {
            startToSubjectDetail(1, 0)
        }

        //展开机构简介
        findViewById<LinearLayout>(R.id.layout_tv_web_brief).setOnClickListener {
            // The fold label's text is the state. While it reads "展开机构简介" the block is 600 px
            // high, so a tap grows it to webHeight, flips the icon and hides the gradient;
            // otherwise the block shrinks back to 600 px, the same threshold setWebDetail uses,
            // and the gradient returns.
            if (findViewById<TextView>(R.id.tv_fold_brief).text.equals("展开机构简介")) {
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, // 设置宽度
                    webHeight// 设置高度
                )
                layoutParams.setMargins(
                    ConvertUtils.dp2px(10f),
                    0,
                    ConvertUtils.dp2px(10f),
                    0
                )
                findViewById<RelativeLayout>(R.id.layout_brief_web).layoutParams = layoutParams
                findViewById<TextView>(R.id.tv_fold_brief).text = "折叠机构简介"
                val drawable = resources.getDrawable(R.drawable.icon_act_close)
                // 调整drawable的大小
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<TextView>(R.id.tv_fold_brief).setCompoundDrawables(null, null, drawable, null)
                findViewById<View>(R.id.v_brief_gradient).visibility = View.INVISIBLE
            } else {
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, // 设置宽度
                    600// 设置高度
                )
                layoutParams.setMargins(
                    ConvertUtils.dp2px(10f),
                    0,
                    ConvertUtils.dp2px(10f),
                    0
                )
                findViewById<RelativeLayout>(R.id.layout_brief_web).layoutParams = layoutParams
                findViewById<TextView>(R.id.tv_fold_brief).text = "展开机构简介"
                val drawable = resources.getDrawable(R.drawable.icon_act_open)
                // 调整drawable的大小
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<TextView>(R.id.tv_fold_brief).setCompoundDrawables(null, null, drawable, null)
                findViewById<View>(R.id.v_brief_gradient).visibility = View.VISIBLE
            }
        }

        //更多按钮
        findViewById<ImageView>(R.id.img_com_more).setOnClickListener {
            showMainMenuPop()
        }
        findViewById<TextView>(R.id.tv_commentnum).setOnClickListener {
            // Opens the comment module once for each tab whose name contains "评价"; that tab exists
            // only after comments have loaded, so earlier taps do nothing.
            if (mTabList.size > 0) {
                for (bean in mTabList) {
                    if (bean.name.indexOf("评价") >= 0) {
                        startToSubjectDetail(4, 0)
                    }
                }
            }
        }

        //点击机构PK
        findViewById<TextView>(R.id.tv_company_pk)?.setOnClickListener {
            onCompanyPk(mData!!, null)
        }
        // 点击附近校区
        findViewById<TextView>(R.id.tv_find_near_school)?.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // Runs only when more than 1000 ms have passed since the last accepted tap, e.g. a tap
            // at 5000 ms after one at 4500 ms is ignored and lastClickTime stays 4500.
            if (currentTime - lastClickTime > 1000) {
                // 在间隔大于1秒钟的情况下执行单击事件
                // 处理单击事件
                startLocation()
                lastClickTime = currentTime
            }
        }

        // 点击附近校区 _一行
        findViewById<TextView>(R.id.tv_com_find_schools)?.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > 1000) {
                // 在间隔大于1秒钟的情况下执行单击事件
                // 处理单击事件
                startLocation()
                lastClickTime = currentTime
            }
        }
    }

    /**
     * 定位到首页
     */
    fun locMainSubject() {
        // Expands the app bar before measuring v_tag, so the distance is computed with the header
        // open.
        findViewById<AppBarLayout>(R.id.appbarlayout).setExpanded(true)
        val locations = IntArray(2)
        findViewById<View>(R.id.v_tag).getLocationOnScreen(locations)
        scrollByDistance(locations[1], "首页")
    }

    fun startToSubjectDetail(subject_type: Int, currentSchoolPos: Int) {
        // Builds the company summary from mData, so it needs getComDetailSuccess first;
        // subject_type picks the module on the detail screen and currentSchoolPos the school.
        val videoCompanyInfo = VideoCompanyInfo(
            mData!!.name,
            mData!!.picurl,
            "",
            mData!!.ename,
            mData!!.id,
            mData!!.videoschool,
            mData!!.videoschoolgroup,
            mData!!.num_pj,
            mData!!.num_kc,
            mData!!.call400,
            mData!!.callcode
        )
        // Comma-separated module numbers with no data: 1 courses, 2 school videos, 4 comments, 5
        // teachers, 8 schools. No courses and no teachers give "1,5"; everything present gives an
        // empty string. getSbToString builds the same string.
        val sb = StringBuilder()
        if (mCourseList.size <= 0) {
            if (sb.length > 0) sb.append(",")
            sb.append("1")
        }
        if (mData!!.videoschool.size <= 0) {
            if (sb.length > 0) sb.append(",")
            sb.append("2")
        }
        if (mData!!.num_pj <= 0) {
            if (sb.length > 0) sb.append(",")
            sb.append("4")
        }
        if (mTeacherList.size <= 0) {
            if (sb.length > 0) sb.append(",")
            sb.append("5")
        }
        if (mSchoolAllList.size <= 0) {
            if (sb.length > 0) sb.append(",")
            sb.append("8")
        }
        val intent = Intent(this@CompanyActivity, ComSubjectDetailActivity::class.java)
        intent.putExtra("videoCompanyInfo", videoCompanyInfo)
        intent.putExtra("subject_type", subject_type) //这个用来标识  跳入哪个科目
        intent.putExtra("currentSchoolPos", currentSchoolPos) //这个用来标识  跳入哪个校区
        intent.putExtra("subject_menu_list", mSubjectMenuList) //这个用来标识  跳入哪个列表
        intent.putExtra("subject_list", mSubjectList) //这个用来标识  跳入哪个列表
        intent.putExtra(
            "sb",
            sb.toString()
        ) //这个用来标识  没有 资料  课程  老师  校区，那天数据，  有的话 不拼接  没有才拼接
        intent.putExtra("comDetailBean", mData)
        // Request 1110, so an OK result scrolls back to the home section.
        startActivityForResult(intent, 1110)
    }

    override fun respResultSuccess(code: CollectResult) {
        // Opens the review page with the returned extra as its guid; a null extra does nothing.
        if (code.extra != null) {
            val intent = Intent(activity, CommonWebActivity::class.java)
            intent.putExtra("title", "学堂通-点评领红包")
            intent.putExtra("url", "https://ping.reviews.example/h5/dist1/index.html?guid=${code.extra}&source=android")
            startActivity(intent)
        }
    }

    override fun cancelCollectSuccess(collectResult: CollectResult) {
        dismissProgressDialog2()
        // On success the icon and tag go back to not collected and the alert shows; when status is
        // false only the dialog closes and the icon keeps its state.
        if (collectResult.status) {
            findViewById<ImageView>(R.id.img_com_collect).setImageResource(R.drawable.icon_com_collectc_cancel)
            findViewById<ImageView>(R.id.img_com_collect).tag = R.drawable.icon_com_collectc_cancel
            callCollectAlertDialog(findViewById<LinearLayout>(R.id.linear_com_top), false, null)
        }
    }

    override fun collectFail() {
        // Any collect failure leaves the icon visible in the not-collected state with a matching
        // tag.
        dismissProgressDialog2()
        findViewById<ImageView>(R.id.img_com_collect).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_com_collect).setImageResource(R.drawable.icon_com_collectc_cancel)
        findViewById<ImageView>(R.id.img_com_collect).tag = R.drawable.icon_com_collectc_cancel
    }

    override fun addCollectFail() {
        dismissProgressDialog2()
        showToast("收藏失败", Gravity.CENTER)
    }

    override fun checkCollectSuccess(collectResult: CollectResult) {
        dismissProgressDialog2()
        Log.e("collect---机构", collectResult.toString())
        findViewById<ImageView>(R.id.img_com_collect).visibility = View.VISIBLE
        // A non-null extra means the company is already collected and is the key a later cancel
        // needs; null shows the not-collected icon and the collect prompt.
        if (collectResult.extra != null) {
            collectUnicode = collectResult.extra
            findViewById<ImageView>(R.id.img_com_collect).setImageResource(R.drawable.icon_collectc)
            findViewById<ImageView>(R.id.img_com_collect).tag = R.drawable.icon_collectc
        } else {
            findViewById<ImageView>(R.id.img_com_collect).setImageResource(R.drawable.icon_com_collectc_cancel)
            findViewById<ImageView>(R.id.img_com_collect).tag = R.drawable.icon_com_collectc_cancel
            showCollectAlert(findViewById<ImageView>(R.id.img_com_collect))
        }
    }

    override fun addCollectSuccess(collectResult: CollectResult) {
        dismissProgressDialog2()
        // Keeps the returned key for a later cancel; the dialog's button opens the collect record
        // list.
        collectUnicode = collectResult.extra
        callCollectAlertDialog(findViewById<LinearLayout>(R.id.linear_com_top), true, object : OnDialogClickListener {
            override fun onDialogClick() {
                val intent = Intent(this@CompanyActivity, CollectRecordActivity::class.java)
                startActivity(intent)
            }
        })
        findViewById<ImageView>(R.id.img_com_collect).setImageResource(R.drawable.icon_collectc)
        findViewById<ImageView>(R.id.img_com_collect).tag = R.drawable.icon_collectc
    }

    //顶部悬浮tab 滚动事件
    fun scrollByDistance(dy: Int, clickName: String) {
        // Selects the tab named clickName before scrolling, so the strip shows the target at once.
        tabStatusChange(clickName)
        val ult = IntArray(2)
        findViewById<NestedScrollView>(R.id.nsrc).getLocationOnScreen(ult)
        nestedScrollViewTop = ult[1]
        // Distance from the scroll view's top to the anchor plus 30 px, e.g. an anchor at 1500 and
        // a scroll view at 300 give 1230. The same value goes to fling and smoothScrollBy.
        val distance = dy - nestedScrollViewTop + 30
        findViewById<NestedScrollView>(R.id.nsrc).fling(distance)
        findViewById<NestedScrollView>(R.id.nsrc).smoothScrollBy(0, distance)
        // Redraws the strip with the selection tabStatusChange set.
        mTabAdapter.notifyDataSetChanged()
    }

    fun tabStatusChange(clickName: String) {
        // Marks every tab whose name equals clickName and clears the rest; it does not redraw, so
        // callers notify the adapter.
        val location = mTabList.size
        for (i in 0 until location) {
            if (mTabList[i].name == clickName) mTabList[i].isSelect = true else mTabList[i].isSelect = false
        }
    }

    /**
     * 获得 View 的 Top值
     */
    private fun getViewTop(position: Int): Int {
        // Stops mTabList and childViews going out of step silently, which happens when a tab name
        // has no anchor in generateChildViews.
        if (position >= childViews.size) {
            throw IndexOutOfBoundsException("TabLayout的tab数量和视图View的数量不一致")
        }
        return childViews[position].top
    }

    /**
     * 设置选中的Tab
     */
    private fun setSelectedTab(position: Int) {
        // Selects by index and redraws the strip; the scroll listener calls it with an index into
        // childViews.
        val location = mTabList.size
        for (i in 0 until location) {
            if (i != position) mTabList[i].isSelect = false else mTabList[i].isSelect = true
        }
        mTabAdapter.notifyDataSetChanged()
    }

    /**
     * 确定 TabLayout相对于ScrollView 内部 View 的位置
     */
    private fun generateChildViews() {
        // Rebuilds the whole list each time, walking mTabList in order; callers run it after every
        // change to the tabs or to the inner news/knowledge tab.
        childViews.clear()
        for (i in mTabList) {
            when (i.name) {
                "首页" -> {
                    childViews.add(findViewById(R.id.v_tag))
                }
                "相册" -> {
                    childViews.add(findViewById(R.id.head_home_layout))
                }
                "课程" -> {
                    childViews.add(findViewById(R.id.tv_cousenum))
                }
                "教师" -> {
                    childViews.add(findViewById(R.id.layout_teacher))
                }
                "短视频" -> {
                    childViews.add(findViewById(R.id.tv_video))
                }
                "校区" -> {
                    childViews.add(findViewById(R.id.tv_school))
                }
                "评价" -> {
                    childViews.add(findViewById(R.id.layout_stucomment))
                }
                "学费" -> {
                    childViews.add(findViewById(R.id.tv_viewprice))
                }
                "资讯" -> {
                    childViews.add(findViewById(R.id.layout_knowledge_news))
                }
                "资料" -> {
                    // The "资料" anchor depends on the inner tabs: v_test with two inner tabs and
                    // news current, the shared block with knowledge current or a single tab, and
                    // no anchor at all when there are no inner tabs.
                    if (findViewById<CommonTabLayout>(R.id.tab).tabCount == 2 && findViewById<CommonTabLayout>(R.id.tab).currentTab == 0) {
                        childViews.add(findViewById(R.id.v_test))
                    } else if (findViewById<CommonTabLayout>(R.id.tab).tabCount == 2 && findViewById<CommonTabLayout>(R.id.tab).currentTab == 1) {
                        childViews.add(findViewById(R.id.layout_knowledge_news))
                    } else if (findViewById<CommonTabLayout>(R.id.tab).tabCount == 1) {
                        childViews.add(findViewById(R.id.layout_knowledge_news))
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 简介
     */
    private fun toComBriefAc() {
        // Opens the brief screen; the school list, first school name and distance are passed only
        // once schools have loaded.
        val intent1 = Intent(this@CompanyActivity, ComBriefActivity::class.java)
        intent1.putExtra("call400", mData?.safeCall400)
        intent1.putExtra("callcode", mData?.callcode)
        intent1.putExtra("comename", getComename())
        intent1.putExtra("cityename", mData?.cityename)
        intent1.putExtra("nickname", mData?.nickname)
        intent1.putExtra("comid", mData?.id.toString())

        if (mSchoolList.size > 0) {
            intent1.putExtra("schoollist", mSchoolAllList)
            intent1.putExtra("pointname", mSchoolList[0].pointname)
            intent1.putExtra("minlength", mSchoolList[0].minlength)
        }
        startActivity(intent1)
    }

    private fun setViewData(){
        // Blurs the first master image as the header background when there is one.
        if (mData?.masterimage?.size ?: 0 > 0){
            Glide.with(context)
                .load(mData!!.masterimage!![0].getSafeMasterimage())
                .transform(BlurTransformation(25))
                .into(findViewById<ImageView>(R.id.img_glide))
        }

        findViewById<TextView>(R.id.tv_companyname).text = mData?.name
        // The comment count label is hidden when there are no comments.
        if (mData?.num_pj ?: 0 > 0){
            findViewById<TextView>(R.id.tv_commentnum).text =mData?.num_pj.toString()+"条评价"
        }else{
            findViewById<TextView>(R.id.tv_commentnum).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_com_feature).text = mData?.sub1.toString()
        // The four sub-scores are shown divided by 10.0, e.g. 45 shows as "4.5".
        findViewById<TextView>(R.id.tv_environment).text =  (mData?.star1?.div(10.0)).toString()
        findViewById<TextView>(R.id.tv_teacher_quality).text = (mData?.star2?.div(10.0)).toString()
        findViewById<TextView>(R.id.tv_service).text = (mData?.star3?.div(10.0)).toString()
        findViewById<TextView>(R.id.tv_effect).text = (mData?.star4?.div(10.0)).toString()

        // Falls back to 4 stars when the overall star string is null.
        findViewById<RatingBar>(R.id.ratingBar).rating = mData?.star?.toFloat() ?: 4f //设置初始值
        findViewById<TextView>(R.id.tv_rate_score).text = mData?.star
        findViewById<TextView>(R.id.tv_appraise_introduce).text = "\""+mData?.star_desc+"\""
        val parser = JsonParser()
        // Round-trips label through Gson to get a JsonArray, then maps each element to
        // LabelItemTag.
        val array: JsonArray = parser.parse(Gson().toJson(mData?.label)).asJsonArray
        Log.e("label",""+mData?.label.toString())

        // 将 label 数组逐项解析为 LabelItemTag
        val list = ArrayList<LabelItemTag>()
        for (value in array){
            val labelItemTag =  Gson().fromJson(value,LabelItemTag::class.java)
            list.add(labelItemTag)
        }
        // At most six labels are shown; eight labels give the first six.
        if(list.size>6){
            val mAdapter =
                ComBriefFeatureAdapter(
                    this,
                    list.subList(0, 6)
                )
            findViewById<RecyclerView>(R.id.rv_com_feature_tab).adapter = mAdapter
        }else {
            val mAdapter =
                ComBriefFeatureAdapter(
                    this,
                    list
                )
            findViewById<RecyclerView>(R.id.rv_com_feature_tab).adapter = mAdapter
        }

    }

    private fun setRankView() {
        // Hides the rank line when there is no rank or its title is empty.
        if (rankItem != null && ""!=rankItem?.rank_title){
            findViewById<TextView>(R.id.tv_rank).text = rankItem?.rank_title
        }else{
            findViewById<TextView>(R.id.tv_rank).visibility = View.GONE
        }
    }

    private fun setTopTabView() {
        mTabList.add(ComTabBean(0,"首页",true))
        mSubjectMenuList.add(ComTabBean(0,"首页",true))
        mSubjectList.add(ComTabBean(0,"首页",true))
        findViewById<RecyclerView>(R.id.rv_tab).adapter = mTabAdapter
    }

    private fun setPhotoView(){
        // Runs once the fetched photos have been appended, so mPhotoList holds the detail's videos
        // and master images followed by the fetched photos.
        val mBannerList  = ArrayList<Any>()
        //视频数据
        var arrySchoolList = ArrayList<VideoSchool>()
        var videoschoolgroup = mData?.videoschoolgroup
        // Collects the school videos whose group is the "视频看校" group, for the player opened from
        // the first tile; relies on getComDetailSuccess having filled videoschoolgroup.
        if (videoschoolgroup!!.size > 0){
            for (videoGroup in mData!!.videoschoolgroup) {
                for (videoSchool in mData!!.videoschool) {
                    if (videoGroup.groupname == "视频看校" && videoGroup.id == videoSchool.groupid){
                        arrySchoolList.add(videoSchool)
                    }
                }
            }
        }
        // The "相册" menu entry is added only for more than three photos.
        if (mPhotoList.size > 3){
            mSubjectMenuList.add(ComTabBean(3,"相册",false))
        }

        // Fewer than 3 photos hide the strip; 3 to 9 show all with no pull-to-more; more than 9
        // show the first nine, and a pull opens photo module 3.
        if (mPhotoList.size < 3){
            findViewById<DZStickyNavLayouts>(R.id.head_home_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_photo).visibility = View.GONE
        }else if(mPhotoList.size <= 9) {
            findViewById<DZStickyNavLayouts>(R.id.head_home_layout).setOnStartActivity(null)
            findViewById<RecyclerView>(R.id.rv_photo).visibility = View.VISIBLE
            mPhotoAdapter =
                ComPhotoAdapter(
                    mPhotoList,
                    arrySchoolList.size > 0,
                    arrySchoolList.size
                )
            findViewById<RecyclerView>(R.id.rv_photo).adapter = mPhotoAdapter
        }else if(mPhotoList.size > 9) {
            findViewById<DZStickyNavLayouts>(R.id.head_home_layout).setOnStartActivity(object : DZStickyNavLayouts.OnStartActivityListener{
                override fun onStart() {
                   startToSubjectDetail(3,0)
                }

            })
            findViewById<RecyclerView>(R.id.rv_photo).visibility = View.VISIBLE
            mPhotoAdapter =
                ComPhotoAdapter(
                    mPhotoList.subList(0, 9),
                    arrySchoolList.size > 0,
                    arrySchoolList.size
                )
            findViewById<RecyclerView>(R.id.rv_photo).adapter = mPhotoAdapter
        }
        // Tile 0 plays the school videos when it is a "视频看校" entry, which getComDetailSuccess
        // inserts at index 0. Any other tile opens the full mPhotoList at the tapped index, which
        // is valid because the strip shows a prefix of that list.
        mPhotoAdapter?.setOnItemClickListener { adapter, view, position ->
            if (position == 0 && mPhotoList[position].groupname == "视频看校") {
                var fIntent = Intent(this, PlayVideoActivity::class.java)
                fIntent.putExtra("videoList", arrySchoolList)
                fIntent.putExtra("currPos", position)
                var videoCompanyInfo =
                    VideoCompanyInfo(
                        mData!!.nickname,
                        mData!!.picurl,
                        "视频看校",
                        mData!!.ename,
                        mData!!.id
                    )
                fIntent.putExtra("videoCompanyInfo", videoCompanyInfo)
                startActivity(fIntent)
            }else{
                var fIntent = Intent(this, ComPhotoShowBigImActivity::class.java)
                val mlist = ArrayList<PhotoImg>()
                mlist.addAll(mPhotoAdapter!!.listData)
                fIntent.putExtra("list", mPhotoList)
                fIntent.putExtra("selectPos", position)
                startActivity(fIntent)
            }

        }
    }

    private fun setAcView() {
        // More than three activities show the first three plus a toggle, whose tag holds the icon
        // id of its current state.
        if (mAcOriList.size > 0) {
            if (mAcOriList.size > 3) {
                mFavourAdapter = FavourActAdapter(this, this).apply { addMoreData(mAcOriList.subList(0, 3)) }
                findViewById<TextView>(R.id.tv_actives_favour_more).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_actives_favour_more).text = "展开更多" + (mAcOriList.size - 3) + "个活动"
            } else {
                mFavourAdapter = FavourActAdapter(this, this).apply { addMoreData(mAcOriList) }
            }
            findViewById<TextView>(R.id.tv_actives_favour_more).tag = R.mipmap.icon_act_open
        }

        // The header counts every kept activity, including zero.
        findViewById<TextView>(R.id.tv_ac_favour).text="超值活动("+mAcOriList.size+")"

        // A tap on the row gives the adapter the full list and hides the row.
        findViewById<LinearLayout>(R.id.layout_actives_favour_more).setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    Log.e("当前mAcOriList大小；",""+mAcOriList.size)
                    mFavourAdapter?.addMoreData(mAcOriList)
                    findViewById<LinearLayout>(R.id.layout_actives_favour_more).visibility=View.GONE
                }
            })

        findViewById<TextView>(R.id.tv_actives_favour_more).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The open icon means collapsed, so a tap shows all activities and switches to the
                // close icon; otherwise it goes back to three. setBounds comes before
                // setCompoundDrawables because that method draws a drawable only with its bounds
                // set.
                val tag = findViewById<TextView>(R.id.tv_actives_favour_more).tag as Int
                if (tag == R.mipmap.icon_act_open) {
                    findViewById<TextView>(R.id.tv_actives_favour_more).tag = R.mipmap.icon_act_close1
                    findViewById<TextView>(R.id.tv_actives_favour_more).text = "收起更多" + (mAcOriList.size - 3) + "个活动"
                    mFavourAdapter?.addMoreData(mAcOriList)
                    var drawable = resources.getDrawable(R.mipmap.icon_act_close1)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.tv_actives_favour_more).setCompoundDrawables(null, null, drawable, null)
                } else {
                    mFavourAdapter?.addMoreData(mAcOriList.subList(0, 3))
                    findViewById<TextView>(R.id.tv_actives_favour_more).tag = R.mipmap.icon_act_open
                    findViewById<TextView>(R.id.tv_actives_favour_more).text = "展开更多" + (mAcOriList.size - 3) + "个活动"
                    var drawable = resources.getDrawable(R.mipmap.icon_act_open)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.tv_actives_favour_more).setCompoundDrawables(null, null, drawable, null)
                }
            }
        })

        findViewById<RecyclerView>(R.id.rv_aclist_favour).adapter = mFavourAdapter

        mAcAdapter?.setRecyclerClick(object : ComAcAdapter.OnRecyclerClick {
            override fun operClick(view: View, pos: Int) {
                mSelectAcId=mAcOriList[pos].id
                mAcCourseList.addAll(mAcOriList[pos].products)
                startHotToActDetail(mAcRawList, mAcOriList[pos])
            }
        })
    }

    private fun startHotToActDetail(favourList: ArrayList<ComAcListBean>, comActBean: ComAcListBean) {
        // isdetail 1 means the activity has its own page. Otherwise the activity code chooses a
        // coupon popup, a phone call or the review page, and a code not listed does nothing.
        if (comActBean.isdetail == 1) {//跳转活动详情
            startActivity(Intent(this, ComAcDetailActivity1::class.java).apply {
                putExtra("activityid", comActBean.id.toString())
                putExtra("comename", comename)
                putExtra("coordinate", coordinate)
                putExtra("call400", mData?.safeCall400)
                putExtra("callcode", mData?.callcode)
            })
        } else {//无活动详情
            if ("012001001002" == comActBean.activitycode || "012001001001" == comActBean.activitycode) {//显示优惠券弹框
                showGetCouponsPop(comActBean.id)
            } else if ("012001002001" == comActBean.activitycode) {//拨打电话
                toCheckCallPermission()
            } else if ("901035005" == comActBean.activitycode) {//显示点评领奖页面
                startActivity(Intent(activity, CommonWebActivity::class.java).apply {
                    putExtra("title", "教育宝-点评领红包")
                    putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().dianPingURI)
                })
            } else if ("901035006" == comActBean.activitycode) {//提供拨打电话入口
                toCheckCallPermission()
            }
        }
    }

    private fun startFavourToActDetail(favourList: ArrayList<ComAcListBean>, pos: Int) {
        // Like startHotToActDetail, but opens ComAcDetailActivity with the whole activity list and
        // the products collected so far.
        if (favourList[pos].isdetail == 1) {//跳转活动详情
            startActivity(Intent(this, ComAcDetailActivity::class.java).apply {
                putExtra("activityid", favourList[pos].id.toString())
                putExtra("comename", comename)
                putExtra("coordinate", coordinate)
                putExtra("list",favourList)
                putExtra("acCourseList",mAcCourseList)
                putExtra("call400", mData?.safeCall400)
                putExtra("callcode", mData?.callcode)
            })
        } else {//无活动详情
            if ("012001001002" == favourList[pos].activitycode || "012001001001" == favourList[pos].activitycode) {//显示优惠券弹框
                showGetCouponsPop(favourList[pos].id)
            } else if ("012001002001" == favourList[pos].activitycode) {//拨打电话
                toCheckCallPermission()
            } else if ("901035005" == favourList[pos].activitycode) {//显示点评领奖页面
                startActivity(Intent(activity, CommonWebActivity::class.java).apply {
                    putExtra("title", "教育宝-点评领红包")
                    putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().dianPingURI)
                })
            } else if ("901035006" == favourList[pos].activitycode) {//提供拨打电话入口
                toCheckCallPermission()
            }
        }
    }

    override fun onFavourItemClick(comAcListBean: ComAcListBean, pos: Int) {
        // pos indexes mAcOriList; the adapter shows a prefix of that list, so positions agree.
        startFavourToActDetail(mAcOriList, pos)
    }

    override fun onLabelItemClick(videoGroup: VideoGroup, pos: Int) {
        TODO("Not yet implemented")
    }


    private fun showGetCouponsPop(acId: Int) {
        // Inflates a new popup each time and keeps its views in fields, because getCodeSuccess,
        // checksmscodeSuccess, receiveCouponSuccess and showErrorMsg update them from presenter
        // callbacks.
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        mPopupView = inflater.inflate(R.layout.pop_getcoupons, null)
        val closeIv = mPopupView?.findViewById<ImageView>(R.id.iv_close)
        mSelectCourseTv = mPopupView?.findViewById(R.id.tv_selectcourse)
        mPhoneEdt = mPopupView?.findViewById(R.id.edt_phone)
        mCodeEdt = mPopupView?.findViewById(R.id.edt_code)
        mGetCodeTv= mPopupView?.findViewById(R.id.tv_getcode)
        mOkBtn = mPopupView?.findViewById(R.id.btn_ok)
        mEdtContentLayout = mPopupView?.findViewById(R.id.layout_edtcontent)
        mSuccessLayout = mPopupView?.findViewById(R.id.layout_success)
        couponsPop = PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        couponsPop?.isTouchable = true
        couponsPop?.isOutsideTouchable = true
        couponsPop?.isFocusable = true
        couponsPop?.setBackgroundDrawable(ColorDrawable(0x0000))
        couponsPop?.animationStyle = R.style.BottomAnimation
        couponsPop?.showAtLocation(activity?.findViewById<View>(R.id.layout_company), Gravity.BOTTOM, 0, 0)
        // Dims the window; the dismiss listener sets alpha back to 1 and removes the countdown.
        backgroundAlpha(0.5f)
        couponsPop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                couponsPop?.dismiss()
                backgroundAlpha(1f)
                timeHandler.removeCallbacks(runnable)
            }
        })

        closeIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                couponsPop?.dismiss()
                backgroundAlpha(1f)
            }
        })

        mSelectCourseTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showSelectCoursePop()
            }
        })

        mGetCodeTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A valid number disables and greys the button at once; the countdown starts only
                // on getCodeSuccess, and getCodeFail re-enables the button.
                if (RegexUtils.isMobileSimple(mPhoneEdt?.text)) {
                    (v as TextView).apply {
                        isEnabled = false
                        setTextColor(this@CompanyActivity.resources.getColor(R.color.gray_aa))
                    }
                    mCodeEdt?.requestFocus()
                    mPresenter.getCode("SmsVerifyCode",mPhoneEdt?.text.toString(), Utility.getIpAddress())
                } else {
                    ToastUtils.showShort("请输入正确的手机号")
                }
            }
        })

        mOkBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks the number again and needs at least four code characters. The button then
                // spins until checksmscodeSuccess leads to receiveCoupon and receiveCouponSuccess,
                // or until showErrorMsg stops it.
                if (!RegexUtils.isMobileSimple(mPhoneEdt?.text)) {
                    ToastUtils.showShort("请输入正确的手机号")
                    return
                }
                if (mCodeEdt?.text?.length!! <4 ) {
                    ToastUtils.showShort("请输入4位验证码")
                    return
                }
                Utility.hideKeyboard(activity,mCodeEdt)
                Utility.hideKeyboard(activity,mPhoneEdt)
                mOkBtn?.isEnabled=false
                mOkBtn?.startAnim()
                val mobileNum=mPhoneEdt?.text.toString()
                mPresenter.checksmscode("CheckSmsCode",mobileNum,mCodeEdt?.text.toString())
            }
        })
    }

    private fun showMainMenuPop() {
        // Dims the window while the menu is open; its dismiss listener restores it.
        backgroundAlpha(0.5f)
        val popupView = LayoutInflater.from(this).inflate(R.layout.pop_com_wrong, null)
        val tvCorrectWrong = popupView.findViewById<TextView>(R.id.tv_correct_wrong) //纠错
        val mMainMenuBrandCollaboration =
            popupView.findViewById<TextView>(R.id.tv_com_cooperation)//品牌合作
        val mainMenuPop = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mainMenuPop.isTouchable = true
        mainMenuPop.isOutsideTouchable = true
        mainMenuPop.isFocusable = true
        mainMenuPop.setBackgroundDrawable(ColorDrawable(0))
        mainMenuPop.showAsDropDown(findViewById<View>(R.id.img_wrong), 0, 0, Gravity.BOTTOM)
        mainMenuPop.setOnDismissListener {
            backgroundAlpha(1.0f)
        }
        tvCorrectWrong?.setOnClickListener {
            val intent = Intent(this, CorrectWrongActivity::class.java)
            intent.putExtra("comename", getComename())
            intent.putExtra("comName", mData?.nickname)
            startActivity(intent)
            mainMenuPop.dismiss()
        }
        mMainMenuBrandCollaboration?.setOnClickListener {
            val intent = Intent(this, CommonWebActivity::class.java)
            intent.putExtra("title", "品牌合作")
            // The passport is appended as a query parameter to the cooperation page address from
            // the privacy policy bean.
            intent.putExtra(
                "url",
                BaseApplication.instance!!.getmPrivacyPolicyBean().joinURI
                        + "?passport="
                        + ToolsUtil.getInstance().getPassport(this)
            )
            startActivity(intent)
            mainMenuPop.dismiss()
        }
    }

    fun showSelectCoursePop() {
        val popupView =
            LayoutInflater.from(this.activity).inflate(R.layout.dialog_selectcourse, null)
        val weelview = popupView.findViewById<WheelView<Product>>(R.id.weel_course)
        val tv_cancel = popupView.findViewById<TextView>(R.id.tv_cancel)
        val tv_finish = popupView.findViewById<TextView>(R.id.tv_finish)

        val coursePop = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        coursePop.isTouchable = true
        coursePop.isOutsideTouchable = true
        coursePop.isFocusable = true
        coursePop.setBackgroundDrawable(ColorDrawable(0))
        coursePop.animationStyle = R.style.BottomAnimation
        coursePop.showAtLocation(
            this.activity?.findViewById<View>(R.id.layout_company),
            Gravity.BOTTOM,
            0,
            0
        )

        // Shows the products of the tapped activity, five rows at a time, starting on row 2.
        weelview?.adapter = CourseWeelAdapter(this, mAcCourseList)
        weelview?.wheelSize = 5
        weelview?.wheelData = mAcCourseList
        weelview?.selection = 2
        weelview?.isClickToPosition = true
        val style = WheelView.WheelViewStyle()
        style.backgroundColor = Color.WHITE
        style.textColor = resources.getColor(R.color.gray_d9)
        style.selectedTextColor = resources.getColor(R.color.black_26)
        weelview?.style = style

        tv_finish.setOnClickListener {
            if (mSelectCourseTv != null) {
                // Copies the selected product's name into the popup and its id into
                // mSelectAcCourseid for the coupon request.
                mSelectCourseTv!!.text = mAcCourseList[weelview?.selection ?: 0].productname
            }
            mSelectAcCourseid = mAcCourseList[weelview?.selection ?: 0].productid
            coursePop.dismiss()
        }
        coursePop.setOnDismissListener {
            coursePop.dismiss()
            backgroundAlpha(1.0f)
        }
        tv_cancel.setOnClickListener {
            coursePop.dismiss()
        }
        backgroundAlpha(0.5f)
    }

    private fun setCourseView(list: List<ComCourseListBean>?) {
        // Shows the first four courses and a label counting the rest, e.g. 10 courses show 4 and
        // "查看更多6个课程", then groups them into tabs. Callers pass the same list they have just copied
        // into mCourseList.
        if (mCourseList.size > 0) {
            if (mCourseList.size > 4) {
                mCurCourseList.addAll(list!!.subList(0, 4))
                findViewById<TextView>(R.id.tv_com_course_more).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_com_course_more).text = "查看更多" + (mCourseList.size - 4) + "个课程"
            } else {
                mCurCourseList.addAll(list!!)
            }
            mCourseAdapter?.notifyDataSetChanged()
            sortCourseLabel()
        } else {
            findViewById<TextView>(R.id.tv_com_course_more).visibility = View.GONE
        }
        //课程对应的listview点击监听
        mCourseAdapter?.setOnItemClickListener { _, _, position ->

            startToCourseDetail(position)
        }
    }

    //按分组名整理课程，生成标签页及全部课程列表
    private fun sortCourseLabel() {
        // Groups courses by progroupname; LinkedHashMap keeps the groups in the order their first
        // course appears.
        val newlist: LinkedHashMap<String, ArrayList<ComCourseListBean>> = LinkedHashMap()
        for (i in mCourseList.indices) {
            val keyStr = mCourseList[i].progroupname
            if (newlist[keyStr] == null) {//新建
                val items = arrayListOf<ComCourseListBean>()
                items.add(mCourseList[i])
                newlist[keyStr] = items
            } else {
                newlist[keyStr]?.add(mCourseList[i])
            }
        }

        // Each group becomes an unselected tab that holds its full course list.
        for (key in newlist.keys) {
            val courseList = newlist[key]
            val comList = ComCourseDataCompare(key, courseList, false)
            mGroupList.add(comList)
        }
        for (i in 0 until mGroupList.size) {
            // Each group adds a title row whose progroupcount is the full group size, followed by at
            // most four of its courses. A group of 6 gives one title (progroupcount 6) and 4 course
            // rows.
            mAllList.add(
                ComCourseListBean(
                    isHeader = true,
                    progroupname = mGroupList[i].tabName,
                    progroupcount = mGroupList[i].tabCourseList?.size ?: 0
                )
            )
            // Each course also gets its group's full size in progroupcount.
            if ((mGroupList[i].tabCourseList?.size ?: 0) > 0) {
                for (j in mGroupList[i].tabCourseList!!) {
                    j.progroupcount = mGroupList[i].tabCourseList?.size ?: 0
                }
                if ((mGroupList[i].tabCourseList?.size ?: 0) > 4) {
                    mAllList.addAll(mGroupList[i].tabCourseList!!.subList(0, 4))
                } else {
                    mAllList.addAll(mGroupList[i].tabCourseList!!)
                }
            }
        }
        // The combined tab goes first and selected. Example: math A, art B, math C give tabs 全部课程,
        // math [A, C] and art [B], and mAllList is header math 2, A, C, header art 1, B.
        mGroupList.add(0, ComCourseDataCompare("全部课程", mAllList, true))

        //将key为""的tab换到最后一个
        for (i in 0 until mGroupList.size) {
            // A group with an empty name is moved to the end of the tab list.
            if ("" == mGroupList[i].tabName) {
                val lables = mGroupList[i]
                mGroupList.removeAt(i)
                mGroupList.add(mGroupList.size, lables)
            }
        }
        mCourseTabAdapter?.notifyDataSetChanged()
    }

    private fun startToCourseDetail(position: Int) {
        // Same summary and module string as startToSubjectDetail; the course id comes from
        // mCurCourseList, so position is a grid position.
        val videoCompanyInfo = VideoCompanyInfo(
            mData!!.nickname,
            mData!!.picurl,
            "",
            mData!!.ename,
            mData!!.id,
            mData!!.videoschool,
            mData!!.videoschoolgroup,
            mData!!.num_pj,
            mData!!.num_kc,
            mData!!.call400,
            mData!!.callcode
        )
        //记录没有数据的模块编号，以逗号分隔
        val sb = StringBuilder()
        if (mCourseList.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("1")
        }
        if (mData!!.videoschool.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("2")
        }
        if (mData!!.num_pj <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("4")
        }
        if (mTeacherList.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("5")
        }
        if (mSchoolAllList.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("8")
        }
        val intent = Intent(this, ComCourseDetailActivity::class.java)
        intent.putExtra("videoCompanyInfo", videoCompanyInfo as Serializable)
        intent.putExtra("subject_menu_list", mSubjectMenuList as Serializable)
        intent.putExtra("subject_list", mSubjectList as Serializable)
        //加载字段
        intent.putExtra("sb", sb.toString())
        //课程id
        intent.putExtra("productid", mCurCourseList[position].id)

        intent.putExtra("comename", getComename())
        //评论数量
        intent.putExtra("num_pj", mData?.num_pj)
        startActivityForResult(intent, 1110)
    }

    private fun startToTruePrice(position: Int){
        // Same module string, except that videos count as missing only when videoschool is
        // non-null and empty; the full course list goes along.
        val courseCompanyInfo = VideoCompanyInfo(mData!!.nickname, mData?.picurl,"",mData!!.ename,mData!!.id,mData?.videoschool,mData?.videoschoolgroup,mData!!.num_pj,mData!!.num_kc,mData?.call400,mData?.callcode)
        val sb = StringBuilder()
        if(mCourseList.size <= 0){
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("1")
        }
        if(mData?.videoschool != null && mData?.videoschool!!.size <= 0){
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("2")
        }
        if(mData!!.num_pj <= 0){
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("4")
        }
        if(mTeacherList.size <= 0){
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("5")
        }
        if(mSchoolAllList.size <= 0){
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("8")
        }

        val intent = Intent(this, ComTruePriceActivity::class.java)
        intent.putExtra("videoCompanyInfo",courseCompanyInfo)
        intent.putExtra("subject_menu_list",mSubjectMenuList)
        intent.putExtra("subject_list",mSubjectList)
        intent.putExtra("sb",sb.toString())
        intent.putExtra("call400",mData?.safeCall400)
        intent.putExtra("callcode",mData?.callcode)
        intent.putExtra("courseList",mCourseList)
        startActivityForResult(intent,1110)
    }

    // 设置老师列表信息
    private fun setTeacherView(){
        // Adapter over the first four teachers; pull-to-more is offered only when more than one is
        // shown.
        mTeacherAdapter = ComTeacherAdapter(mTeacherList)
        rv_teacher.adapter = mTeacherAdapter
        if(mTeacherList.size>1){
            layout_school_layout.setOnStartActivity(object:DZStickyNavLayouts.OnStartActivityListener{
                override fun onStart() {
                    startToSubjectDetail(5,0)
                }

            })
        }
        mTeacherAdapter?.run {
            // A teacher tap opens teacher detail with the same summary and module string as the
            // other detail screens, under request 1110.
            setOnItemClickListener { _, _, position ->
                val intent = Intent(this@CompanyActivity, ComTeacherDetailActivity::class.java)
                intent.putExtra("videoCompanyInfo",getVideoCompanyInfo())
                intent.putExtra("subject_menu_list",mSubjectMenuList)
                intent.putExtra("subject_list",mSubjectList)
                intent.putExtra("sb",getSbToString())
                intent.putExtra("teacherid",mTeacherList[position].id)
                intent.putExtra("comename",getComename())
                startActivityForResult(intent,1110 )
            }
        }
        layout_teacher.setOnClickListener {
            startToSubjectDetail(5,0)
        }
    }

    // 设置门店列表信息
    private fun setSchoolView(list: List<ComSchoolListBean>){
        // School rows for the first three schools; the map markers cover the whole list passed in.
        bmapView_school.showZoomControls(false)

        mSchoolAdapter = ComSchoolAdapter(mSchoolList, VideoFlag.COMPANYACT)
        rv_school.adapter = mSchoolAdapter
        mSchoolAdapter?.setOnSchoolRecyclerClick(object : ComSchoolAdapter.OnRecyclerSchoolClick{
            // The phone button calls the company line, whatever row was tapped.
            override fun telClick(pos: Int) {
                MobclickAgent.onEvent(this@CompanyActivity,"Jigouzhuye_xiaoqu_bodadianhua")
                toCheckCallPermission()
            }

            override fun naviClick(pos: Int) {
                val intent = Intent(this@CompanyActivity, MapActivity::class.java)
                // map_y is passed as the latitude and map_x as the longitude, matching how
                // addMarker builds LatLng.
                intent.putExtra("target_lat", mSchoolList[pos].map_y)
                intent.putExtra("target_lon", mSchoolList[pos].map_x)
                intent.putExtra("addr",mSchoolList[pos].areaname + mSchoolList[pos].pointaddress)
                intent.putExtra("comname",mSchoolList[pos].pointname)
                startActivity(intent)
            }

        })

        mSchoolAdapter?.run {
            // A row tap opens the school module at that row's position.
            setOnItemClickListener { _, _, position ->
                startToSubjectDetail(8,position)
            }
        }

        mBaiduMap?.run {
            setMyLocationEnabled(true)
        }

        addMarker(list)
        // While a finger is on the map the scroll view may not intercept touches, so drags pan the
        // map; ACTION_UP hands touches back.
        mBaiduMap?.setOnMapTouchListener(object:BaiduMap.OnMapTouchListener{
            override fun onTouch(motionEvent: MotionEvent) {
                if(motionEvent.action == MotionEvent.ACTION_UP){
                    nsrc.requestDisallowInterceptTouchEvent(false)
                }else{
                    nsrc.requestDisallowInterceptTouchEvent(true)
                }
            }

        })
        tv_com_more_schools.setOnClickListener {
            startToSubjectDetail(8,0)
        }
    }

    private fun addMarker(list: List<ComSchoolListBean>){

        // Marks the first school selected. mSchoolList holds the same objects as the front of
        // list, so the loop below sees the flag and sets mSelectPoint from it.
        mSchoolList[0].isSelect = true
        list.forEachIndexed { i, _ ->
            val lat = list[i].map_y
            val lon = list[i].map_x
            var latLng = LatLng(lat, lon)

            var markers = LayoutInflater.from(activity).inflate(R.layout.marker, null)
            val frameLayout = markers.findViewById<FrameLayout>(R.id.layout_marker)
            var tv_num = markers.findViewById<TextView>(R.id.tv_num)
            var tv_loc_school_name = markers.findViewById<TextView>(R.id.tv_loc_school_name)
            // Markers are numbered from 1; only the first three show the school name.
            tv_num.text = (i + 1).toString()
            if (list[i].isSelect) {
                mSelectPoint = LatLng(list[i].map_y, list[i].map_x)
            }
            if (i < 3) {
                tv_loc_school_name.text = list[i].pointname.toString()
                tv_loc_school_name.visibility = View.VISIBLE
            } else {
                tv_loc_school_name.visibility = View.GONE
            }
            // Each marker is an inflated view rendered into a bitmap descriptor.
            val bd = BitmapDescriptorFactory.fromView(markers)
            val options = MarkerOptions()
                .position(latLng)
                .icon(bd)
            mBaiduMap?.addOverlay(options)
        }
        val builder = MapStatus.Builder()
        // Centres on the selected school at zoom 14.5.
        builder.target(mSelectPoint).zoom(14.5f)
        bmapView_school.map.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    private fun toCheckCallPermission(){
        // Always anchors the call flow on ftv_tel.
        toCheckCallPermission1(ftv_tel)
    }

    private fun startLocation() {
        // Below API 23 permissions are granted at install, so location starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGranted( *PERMISSIONS_LOCATION)) {
                initLocation()
            } else {
                // Marks the request as one made for location, so onGranted knows to start it.
                locationTag = true
                PermissionUtils.permission(*PERMISSIONS_LOCATION)
                    .callback(this)
                    .request()
            }
        } else {
            initLocation()
        }
    }

    private fun initLocation(){
        // A new client per call; myListener stops it after the first non-null result, so each
        // successful call yields one school request.
        mLocClient = LocationClient(activity)
        mLocClient!!.registerLocationListener(myListener);    //注册监听函数
        val option = LocationClientOption()
        option.isOpenGps = true //可选，设置是否使用gps，默认false
        option.setCoorType("bd09ll"); //可选，设置坐标类型，默认gcj02，gcj02国测局坐标；bd09ll百度经纬度坐标；bd09百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setScanSpan(1000); //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setAddrType("all")//可选，设置是否返回地址信息，默认不返回地址信息
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving)
        option.setIsNeedLocationDescribe(true)
        mLocClient?.setLocOption(option);

        mLocClient?.start();
    }

    private fun showTvSchoolVisible(){
        // On location failure shows both find-nearby buttons and hides the distance blocks,
        // changing visibility only when needed.
        if(tv_find_near_school.visibility != View.VISIBLE){
            tv_find_near_school.visibility = View.VISIBLE
            frame_consult_school.visibility = View.GONE
            relative_near_school.visibility = View.GONE
        }
        if(tv_com_find_schools.visibility != View.VISIBLE){
            tv_com_find_schools.visibility = View.VISIBLE
        }
    }

    private fun showRecyleVisible(){
        // After a fix the distance blocks replace the find-nearby buttons.
        tv_find_near_school.visibility = View.GONE
        frame_consult_school.visibility = View.VISIBLE
        relative_near_school.visibility = View.VISIBLE
        tv_com_find_schools.visibility = View.GONE
    }

    private fun setCommentView() {
        if (mCommentList.size > 0) {

            // Put the video snapshots in front of each comment's images
            mCommentList.forEach {
                // Each comment's videos become image entries placed in front of its images; the
                // size check admits sizes 0 to 9, so at most ten are added.
                if (it?.videos?.size!! > 0) {
                    val tempVideo = arrayListOf<CommentImage>()
                    it?.videos?.forEach {
                        val data = CommentImage("", it.snapshoturl, it.safevideourl, it.videoduration, it.videodurationformat, it.videosize)
                        if (tempVideo.size <= 9) {
                            tempVideo.add(data)
                        }
                    }
                    it?.images?.addAll(0, tempVideo)
                }

            }
            findViewById<LinearLayout>(R.id.layout_comment_null).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_comment).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_stucomment).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_stucomment).text = "学员评价(${mData?.num_pj})"
            findViewById<TextView>(R.id.tv_starnum)?.text = mData?.star
            findViewById<RatingBar>(R.id.appraise_ratingBar)?.rating = mData?.star?.toFloat() ?: 4.toFloat()
            findViewById<TextView>(R.id.tv_pj_desc)?.text = mData?.star_desc
            findViewById<TextView>(R.id.tv_pj_num)?.text = "${mData?.num_pj}人评价"
            // At most two comments are shown; the more label uses the server total, e.g. num_pj 15
            // gives "查看更多13个评价".
            if (mCommentList.size > 2) {
                findViewById<TextView>(R.id.tv_more_appraise).visibility = View.VISIBLE
                mCommentAdapter = ComCommentAdapter(mCommentList.subList(0, 2))
                findViewById<TextView>(R.id.tv_more_appraise).text = "查看更多${mData?.num_pj?.minus(2)}个评价"
            } else {
                findViewById<TextView>(R.id.tv_more_appraise).visibility = View.GONE
                mCommentAdapter = ComCommentAdapter(mCommentList)
            }
            findViewById<RecyclerView>(R.id.rv_stucomment)?.adapter = mCommentAdapter

            findViewById<TextView>(R.id.tv_more_appraise).setOnClickListener {
                if (null != mData) {
                    startToSubjectDetail(4, 0)
                }
            }
            mCommentAdapter?.setOnCommentLoginClick(CommentLoginClick(this@CompanyActivity))
        } else {
            findViewById<TextView>(R.id.tv_stucomment).text = "学员评价"
            findViewById<LinearLayout>(R.id.layout_comment_null).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_comment).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_stucomment).visibility = View.GONE
            findViewById<TextView>(R.id.tv_more_appraise).visibility = View.GONE
        }

    }

    @Subscribe
    fun updateLoginSuccess(eventMessage: EventMessage) {
        if (eventMessage.code == 6) {
            mCommentAdapter?.notifyDataSetChanged()
            mTruePriceAdapter?.notifyDataSetChanged()
            checkCollectState(true)
            getMyUserCourtesyList()
        } else if (eventMessage.code == 8) {
            mCommentAdapter?.notifyDataSetChanged()
            mTruePriceAdapter?.notifyDataSetChanged()
            setReceiveRightsState(0)
        }
    }

    private fun getMyUserCourtesyList() {
        // Only a logged-in user's rights are fetched; otherwise the receive button shows at once
        // and its tap leads to login.
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(this@CompanyActivity))) {
            showProgressDialog2("正在加载", false)
            mPresenter.getUserCourtesyList(ToolsUtil.getInstance().getLoginExistPassport(this@CompanyActivity), 0)
        } else {
            findViewById<TextView>(R.id.tv_receive_rights).visibility = View.VISIBLE
        }
    }

    private fun checkCollectState(isShowDialog: Boolean) {
        // Does nothing without comename. The spinner shows only when asked, and the request is
        // sent only with a passport, using mData's city.
        val comename = getComename()
        if (comename != null) {
            if (isShowDialog) {
                showProgressDialog2("正在加载", false)
            }
            if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(this@CompanyActivity))) {
                mPresenter.checkCollect("WhetherCollected", ToolsUtil.getInstance().getPassport(this@CompanyActivity), "2", comename, mData!!.cityename, "0", "home", Utility.getIpAddress(), "", "")
            }
        }
    }

    private fun setTabView() {
        // News is added first, so knowledge is index 1 when both exist. The arrow shows when a
        // list has more than three items, which, with both lists capped at four, means exactly
        // four.
        val mTabEntities = ArrayList<CustomTabEntity>()

        if (mNewsList.size > 0) {
            mTabEntities.add(TabEntity(TAB_NEWS_STR, 0, 0))
            if (mNewsList.size > 3) {
                findViewById<FontIconView>(R.id.ftv_tab).visibility = View.VISIBLE
            } else {
                findViewById<FontIconView>(R.id.ftv_tab).visibility = View.INVISIBLE
            }
        }
        if (mKnowledgeList.size > 0) {
            mTabEntities.add(TabEntity(TAB_KNOWLEDGE_STR, 0, 0))

            if (mNewsList.size <= 0) {
                findViewById<RecyclerView>(R.id.rv_knowledge).visibility = View.VISIBLE
            }
        }
        if (mTabEntities.size > 0) {
            findViewById<CommonTabLayout>(R.id.tab).setTabData(mTabEntities)
            // With one tab the indicator is hidden and the text stays dark, so it reads as a
            // title.
            if (mTabEntities.size == 1) {
                findViewById<CommonTabLayout>(R.id.tab).setTextSelectColor(resources.getColor(R.color.black_26))
                findViewById<CommonTabLayout>(R.id.tab).setIndicatorColor(resources.getColor(R.color.transparent))
            }
        } else {
            // No news and no knowledge hide the whole block.
            findViewById<LinearLayout>(R.id.layout_knowledge_news).visibility = View.GONE
        }


        findViewById<CommonTabLayout>(R.id.tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The "资料" anchor depends on the current inner tab, so anchors are rebuilt on
                // every switch.
                generateChildViews()
                findViewById<CommonTabLayout>(R.id.tab).setTextBold(2)
                if (mTabEntities[position].tabTitle == TAB_KNOWLEDGE_STR) {
                    findViewById<RecyclerView>(R.id.rv_knowledge).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_news).visibility = View.GONE
                    if (mKnowledgeList.size > 3) {
                        findViewById<FontIconView>(R.id.ftv_tab).visibility = View.VISIBLE
                    } else {
                        findViewById<FontIconView>(R.id.ftv_tab).visibility = View.GONE
                    }
                } else if (mTabEntities[position].tabTitle == TAB_NEWS_STR) {
                    findViewById<RecyclerView>(R.id.rv_knowledge).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_news).visibility = View.VISIBLE
                    if (mNewsList.size > 3) {
                        findViewById<FontIconView>(R.id.ftv_tab).visibility = View.VISIBLE
                    } else {
                        findViewById<FontIconView>(R.id.ftv_tab).visibility = View.GONE
                    }
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })

        findViewById<FontIconView>(R.id.ftv_tab).setOnClickListener {
            // Opens module 7 when the knowledge list is showing, module 6 otherwise.
            if (findViewById<RecyclerView>(R.id.rv_knowledge).visibility == View.VISIBLE) {
                startToSubjectDetail(7, 0)
            } else {
                startToSubjectDetail(6, 0)
            }
        }

    }


    private fun toComTruePriceAc() {
        // Opens the tuition screen keyed by comename with the full course list.
        val intent = Intent(this, ComTruePriceActivity::class.java)
        intent.putExtra("comename", getComename())
        intent.putExtra("call400", mData?.safeCall400)
        intent.putExtra("callcode", mData?.callcode)
        intent.putExtra("courseList", mCourseList)
        startActivity(intent)
    }

    private fun saveToDb(mData: ComDetailBean, courseItem: String) {
        var picurl = mData.picurl
        if (picurl != null) {
            // A scheme-relative address such as "//img/a.png" gets "http:" in front; addresses
            // already starting with http and empty strings are kept.
            if ("" != picurl && !picurl.startsWith("http")) {
                picurl = "http:" + picurl
            }
        }
        // Stores id, name, image, star, the course item and the day from Utility.getDay in the
        // visit history table.
        val data = VisitComHisBean(mData.id.toString(), mData.name, picurl, mData.star, courseItem, Utility.getDay(), mData.label.toString(), mData.ename)
        dbhelper?.insertOrUpdate(data, "visit_company")
        // The helper is closed after each write.
        dbhelper?.close()
    }

    override fun getComDetailSuccess(data: ComDetailBean) {
        // Keeps the detail, fills the header and the photo list, sets the collect icon, then asks
        // for rights and photos.
        mData = data
        // Falls back to the detail's id when no companyUqId extra was given.
        if (companyID == null) {
            companyID = mData?.id.toString()
        }
        // An empty group list gets a default "全部" group at index 0, so later lookups by group find
        // at least one entry.
        if (mData?.videoschoolgroup.isNullOrEmpty()) {
            val videoGroup = VideoGroup("0", "0", "全部", "0", true)
            mData?.videoschoolgroup?.add(0, videoGroup)
        }
        if (mData!!.num_gz > 0) {
            findViewById<TextView>(R.id.tv_com_consult_num).text = "${mData?.num_gz}人咨询报名"
        } else {
            findViewById<TextView>(R.id.tv_com_consult_num).visibility = View.GONE
        }
        // Shares the detail through BaseApplication.instance.companyBean.
        BaseApplication.instance.companyBean = data
        setViewData()
        if (mData?.videoschool != null && mData?.videoschool!!.isNotEmpty()) {
            // For each "视频看校" group only the first school video is checked; a match goes to index
            // 0 of mPhotoList, where setPhotoView treats it as the video tile.
            mData!!.videoschoolgroup.forEach { itemGroup ->
                if (itemGroup.groupname == "视频看校") {
                    // Only the first school video is matched against the group
                    mData!!.videoschool.firstOrNull()?.let { item ->
                        if (item.groupid == itemGroup.id) {
                            val photoImg = PhotoImg(
                                item.id.toInt(),
                                item.snapshoturl,
                                "视频",
                                itemGroup.groupname,
                                item.workvideourl
                            )
                            mPhotoList.add(0, photoImg)
                        }
                    }
                }
            }
        }
        // Company videos and then master images follow, all under the "全部" group.
        if ((mData?.video?.size ?: 0) > 0) {
            mData!!.video.forEach { item ->
                mPhotoList.add(
                    PhotoImg(
                        item.id,
                        item.safeSnapshoturl,
                        "视频",
                        "全部",
                        item.safeMediaUrl
                    )
                )
            }
        }

        if ((mData?.masterimage?.size ?: 0) > 0) {
            mData!!.masterimage.forEach { item ->
                mPhotoList.add(PhotoImg(item.id, item.getSafeMasterimage(), "推荐主图", "全部"))
            }
        }

        if ((data.videoschool?.size ?: 0) > 0) {
            findViewById<TextView>(R.id.tv_video).text = "短视频" + "(${data.videoschool?.size ?: 0})"
            companyVideoAdapter = CompanyVideoListAdapter(this, VideoFlag.COMPANYACT, this)
            findViewById<RecyclerView>(R.id.rv_video).run {
                adapter = companyVideoAdapter
            }
            // Pull-to-more is added only beyond ten videos, the most the strip shows.
            if ((data.videoschool?.size ?: 0) > 10) {
                findViewById<DZStickyNavLayouts>(R.id.short_video_layout).setOnStartActivity(
                    object :
                        DZStickyNavLayouts.OnStartActivityListener {
                        override fun onStart() {
                            startToSubjectDetail(2, 0)
                        }
                    })
            }
        } else {
            findViewById<TextView>(R.id.tv_video).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_video).visibility = View.GONE
            findViewById<DZStickyNavLayouts>(R.id.short_video_layout).visibility = View.GONE
        }
        // Without a passport the icon shows not collected with a matching tag, so a tap reaches
        // the login path; when logged in, the real state is requested without a spinner.
        if (TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(this@CompanyActivity))) {
            findViewById<ImageView>(R.id.img_com_collect).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_com_collect).setImageResource(R.drawable.icon_com_collectc_cancel)
            findViewById<ImageView>(R.id.img_com_collect).tag = R.drawable.icon_com_collectc_cancel
            showCollectAlert(findViewById<ImageView>(R.id.img_com_collect))
        }else{
            checkCollectState(false)
        }
        mPresenter.getComRights("ComRights",data.id.toString(),data.cityename)
        // Asks for enough photos to reach ten together with the master images, e.g. 3 master
        // images ask for 7.
        mPresenter.getComPhotoList(
            "ComPhotoList",
            null,
            comename,
            10 - (data.masterimage?.size ?: 0),
            0
        )
    }

    override fun getComRightsSuccess(list: List<MyComCourtesyBean>) {
        // Only the first rights entry is shown: a free-trial line when supported, then one line
        // for each non-empty gift, each with the same left icon.
        if (list.size>0){
            val rightsBean = list[0]
            if(rightsBean.supportfreelisten){
                findViewById<TextView>(R.id.tv_com_courtesy_gift).text = "免费试听名额"
                val drawable: Drawable = context.resources.getDrawable(R.drawable.icon_com_free_rights)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight) //设置边界
                findViewById<TextView>(R.id.tv_com_courtesy_gift).setCompoundDrawables(drawable, null, null, null) //画在左边
            }else{
                findViewById<TextView>(R.id.tv_com_courtesy_gift).visibility = View.GONE
            }

            val drawable2: Drawable = context.resources.getDrawable(R.drawable.icon_com_other_rights)
            drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight) //设置边界

            if(!TextUtils.isEmpty(rightsBean.gift1)){
                findViewById<TextView>(R.id.tv_com_courtesy_gift1).text = "赠送"+rightsBean.gift1
                findViewById<TextView>(R.id.tv_com_courtesy_gift1).setCompoundDrawables(drawable2, null, null, null) //画在左边
            }else{
                findViewById<TextView>(R.id.tv_com_courtesy_gift1).visibility = View.GONE
            }
            if(!TextUtils.isEmpty(rightsBean.gift2)){
                findViewById<TextView>(R.id.tv_com_courtesy_gift2).text = "赠送"+rightsBean.gift2
                findViewById<TextView>(R.id.tv_com_courtesy_gift2).setCompoundDrawables(drawable2, null, null, null) //画在左边
            }else{
                findViewById<TextView>(R.id.tv_com_courtesy_gift2).visibility = View.GONE
            }
            if(!TextUtils.isEmpty(rightsBean.gift3)){
                findViewById<TextView>(R.id.tv_com_courtesy_gift3).text = "赠送"+rightsBean.gift3
                findViewById<TextView>(R.id.tv_com_courtesy_gift3).setCompoundDrawables(drawable2, null, null, null) //画在左边

            }else{
                findViewById<TextView>(R.id.tv_com_courtesy_gift3).visibility = View.GONE
            }

            // The user's own rights then decide the receive button's state.
            getMyUserCourtesyList()
        }else{
            // Without rights the whole block is hidden and the button gets no listener.
            findViewById<LinearLayout>(R.id.layout_com_rights).visibility = View.GONE
        }
        if (list.size>0){
            //按钮
            findViewById<TextView>(R.id.tv_receive_rights).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // 如果没有存passport
                    if (TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(this@CompanyActivity))) {
                        OneKeyLogin(this@CompanyActivity, OneKeyLoginListener { }).customActLogin(activityComponent)
                    }else{
                        // Tag 0 receives the rights, 1 opens the received rights, and 2 opens them
                        // only when myRightsCourtesyBean is set.
                        val tagTypeReceive: Int = findViewById<TextView>(R.id.tv_receive_rights).getTag() as Int
                        //领取学费优惠
                        if(tagTypeReceive==0){
                            showProgressDialog2("正在领取,请稍后", false)
                            val params = HashMap<String, Any?>()
                            params["url"] = "{https://m.school-guide.example/jn/edu/" + comename + "/}"
                            params["passport"] = ToolsUtil.getInstance().getPassport(this@CompanyActivity)
                            params["userMobile"] = ToolsUtil.getInstance().getUser().mobilephone
                            params["rightId"] = list[0].id
                            params["webId"] = ToolsUtil.getInstance().getUniqueWebID()
                            // Sends the company page address, passport, mobile, the first rights
                            // id as Int and the device web id; success sets state 1 and shows the
                            // result dialog.
                            mPresenter.getReceiveUseCourtesy("https://m.school-guide.example/jn/edu/"+comename+"/",
                                ToolsUtil.getInstance().getPassport(this@CompanyActivity),
                                ToolsUtil.getInstance().getUser().mobilephone,
                                list[0].id.toInt(),
                                ToolsUtil.getInstance().getUniqueWebID()
                                )
                        }
                        else if(tagTypeReceive==1){
                            val intent = Intent(this@CompanyActivity, MyCourtesyDetailActivity::class.java)
                            intent.putExtra("RightsCourtesyBean", myRightsCourtesyBean as Serializable?)
                            startActivity(intent)
                        }else if(tagTypeReceive==2){
                            if (myRightsCourtesyBean!=null){
                                val intent = Intent(this@CompanyActivity, MyCourtesyDetailActivity::class.java)
                                intent.putExtra("RightsCourtesyBean", myRightsCourtesyBean as Serializable?)
                                startActivity(intent)
                            }

                        }
                    }
                }
            })
        }

    }

    override fun getUserCourtesyListSuccess(list: List<MyRightsCourtesyBean>) {
        // Keeps entries whose comId equals this company's id as a string, sorts them and checks
        // only the first; the button is shown in every case.
        val userCourtesyList = list
        if (userCourtesyList.isNotEmpty()){
            val lists = LinkedList<MyRightsCourtesyBean>()
            for (courtesyBean in userCourtesyList){
                if (courtesyBean.comId==mData?.id.toString()){
                    lists.add(courtesyBean)
                }
            }
            if (lists.isNotEmpty()) {
                if (lists.size > 1) {
                    Collections.sort(lists, object : Comparator<MyRightsCourtesyBean> {
                        // Latest expiry first
                        override fun compare(o1: MyRightsCourtesyBean, o2: MyRightsCourtesyBean): Int {
                            return Utility.getStringToMills(o2.receivevalidTime)
                                .compareTo(Utility.getStringToMills(o1.receivevalidTime))
                        }
                    })
                }
                checkComRights(lists[0])
            }
        }
        findViewById<TextView>(R.id.tv_receive_rights).visibility = View.VISIBLE
    }

    private fun checkComRights(courtesyBean: MyRightsCourtesyBean) {
        try {
            // Copies the gift fields from the giftContent JSON into the bean; malformed JSON is
            // printed and skipped, and the state below is still set.
            val jsonObject = JSONObject(courtesyBean.giftContent)
            if (jsonObject.has("SupportFreeListen")) {
                val supportFreeListen = jsonObject.getBoolean("SupportFreeListen")
                courtesyBean.supportFreeListen = supportFreeListen
            }
            if (jsonObject.has("Gift1")) {
                val gift1 = jsonObject.getString("Gift1")
                courtesyBean.gift1 = gift1
            }
            if (jsonObject.has("Gift2")) {
                val gift2 = jsonObject.getString("Gift2")
                courtesyBean.gift2 = gift2
            }
            if (jsonObject.has("Gift3")) {
                val gift3 = jsonObject.getString("Gift3")
                courtesyBean.gift3 = gift3
            }
            if (jsonObject.has("ReceiveValidDays")) {
                val receiveValidDays = jsonObject.getInt("ReceiveValidDays")
                courtesyBean.receiveValidDays = receiveValidDays
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Confirmed rights count as used, state 2. Otherwise expired rights reset the button to 0
        // so they can be received again, and valid ones set state 1.
        if (courtesyBean.isConfirm) {
            courtesyBean.outDateStatus = 2
            setReceiveRightsState(2)
        } else {
            val currentTimeMillis = System.currentTimeMillis()
            val courtesyOutTimeMillis = Utility.getStringToMills(courtesyBean.receivevalidTime)
            if (currentTimeMillis > courtesyOutTimeMillis) {
                courtesyBean.outDateStatus = 2
                setReceiveRightsState(0)
            } else {
                // 259200000 ms is 3 × 24 × 3600 × 1000, so outDateStatus 1 marks rights expiring
                // within three days and 0 the rest.
                if (courtesyOutTimeMillis - currentTimeMillis <= 259200000L) { //3天以内过期
                    courtesyBean.outDateStatus = 1
                } else {
                    courtesyBean.outDateStatus = 0
                }
                setReceiveRightsState(1)
            }
        }
        // Kept for the receive button's detail screens.
        myRightsCourtesyBean = courtesyBean
    }

    override fun getUserCourtesyListFail() {
        // A failed list still shows the button in whatever state it already had.
        findViewById<TextView>(R.id.tv_receive_rights).visibility = View.VISIBLE
    }

    override fun getReceiveUseCourtesySuccess(result: String) {
        dismissProgressDialog2()
        // Moves the button to received and shows the server's message.
        setReceiveRightsState(1)
        showReceiveRightsDialog(result)
    }

    fun setReceiveRightsState(tagType: Int) {
        // Tag and label change together; any value other than 1 or 2 means free to receive.
        if(tagType == 1){
            findViewById<TextView>(R.id.tv_receive_rights).tag = 1
            findViewById<TextView>(R.id.tv_receive_rights).text = "已领取，去使用"
        }else if(tagType == 2){
            findViewById<TextView>(R.id.tv_receive_rights).tag = 2
            findViewById<TextView>(R.id.tv_receive_rights).text = "已使用"
        }else{
            findViewById<TextView>(R.id.tv_receive_rights).tag = 0
            findViewById<TextView>(R.id.tv_receive_rights).text = "免费领取"
        }
    }

    override fun getReceiveUseCourtesyFail() {
        dismissProgressDialog2()
    }

    override fun onVideoItemClick(videoSchool: VideoSchool?, videoGroup: VideoGroup, pos: Int) {
        // pos indexes the full videoschool list; the strip shows at most its first ten, so
        // positions agree.
        val intent = Intent(this, PlayVideoActivity::class.java)
        intent.putExtra("videoList", mData?.videoschool)
        intent.putExtra("currPos",pos)
        intent.putExtra("videoCompanyInfo", VideoCompanyInfo(mData!!.name , mData!!.picurl , videoGroup.groupname , mData!!.ename , mData!!.id))
        startActivity(intent)
    }


    override fun getComActivityListSuccess(list: List<ComAcListBean>) {

        // Only activities with their own detail page are kept, appended to both lists.
        if(list.size > 0) {
            for (info in list) {
                if (info.isdetail == 1){
                    mAcOriList.add(info)
                    mAcRawList.add(info)
                }
            }
        }

        mAcAllList.clear()

        // No kept activity hides the whole section.
        if (mAcOriList.size <= 0){
            val acLayout = findViewById<LinearLayout>(R.id.linear_com_act)
            acLayout.visibility = View.GONE
        }
        setAcView()


        // Next link in the chain: the course list.
        getComename()?.let {
            mPresenter.getComCourseList("ComCourseList",it,null,null,0,null,null,null)
        }
    }

    override fun getComActivityCountSuccess(comActCountResult: ComActCountResult, type: String, actID: String) {

        // Records each reply and copies its count into the matching activity; once as many replies
        // have arrived as there are activities, the list redraws, e.g. 3 activities redraw after
        // the third reply.
        arryCountList.add(actID)

        for (info in mAcOriList){
            if (actID == info.id.toString()){
                info.finaldealquantity = comActCountResult.number.toString()
            }
        }

        if (arryCountList.size == mAcOriList.size) {

            mFavourAdapter?.notifyDataSetChanged()

        }

    }

    override fun getComPhotoListSuccess(list: List<PhotoImg>) {
        // Appends the fetched photos after the videos and master images added by
        // getComDetailSuccess.
        mPhotoList1.addAll(list)
        mPhotoList.addAll(list)
        setPhotoView()

        // Next link: the activity list.
        mPresenter.getComActivityList("ComActivityList",null,getComename(),null,null,null,null)

    }

    override fun getComCourseListSuccess(list: List<ComCourseListBean>?) {

        // Refills the course list, records the visit with the first course's class name, or "1"
        // with no courses, and adds the "课程" tab when there are courses.
        mCourseList.clear()

        if (list != null && list.size > 0){

            mData?.let {
                saveToDb(it, list[0].class_name)
            }

            mCourseList.addAll(list)
            mTabList.add(ComTabBean(1,"课程",false))
            mSubjectMenuList.add(ComTabBean(1,"课程",false))
            mSubjectList.add(ComTabBean(1,"课程",false))
            findViewById<TextView>(R.id.tv_cousenum).text = "课程中心(${list.size})"
        }else{
            mData?.let {
                saveToDb(it,"1")
            }
            findViewById<TextView>(R.id.tv_cousenum).visibility = View.GONE
            findViewById<View>(R.id.divider_viewprice).visibility = View.GONE
        }

        // The "短视频" tab is added here, after "课程", whenever the company has school videos.
        if((mData?.videoschool?.size?:0) > 0){
            mTabList.add(ComTabBean(2,"短视频",false))
            mSubjectMenuList.add(ComTabBean(2,"短视频",false))
            mSubjectList.add(ComTabBean(2,"短视频",false))
        }

        // With a null list mCourseList is empty, so setCourseView takes its empty branch and never
        // dereferences list.
        setCourseView(list)

        // Next link: the comment list.
        getComename()?.let {
            mPresenter.getComCommentList("ComCommentList",it,null,null,null,5,0)
        }
    }


    override fun getCodeSuccess() {
        // Starts the resend countdown of the code button.
        timeHandler.post(runnable)
    }

    override fun getCodeFail() {
        // Re-enables the code button so another request can be made.
        mGetCodeTv?.isEnabled = true
        mGetCodeTv?.setTextColor(resources.getColor(R.color.yellow_ff6))
    }

    override fun checksmscodeSuccess() {

        // The code was accepted: claims the coupon for this phone with the selected activity and
        // product, sending 0 for either when unset.
        mPresenter.receiveCoupon("ReciveCoupon",mPhoneEdt?.text.toString(),
            mSelectAcId?.toInt()?:0,
            mSelectAcCourseid?.toInt()?:0,
            Utility.getIpAddress()
        )
    }

    override fun checksmscodeFail(msg: String) {
        Log.e("当前checksmscodeFail---", "当前checksmscodeFail---")
        ToastUtils.showShort(msg)
    }

    override fun receiveCouponSuccess() {
        // Stops the button spinner and swaps the form for the success layout in the open popup.
        mOkBtn?.stopAnim()

        mEdtContentLayout?.visibility = View.GONE
        mSuccessLayout?.visibility = View.VISIBLE
    }

    override fun getComTeacherListSuccess(list: List<ComTeacherListBean>) {

        // Keeps the first four teachers; the header and the "教师" tab use the full count.
        mTeacherList.clear()
        if (list.size > 4){
            mTeacherList.addAll(list.subList(0,4))
        }else{
            mTeacherList.addAll(list)
        }


        if (list.size > 0){
            mTabList.add(ComTabBean(5,"教师",false))
            mSubjectMenuList.add(ComTabBean(5,"教师",false))
            mSubjectList.add(ComTabBean(5,"教师",false))
            findViewById<TextView>(R.id.tv_teacher).text = "教师风采(${list.size})"
        }else{
            findViewById<LinearLayout>(R.id.layout_teacher).visibility = View.GONE
            findViewById<View>(R.id.divider_teacher).visibility = View.GONE
        }
        setTeacherView()

        // Next link: news.
        mPresenter.getComNewsList("ComNewsList",null,getComename())

    }

    override fun getComIntroductionSuccess(data: ComIntroductionBean) {
        // Keeps a tag-free copy of the description for sharing, renders the HTML, asks for
        // teachers and rebuilds the anchors.
        mData?.let {
            it.comDetail = Utility.delHTMLTag(data.description)
        }
        setWebDetail(data.description)
        mPresenter.getComTeacherList("ComTeacherList",null,getComename(),null,null,null)
        generateChildViews()
    }

    // 还原被转义的HTML字符
    private fun detectHtml(detail: String): String {
        // Each step replaces every occurrence of one entity, e.g. "a&amp;b&lt;c" becomes "a&b<c".
        val s = if (detail.contains("&amp;")) detail.replace("&amp;", "&") else detail
        val s1 = if (s.contains("&lt;")) s.replace("&lt;", "<") else s
        // Order matters: "&amp;" is decoded first, so double-escaped markup such as
        // "&amp;lt;p&amp;gt;" becomes "&lt;p&gt;" and then "<p>".
        val s2 = if (s1.contains("&#39;")) s1.replace("&#39;", "'") else s1
        val s3 = if (s2.contains("&gt;")) s2.replace("&gt;", ">") else s2
        val s4 = if (s3.contains("&nbsp;")) s3.replace("&nbsp;", " ") else s3
        return if (s4.contains("&amp;nbsp;")) s4.replace("&amp;nbsp;", " ") else s4
    }

    private fun setWebDetail(detail:String){
        var doc :Document

        val details = detectHtml(detail)

        // Text that still holds "&lt;" after decoding was escaped more than once; Html.fromHtml
        // decodes one more level and its plain text is parsed as the document.
        if(details.contains("&lt;")){
            val str = Html.fromHtml(details)
            doc = Jsoup.parse(str.toString())//获取字符串
        }else {
            doc = Jsoup.parse(details)//获取整个页面
        }
        val image : Elements = doc.getElementsByTag("img")//获取所有图片
        val eles : Elements = doc.getElementsByTag("video")//获取所有视频

        // Images and videos are set to full width with automatic height so they fit the web view.
        if (image.size != 0) {
            for (i in image) {
                i.attr("width", "100%")
                i.attr("height", "auto")
                i.attr("style", "width:100%;height:auto")
            }
        }

        if (eles.size != 0) {
            for (i in eles) {
                i.attr("width", "100%")
                i.attr("height", "auto")
                i.attr("style", "width:100%;height:auto")
            }
        }

        val html = doc.toString()
        findViewById<MyWebView>(R.id.web_brief_detail).loadDataWithBaseURL(null, html, "text/html", "utf-8", null)

        // Waits 500 ms for the page to lay out, then measures the block with unspecified size to
        // get its full height.
        Handler().postDelayed(Runnable{

            findViewById<RelativeLayout>(R.id.layout_brief_web).measure(0,0)
            webHeight = findViewById<RelativeLayout>(R.id.layout_brief_web).measuredHeight

            // Taller than 600 px: the block is clipped to 600 px and the expand row and gradient
            // appear, while webHeight keeps the full height for expanding.
            if (webHeight > 600){//大于这个数值，变成动态视图

                // 动态变化布局，加渐变图。

                val viewGroup = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600)
                viewGroup.setMargins(ConvertUtils.dp2px(10f),0,ConvertUtils.dp2px(10f),0)
                findViewById<RelativeLayout>(R.id.layout_brief_web).layoutParams = viewGroup
                findViewById<LinearLayout>(R.id.layout_tv_web_brief).visibility = View.VISIBLE
                findViewById<View>(R.id.v_brief_gradient).visibility = View.VISIBLE

            }

        },500)


    }

    override fun getComSchoolListSuccess(list: List<ComSchoolListBean>) {
        // Reached only from the location listener, so schools load after a location attempt. It
        // also names each video after the school whose id equals its point id, then gives the
        // strip at most ten videos.
        if (findViewById<FrameLayout>(R.id.frame_com_near_school).visibility != View.VISIBLE) {
            findViewById<FrameLayout>(R.id.frame_com_near_school).visibility = View.VISIBLE
        }
        Log.e("校区size:", mSchoolAllList.size.toString() + "")
        mSchoolAllList.clear()
        if ((mData?.videoschool?.size?:0) > 0) {
            val videoSchoolList = mData?.videoschool!!
            // Give each video the name of the school whose id matches its point id
            for (videoIndex in videoSchoolList.indices) {
                val videoschool = videoSchoolList[videoIndex]
                val pointid = videoschool.pointid.toInt()
                if (pointid > 0) {
                    for (i in list.indices) {
                        if (pointid == list[i].id) {
                            videoschool.pointSchoolName = list[i].pointname
                        }
                    }
                }
            }
            // At most 10 videos are shown
            if (videoSchoolList.size > 10) {
                companyVideoAdapter?.addMoreData(videoSchoolList.subList(0, 10), mData?.videoschoolgroup)
            } else {
                companyVideoAdapter?.addMoreData(videoSchoolList, mData?.videoschoolgroup)
            }
        }
        // mSchoolAllList is cleared above and refilled with every school.
        mSchoolAllList.addAll(list)

        if (list.size > 0) {
            findViewById<TextView>(R.id.tv_com_more_schools).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_school).text = "校区(" + list.size + ")"
            findViewById<TextView>(R.id.tv_com_school_count).text = list.size.toString() + "个校区"
            if (list.size > 3) {
                findViewById<TextView>(R.id.tv_com_more_schools).text = "查看更多" + (list.size - 3) + "个校区"
            }
            // A positive distance from the server shows the nearest school's address and distance
            // and asks for bus and driving times.
            if (list[0].minlength > 0) {
                findViewById<TextView>(R.id.tv_nearschool).text = list[0].pointname.toString() + "(距您" + list[0].minlength + "km)"
                findViewById<TextView>(R.id.tv_appoint_school).text = list[0].pointname.toString()
                findViewById<TextView>(R.id.tv_consult_com_address).text = list[0].pointaddress.toString()
                findViewById<TextView>(R.id.tv_consult_address_way).text = "距我" + list[0].minlength + "km"
                getBusTime(list[0])
                getDrivdingTime(list[0])
            } else {
                findViewById<TextView>(R.id.tv_nearschool).text = list[0].pointname.toString()
            }
        } else {
            findViewById<View>(R.id.view_school_area).visibility = View.GONE
            findViewById<TextView>(R.id.tv_school).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linear_school_layout).visibility = View.GONE
            findViewById<TextView>(R.id.tv_com_more_schools).visibility = View.GONE
        }
        mSchoolList.clear()

        // mSchoolList keeps the first three schools.
        if (list.size > 3) {
            mSchoolList.addAll(list.subList(0, 3))
        } else {
            mSchoolList.addAll(list)
        }


        if (list.size > 0) {
            if (mTabList.size > 0) {
                // Adds the "校区" tab only when the last tab is not already "校区", so a second school
                // result does not add it twice.
                if (mTabList[mTabList.size - 1].name != "校区") {
                    mTabList.add(ComTabBean(8, "校区", false))
                    mSubjectMenuList.add(ComTabBean(8, "校区", false))
                    mSubjectList.add(ComTabBean(8, "校区", false))
                    mTabAdapter.notifyDataSetChanged()
                }
            }
            // Three or fewer schools need no more label.
            if (list.size < 4) {
                findViewById<TextView>(R.id.tv_com_more_schools).visibility = View.GONE
            }
            setSchoolView(list)
        }
    }

    fun getBusTime(schoolBean: ComSchoolListBean) {
        // Route from the last fix to the school; the callback's seconds are formatted by
        // Utility.secToTime and written to the bus label.
        DownloadUtil.directionlite_transit1(1, curLocation?.latitude.toString() + "", curLocation?.longitude.toString() + ""
                , schoolBean.map_y.toString() + "", schoolBean.map_x.toString() + "", 0, null, object : TrafficCallbackListener {
            override fun trafficCallback(bus: Int, overTime: Int, latch: CountDownLatch) {
                val busTime = Utility.secToTime(bus)
                findViewById<TextView>(R.id.tv_consult_bus_time).text = "公交${busTime}"
            }
        })
    }

    fun getDrivdingTime(schoolBean: ComSchoolListBean) {
        // Same for the driving time, written to the driving label.
        DownloadUtil.directionlite_driving1(2, curLocation?.latitude.toString() + "", curLocation?.longitude.toString() + ""
                , schoolBean.map_y.toString() + "", schoolBean.map_x.toString() + "", 0, null, object : TrafficCallbackListener {
            override fun trafficCallback(driving: Int, overTime: Int, latch: CountDownLatch) {
                val busTime = Utility.secToTime(driving)
                findViewById<TextView>(R.id.tv_consult_driving_time).text = "驾车${busTime}"
            }
        })

    }

    override fun getComCommentListSuccess(data: Any) {
        // An ArrayList means an empty result, so the empty state is drawn from the current
        // mCommentList. Any other value is converted through Gson into ComComment and replaces the
        // list.
        if (data is ArrayList<*>) {
            setCommentView()
        } else {
            val jsonObject = JsonParser().parse(Gson().toJson(data)).asJsonObject
            val comCommentBean = Gson().fromJson(jsonObject, ComComment::class.java)
            mCommentList.clear()
            mCommentList.addAll(comCommentBean.data)
            setCommentView()
        }
        // The "评价" tab follows "课程" and "短视频"; the anchors are rebuilt and the introduction is
        // requested next.
        if (mCommentList.size > 0) {
            mTabList.add(ComTabBean(4, "评价", false))
            mSubjectMenuList.add(ComTabBean(4, "评价", false))
            mSubjectList.add(ComTabBean(4, "评价", false))
        }
        if (mTruePriceList.size > 0) {

        }
        mTabAdapter.notifyDataSetChanged()
        generateChildViews()
        mPresenter.getComIntroduction("ComIntroduction", null, getComename())
    }

    override fun getComTruePriceListSuccess(data: Any) {
        // An ArrayList result means no tuition data: the section is hidden and the global flag
        // cleared. Otherwise the data is parsed through Gson and the flag set.
        if (data is ArrayList<*>) {
            findViewById<TextView>(R.id.tv_viewprice).visibility = View.GONE
            findViewById<View>(R.id.divider_viewprice).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_viewprice).visibility = View.GONE
            findViewById<MoneyScrollTextView>(R.id.st_com_scroll_money).visibility = View.GONE
            BaseApplication.instance.hasTruePirceList = false

        } else {
            findViewById<TextView>(R.id.tv_viewprice).visibility = View.VISIBLE
            BaseApplication.instance.hasTruePirceList = true
            val jsonObject = JsonParser().parse(Gson().toJson(data)).asJsonObject
            val comTruePriceBean = Gson().fromJson(jsonObject, ComTruePrice::class.java)
            mTruePriceList.clear()
            // The title shows the server's total rec, not the number of rows received.
            findViewById<TextView>(R.id.tv_viewprice).text = "学费数据(" + comTruePriceBean.rec + ")"
            // More than 3 prices scroll in the ticker instead of the list
            if (comTruePriceBean.data.size > 3) {
                findViewById<RecyclerView>(R.id.rv_viewprice).visibility = View.GONE
                findViewById<MoneyScrollTextView>(R.id.st_com_scroll_money).setList(comTruePriceBean.data)
                findViewById<MoneyScrollTextView>(R.id.st_com_scroll_money).startScroll()
            } else {
                findViewById<RecyclerView>(R.id.rv_viewprice).visibility = View.VISIBLE
                findViewById<MoneyScrollTextView>(R.id.st_com_scroll_money).visibility = View.GONE
                mTruePriceList.addAll(comTruePriceBean.data)
            }
            // The adapter is built in both cases; while the ticker is in use it holds an empty
            // list.
            mTruePriceAdapter = ComTruePriceAdapter(mTruePriceList)
            findViewById<RecyclerView>(R.id.rv_viewprice).adapter = mTruePriceAdapter
            // Any row tap opens the tuition screen.
            mTruePriceAdapter?.setOnItemClickListener { _, _, _ ->
                MobclickAgent.onEvent(this@CompanyActivity, "Jigouzhuye_xuefei_chakanjiage")
                startToTruePrice(0)
            }
            mTruePriceAdapter?.setOnCommentLoginClick(object : ComTruePriceAdapter.OnTruePriceLoginClick {
                override fun loginClick(pos: Int) {
                    OneKeyLogin(activity, OneKeyLoginListener { }).customActLogin(activityComponent)
                }
            })
            findViewById<MoneyScrollTextView>(R.id.st_com_scroll_money).setOnLoginClickListener(OnCallbackClickListener<Any> {
                OneKeyLogin(activity, OneKeyLoginListener { }).customActLogin(activityComponent)
            })
        }

        // The title tap works whether the list or the ticker is shown.
        findViewById<TextView>(R.id.tv_viewprice).setOnClickListener { view ->
            MobclickAgent.onEvent(this@CompanyActivity, "Jigouzhuye_xuefei_chakanjiage")
            startToTruePrice(0)
        }
    }

    override fun getComKnowledgeListSuccess(list: List<ComKnowledgeListBean>) {
        // Keeps the first four entries; the detail screen still gets the full list.
        mKnowledgeList.clear()
        if (list.size > 4) {
            mKnowledgeList.addAll(list.subList(0, 4))
        } else {
            mKnowledgeList.addAll(list)
        }
        if (mKnowledgeList.size <= 0) {
            findViewById<RecyclerView>(R.id.rv_knowledge).visibility = View.INVISIBLE
        }
        mKnowledgeAdapter = ComKnowledgeAdapter(mKnowledgeList)
        findViewById<RecyclerView>(R.id.rv_knowledge).adapter = mKnowledgeAdapter
        if (mKnowledgeList.size > 0) {
            mSubjectMenuList.add(ComTabBean(7, "知识库", false))
        }
        // Location starts here, near the end of the chain, and its result requests the school
        // list.
        startLocation()
        mKnowledgeAdapter?.setOnItemClickListener { adapter, view, position ->
            startToComKnowledgeDetail(position, list)
        }
        // Both inner lists are loaded by now, so the inner tabs are built.
        setTabView()
        generateChildViews()

    }

    override fun getLayout() = R.layout.company_activity_company

    /**
     * Nothing runs on a denial, so the location listener is not reached and the school list is not
     * requested.
     */
    override fun onDenied() {
    }

    override fun onGranted() {
        super.onGranted()
        // Starts location only for grants that followed startLocation's request.
        if (locationTag) {
            initLocation()
        }
    }

    override fun onDestroy() {
        // Stops location, clears the map overlays, stops the price ticker and destroys the map
        // view when it is visible.
        super.onDestroy()

        // 退出时销毁定位
        mLocClient?.stop()

        // 回收 bitmap 资源
        bitmap?.recycle()
        mBaiduMap?.clear()

        this.st_com_scroll_money.stopScroll()

        if (this.bmapView_school.visibility == View.VISIBLE)
            this.bmapView_school.onDestroy()

    }

    /**
     * 跳转到知识库详情页面
     */
    private fun startToComKnowledgeDetail(position: Int, list: List<ComKnowledgeListBean>) {
        // knowledgeid is read from mKnowledgeList at the tapped position, while the list extra is
        // the full result.
        val intent = Intent(this, ComKnowledgeDetailActivity::class.java)
        intent.putExtra("videoCompanyInfo", getVideoCompanyInfo())
        intent.putExtra("subject_menu_list", mSubjectMenuList)
        intent.putExtra("subject_list", mSubjectList)
        intent.putExtra("sb", getSbToString())
        intent.putExtra("knowledgeid", mKnowledgeList[position].id.toString())
        intent.putExtra("list", list as ArrayList<ComKnowledgeListBean>)
        startActivityForResult(intent, 1110)
    }

    /**
     * Summary for detail screens, using nickname as the display name; needs mData.
     */
    private fun getVideoCompanyInfo() = mData!!.run {
        VideoCompanyInfo(
            this.nickname,
            this.picurl,
            "",
            this.ename,
            id,
            videoschool,
            videoschoolgroup,
            num_pj,
            num_kc,
            call400,
            callcode
        )
    }

    private fun getSbToString(): String {
        // Same module string as startToSubjectDetail: all data present gives "", and no videos and
        // no schools give "2,8".
        val sb = StringBuilder()

        if (mCourseList.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("1")
        }
        if (mData!!.videoschool.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("2")
        }
        if (mData!!.num_pj <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("4")
        }
        if (mTeacherList.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("5")
        }
        if (mSchoolAllList.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("8")
        }
        return sb.toString()
    }

    override fun getComNewsListSuccess(list: List<ComNewsListBean>) {

        // Keeps the first four news items; a tap passes the full list, and positions agree because
        // the adapter shows a prefix.
        mNewsList.clear()

        //新闻只取前4个
        if (list.size > 4)
            mNewsList.addAll(list.subList(0, 4))
        else {
            mNewsList.addAll(list)
        }
        if (mNewsList.size <= 0) {
            this.rv_news.visibility = View.INVISIBLE
        }
        mNewsAdapter = ComNewsAdapter(mNewsList)
        this.rv_news.adapter = mNewsAdapter
        mNewsAdapter?.setOnItemClickListener { _, _, i ->
            startToComNewsDetail(i, list)
        }
        if (mNewsList.size > 0) {
            mSubjectMenuList.add(ComTabBean(6, "资讯", false))
        }
        // Next links: knowledge, and the other companies list.
        mPresenter.getComKnowledgeList("ComKnowledgeList", null, comename)
        getFriendComList()
    }

    fun getFriendComList() {
        // When the browsing city is the located city the current coordinate goes with the request;
        // otherwise the variant without location is used.
        if (mPreference.cityename == mPreference.cityenameLoc) {
            mPresenter.getComLists2(
                "ComLists",
                3, 0, mData?.cityename, null, null, null, comename, null, ToolsUtil.getInstance().cur_coordinate, null, null,
            )
        } else {
            mPresenter.getComNoLocLists2(
                "ComLists",
                3, 0, mData?.cityename, null, null, null, comename, null, null, null, 2
            )
        }
    }

    /**
     * 跳转到机构图片页面
     */
    private fun startToComPhoto() {
        // Opens the photo screen with the same summary and module string as the other detail
        // screens.
        val videoCompanyInfo = mData!!.run {
            VideoCompanyInfo(
                this.nickname,
                this.picurl,
                "",
                this.ename,
                id,
                videoschool,
                videoschoolgroup,
                num_pj,
                num_kc,
                call400,
                callcode
            )
        }

        val sb = StringBuilder()

        if (mCourseList.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("1")
        }
        if (mData!!.videoschool.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("2")
        }
        if (mData!!.num_pj <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("4")
        }
        if (mTeacherList.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("5")
        }
        if (mSchoolAllList.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("8")
        }

        val intent = Intent(this, ComPhotoActivity::class.java)
        intent.putExtra("videoCompanyInfo", videoCompanyInfo)
        intent.putExtra("subject_menu_list", mSubjectMenuList)
        intent.putExtra("subject_list", mSubjectList)
        intent.putExtra("sb", sb.toString())
        intent.putExtra("comename", comename)
        startActivityForResult(intent, 1110)
    }

    /**
     * 跳转到资讯详情页面
     */
    private fun startToComNewsDetail(position: Int, list: List<ComNewsListBean>) {
        // Opens the news detail for mNewsList[position] and passes the full news list.
        val videoCompanyInfo = mData!!.run {
            VideoCompanyInfo(
                this.nickname,
                this.picurl,
                "",
                this.ename,
                id,
                videoschool,
                videoschoolgroup,
                num_pj,
                num_kc,
                call400,
                callcode
            )
        }

        val sb = StringBuilder()

        if (mCourseList.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("1")
        }
        if (mData!!.videoschool.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("2")
        }
        if (mData!!.num_pj <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("4")
        }

        if (mTeacherList.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("5")
        }

        if (mSchoolAllList.size <= 0) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("8")
        }

        val intent = Intent(this, ComNewsDetailActivity::class.java)
        intent.putExtra("videoCompanyInfo", videoCompanyInfo)
        intent.putExtra("subject_menu_list", mSubjectMenuList)
        intent.putExtra("subject_list", mSubjectList)
        intent.putExtra("sb", sb.toString())
        intent.putExtra("articleid", mNewsList[position].id.toString())
        intent.putExtra("list", list as ArrayList<ComNewsListBean>)
        intent.putExtra("comename", comename)
        startActivityForResult(intent, 1110)
    }

    override fun getComLists2Success(list: List<ComListBean2>?) {
        // Other companies are appended, and each opens a new CompanyActivity for its ename; an
        // empty result hides the heading.
        if (list != null && list.isNotEmpty()) {
            mFriendLookComList.addAll(list)
            mFriendLookComAdapter = ComFriendLookAdapter(mFriendLookComList)
            rv_friendlook.adapter = mFriendLookComAdapter
            mFriendLookComAdapter?.setOnItemClickListener { _, _, position ->
                val intent = Intent(this, CompanyActivity::class.java)
                intent.putExtra("comename", mFriendLookComList[position].ename)
                startActivity(intent)
            }
        } else {
            tv_com_recomment_list.visibility = View.GONE
        }
    }

    override fun getComRecommendSuccess(list: List<ComRecommendBean>) {
        val comBriefFeatureAdapter = ComBriefFeatureAdapter(this, list)
        comBriefFeatureAdapter.setShowImg(true)
        this.rv_com_recommend.adapter = comBriefFeatureAdapter
        comBriefFeatureAdapter.setOnCallbackClickListener(object : OnCallbackClickListener<Any> {
            override fun onCallback() {
            }
        })
    }

    override fun getComCourseGroupSuccess(list: List<ComCourseBean>) {

    }

    override fun getOrganizationRankSuccess(list: List<RankItem>) {
        // Takes the first rank and builds its title from area, class, board and position:
        // rankingtype 2 is the comment board and any other the popularity board, e.g. area X,
        // class Y, type 1 and rank 3 give "XY人气榜第3名".
        if (list.isNotEmpty()) {
            rankItem = list[0]
            rankItem?.let {

                it.rank_title = "${rankItem?.areaname}${rankItem?.classname}${
                    if (rankItem?.rankingtype == 2) {
                        "评价榜"
                    } else {
                        "人气榜"
                    }
                }第${rankItem?.ranking}名"
            }

            setRankView()
        } else {
            tv_rank.visibility = View.GONE
        }
    }

    override fun showErrorMsg(code: Int, msg: String) {
        // Any presenter error stops the coupon button spinner, whatever request failed, and shows
        // the message.
        mOkBtn?.stopAnim()
        ToastUtils.showShort(msg)
    }

    /**
     * 定位SDK监听函数
     */
    inner class MyLocationListenner : BDAbstractLocationListener() {

        /**
         * 定位请求回调函数
         * @param location 定位结果
         */
        override fun onReceiveLocation(location: BDLocation?) {
            // A null result returns before stopping the client, which keeps scanning every second.
            if (location == null ) {
                return
            }



            var locType = location!!.getLocType();
            Log.e("定位主页errorCode","定位:" + locType + "");
            // Server, network and criteria errors clear the shared coordinate, show the
            // find-nearby buttons and leave coordinate empty; the toast appears only when schools
            // are already shown.
            if(locType == BDLocation.TypeServerError){
                ToolsUtil.getInstance().cur_coordinate = ""
                ToolsUtil.getInstance().cur_CurPt = null
                showTvSchoolVisible()

                if(mSchoolAllList.size>0){
                    showToast("请检查网络", Gravity.CENTER_HORIZONTAL or  Gravity.CENTER_VERTICAL)
                }
                coordinate = ""
            }else if (locType == BDLocation.TypeNetWorkException) {
                ToolsUtil.getInstance().cur_coordinate = ""
                ToolsUtil.getInstance().cur_CurPt = null
                showTvSchoolVisible()
                if(mSchoolAllList.size>0){
                    showToast("请检查网络", Gravity.CENTER_HORIZONTAL or  Gravity.CENTER_VERTICAL)
                }
                coordinate = ""

            } else if (locType == BDLocation.TypeCriteriaException) {
                ToolsUtil.getInstance().cur_coordinate = ""
                ToolsUtil.getInstance().cur_CurPt = null
                showTvSchoolVisible()
                if(mSchoolAllList.size>0){
                    showToast("请授予定位权限或打开位置信息", Gravity.CENTER_HORIZONTAL or  Gravity.CENTER_VERTICAL)
                }
                coordinate = ""
            } else {
                // Any other type counts as a fix: the map shows the user's location with the
                // custom icon, and the coordinate is shared through ToolsUtil.
                showRecyleVisible()
                // 定位成功
                val locData = MyLocationData.Builder()
                    .accuracy(location!!.radius)
                    .latitude(location!!.latitude)
                    .longitude(location!!.longitude).build()

                mBaiduMap?.setMyLocationEnabled(true)
                mBaiduMap?.setMyLocationData(locData)

                //设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效
                // @param locationMode 定位图层显示方式
                // @param enableDirection 是否允许显示方向信息
                // @param customMarker 用户自定义定位图标
                var customMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_com_my_loc)
                this@CompanyActivity.mBaiduMap?.setMyLocationConfiguration(
                    MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, customMarker))

                // Format is latitude_longitude, e.g. 36.6 and 117.0 give "36.6_117.0".
                coordinate = "" + location.latitude + "_" + location.longitude;

                ToolsUtil.getInstance().cur_coordinate=coordinate
                ToolsUtil.getInstance().cur_CurPt=LatLng(location!!.latitude, location!!.longitude)
                curLocation = location
            }

            // Stops after one result and requests schools with the coordinate, which is empty
            // after an error.
            mLocClient?.stop()
                getComename()?.let {
                    mPresenter.getComSchoolList(
                        "ComSchoolList",
                        it,null,null,null,coordinate,null)

                }

        }

    }
}
