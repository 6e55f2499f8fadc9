/*
 * Shows a paged list of companies for the chosen subject tab and city, narrowed by region or
 * business circle, distance radius, sort order, feature labels, class tag and search keyword.
 * onCreate reads the intent, builds the adapters and starts location. The location callback (or a
 * permission denial) triggers the first list load and the region request. Each popup or tab pick
 * writes shared fields (qu, length, order, labelename, classTag, classename1), resets page to 1
 * and calls getComLists, which turns those fields into one presenter request. A 30-second
 * countdown runs while the screen is resumed, and once it finishes the back key saves the class to
 * viewing history.
 */
package com.ralnebex.student.ui.company

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.R
import com.ralnebex.student.bean.VisitComHisBean
import com.ralnebex.student.db.VisitComDBHelper
import com.ralnebex.student.mvp.ClassParaBean
import com.ralnebex.student.mvp.ClassesBean
import com.ralnebex.student.mvp.ComContract
import com.ralnebex.student.mvp.ComListBean2
import com.ralnebex.student.mvp.ComPresenter
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.CourseData
import com.ralnebex.student.mvp.FeatureBean
import com.ralnebex.student.mvp.InterestBean
import com.ralnebex.student.mvp.RegionBean
import com.ralnebex.student.mvp.SubjectBean
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.mvp.VirtualGroupBean
import com.ralnebex.student.ui.ComSubjectDetailActivity
import com.ralnebex.student.ui.home.HomeSubAdapter
import com.ralnebex.student.ui.home.SearchActivity
import com.ralnebex.student.utils.EventBusUtil
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.kazy.fontdrawable.FontDrawable

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.company_activity_comlist2.*

import org.greenrobot.eventbus.EventBus

/**
 * Implements the presenter view, the permission callback and Observer<Long>, so list results,
 * permission outcomes and countdown ticks are all delivered to this activity.
 */
class ComListActivity2 : BaseInjectActivity<ComPresenter>(),
    ComContract.View,
    PermissionUtils.SimpleCallback,
    Observer<Long> {

    /**
     * Course lists play no part in this screen, so only the inherited handling runs.
     */
    override fun getCourseListsSuccess(data: CourseData) {
        super.getCourseListsSuccess(data)
    }

    /**
     * Handle of the running countdown. It is set in onSubscribe and disposed in stopCountDown on
     * every pause.
     */
    private var mSubscribe: Disposable? = null

    /**
     * Both buttons live inside the empty view inflated in onCreate, so they stay null if that
     * inflation did not happen.
     */
    private var tv_join: TextView? = null
    private var tv_home: TextView? = null
    /**
     * City ename sent with every list request. It is read from preferences in onCreate and
     * replaced by the located city in the switch-city dialog.
     */
    var cityename: String? = null
    /**
     * Search word from the intent. When it is non-null the result bar shows it, and the location
     * callback does not build a coordinate. A tab change or subject reload clears it.
     */
    var keywords: String? = null
    /**
     * Selected feature labels, each followed by "|". It is null when none is chosen.
     */
    var labelename: String? = null
    private var savehisBean: VisitComHisBean? = null // 浏览历史
    /**
     * Becomes true only when the countdown completes, and is read when the back key is pressed.
     */
    private var mNeedSaveHis: Boolean = false
    private lateinit var dbhelper: VisitComDBHelper

    private var mSubAdapter: HomeSubAdapter? = null
    var mClassColumNum = 0 // 课程列数
    var mEmptyV: View? = null
    /**
     * Index of the tab last tapped.
     */
    var curTabPos = 0 // 当前选择tab位置
    /**
     * Ename of a tag-type class parameter. getComLists combines it with qu into parameterename.
     */
    var classTag: String? = null

    /**
     * Subject tabs. isSelect marks the active tab, and location says whether that tab queries by
     * coordinate. After getUserSubjectSuccess, entry 0 is the "推荐" tab.
     */
    var mSubList = arrayListOf<InterestBean>()

    //传递参数
    var classname1: String? = ""
    /**
     * Latitude and longitude of the last fix. They stay 0.0 until a fix arrives.
     */
    var lati: Double? = 0.0
    var longi: Double? = 0.0
    var subjectcode = ""
    /**
     * Ename of the selected class. For the first tab it can be every tab's ename joined with "|",
     * and any "|" in it hides the class tag row.
     */
    var classename1: String? = ""
    var parameterename: String? = null

    /**
     * Page size. The load-more handler uses mComList.size % pagesize to decide whether another
     * page can exist.
     */
    var pagesize = 15
    /**
     * 1-based page number. Page 1 replaces mComList in getComLists2Success, while later pages
     * append to it.
     */
    var page = 1
    /**
     * null means smart order and "1" means distance first.
     */
    var order: String? = null //排序 1:距离优先
    /**
     * Ename of the chosen region or business circle. It is null for the whole city and for
     * distance picks.
     */
    var qu: String? = null
    /**
     * Radius in metres for distance picks (500, 1000, 2000, 5000, or 3000 for "fujin_fujin"). It
     * is null when a "quanbu" circle is picked.
     */
    var length: Long? = null

    /**
     * Built as "lat_long". For example, a fix at 31.2, 121.5 gives "31.2_121.5".
     */
    var coordinate: String? = null //当前坐标

    var mAdapter: ComListAdapter? = null
    /**
     * Backing list of mAdapter. Every new query clears it or lets page 1 replace it.
     */
    var mComList: ArrayList<ComListBean2> = arrayListOf()
    /**
     * First column of the distance popup, in this order: an optional "fujin" entry, then "quanbu",
     * then the server's regions.
     */
    var mRegionList: ArrayList<RegionBean> = arrayListOf()
    val mRegionAdapter = RegionAdapter(mRegionList)
    /**
     * Index into mRegionList of the selected region. The circle click handler reads it for the
     * button label and qu.
     */
    var mSelectedRegionPos = 0

    /**
     * Second column of the distance popup. It holds either the five distance entries from
     * setNearData or "quanbu" followed by the server's circles.
     */
    var mBusiCircleList: ArrayList<RegionBean> = arrayListOf()
    var mBusiCircleAdapter = RegionAdapter2(mBusiCircleList)

    /**
     * Class tree held by the application. getClassParaFromClassList searches it three levels deep.
     */
    var mClassesList = BaseApplication.instance.getmClassesList()

    var mVirtualList = BaseApplication.instance.getmVirtualList()
    var vir_classList1 = ArrayList<VirtualGroupBean>()
    var vir_classList2 = ArrayList<VirtualGroupBean>()
    var vir_classList3 = ArrayList<VirtualGroupBean>()

    var mClass1Adapter = ClassAdapter(vir_classList1)
    var mClass2Adapter = ClassAdapter(vir_classList2)
    var mClass3Adapter = ClassAdapter(vir_classList3)


    /**
     * Entries of the class tag row. They are rebuilt from the class tree and then extended by
     * getClassParaSuccess.
     */
    var mClassParaList = arrayListOf<ClassParaBean>() //第三级教育阶段列表

    /**
     * True only after the "fujin_fujin" circle is picked. It forces the coordinate-based query
     * until a different pick or a tab change clears it.
     */
    var nearClickState = false//是否点击附近

    /**
     * Set when permission is requested at runtime, so that onGranted starts location only for that
     * request.
     */
    var locationTag = false
    /**
     * Whether the current tab queries by location. Tab 0 is always false.
     */
    var locationState = false//该年级是否定位
    /**
     * Set before opening location settings, so that onResume restarts location once on return.
     */
    private var openSettingLocation = false //用于从权限管理页面回来

    //筛选菜单
    var filterPop: PopupWindow? = null
    /**
     * Shared by all three popups. Each show inflates a fresh view and overwrites this field.
     */
    var mPopupView: View? = null
    /**
     * Feature labels from the server. Their isSelect flags survive between popups because the same
     * list is reused.
     */
    var mFilterList: ArrayList<FeatureBean> = arrayListOf()
    var mFilterAdapter: FilterAdapter? = null

    //班级列表
    var classPop: PopupWindow? = null
    //班级列表adapter
    var mClassTagAdapter: ClassTagAdapter? = null

    var orderPop: PopupWindow? = null

    var distancePop: PopupWindow? = null

    /**
     * Set true on the first non-null fix and false on permission denial. Together with the located
     * city matching, it decides whether the "fujin" region is offered.
     */
    private var mLocationAllow = false//是否授予位置权限

    /**
     * Arrow icons built from an icon font. pressDrawable shows while a popup is open, and
     * normalDrawable is restored on dismiss.
     */
    var pressDrawable: FontDrawable? = null
    var normalDrawable: FontDrawable? = null

    /**
     * Countdown length in seconds. The stream emits mTotalTime + 1 values, from 30 down to 0.
     */
    private var mTotalTime = 30L

    /**
     * isGranted must hold for every entry here, or startLocation asks for all of them.
     */
    private val PERMISSIONS_LOCATION = arrayOf(
        "android.permission.ACCESS_NETWORK_STATE",
        "android.permission.INTERNET",
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION"
    )

    var downX = 0f
    var upX = 0f


    override fun getLayout() = R.layout.company_activity_comlist2

    /**
     * Fills mPresenter through the activity component.
     */
    override fun initInject() {
        activityComponent.inject(this)
    }

    /**
     * Attaches this view so that the presenter's callbacks land in this activity.
     */
    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * Order matters here. keywords is read before setSearchView, the drawables are built before
     * initRbtnView uses them, mSubList is filled before its adapter is created, initListener runs
     * after the adapters exist, and setClassesValue runs before getClassParaFromClassList reads
     * classename1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keywords = intent.getStringExtra("keywords")
        setSearchView()
        // Both drawables are 8dp gray glyphs from the same font file. Only the glyph differs
        // between them.
        pressDrawable = FontDrawable.Builder(this, '\ue686', "font/iconfont.ttf")
            .setSizeDp(8).setColor(resources.getColor(R.color.gray_d9)).build()
        normalDrawable = FontDrawable.Builder(this, '\ue687', "font/iconfont.ttf")
            .setSizeDp(8).setColor(resources.getColor(R.color.gray_d9)).build()
        // The adapter receives the screen width along with the shared mComList.
        mAdapter = ComListAdapter(mComList, ScreenUtils.getScreenWidth())
        rv_comlist.adapter = mAdapter
        // Inflated without a parent. It becomes the adapter's empty view only when a result leaves
        // mComList empty.
        mEmptyV = context?.let {
            (it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.emptyview_comlist, null)
        }
        tv_home = mEmptyV?.findViewById(R.id.tv_home)
        tv_join = mEmptyV?.findViewById(R.id.tv_join)
        // The caller must pass "mSubList" as an ArrayList<InterestBean>, because the non-null cast
        // fails if the extra is missing.
        mSubList.addAll(intent.getSerializableExtra("mSubList") as ArrayList<InterestBean>)
        // Copies the location flag onto each tab whose code matches an application class. Tabs
        // with no match keep their own flag.
        val classesList = BaseApplication.instance.getmClassesList()
        if (classesList.size > 0) {
            for (mutableBean in mSubList) {
                for (bean in classesList) {
                    if (mutableBean.code == bean.code)
                        mutableBean.location = bean.location
                }
            }
        }
        mSubAdapter = HomeSubAdapter(mSubList)
        rv_subject.adapter = mSubAdapter
        initRbtnView()
        initListener()

        setClassesValue()
        getClassParaFromClassList(classename1)
        setClassTagView()
        cityename = mPreference.cityename

        // The first list load comes from the location callback or from onDenied, not from
        // onCreate.
        startLocation()
        getFeatureLabels()
        // Passes a page path to setUserAccess1 that holds the city, class ename and keywords.
        setUserAccess1("ComListActivity?cityename=${mPreference.cityename}&classename=${classename1}&keywords=${keywords}")


    }

    /**
     * Logs the located and chosen city names, then gives the three filter buttons their collapsed
     * arrows.
     */
    private fun initRbtnView() {
        Log.e(
            "当前成是：" + mPreference.cityNameLoc,
            mPreference.cityName
        )
        rbtn_distance.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
        rbtn_order.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
        rbtn_filter.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)

    }

    /**
     * Wires every click, refresh and load-more handler. It must run after mSubAdapter, mAdapter
     * and the empty view exist.
     */
    fun initListener() {
        // A tab pick resets keywords, classTag, labelename and the page, rebuilds the class tag
        // row, adjusts the distance selection to the tab's location flag, and then reloads both
        // the list and the labels.
        mSubAdapter?.setOnItemClickListener { _, view, position ->
            curTabPos = position
            mSubList.forEach { it.isSelect = false }
            mSubList[position].isSelect = true
            // Tab 0 never queries by location, whatever its flag says.
            locationState = if (position == 0) false else mSubList[position].location
            nearClickState = false
            mSubAdapter?.notifyDataSetChanged()
            showProgressDialog2("加载中", false)
            setClassesValue()
            // String concatenation stores "null" when classTag is null.
            intent.putExtra("classTag", classTag + "")
            getClassParaFromClassList(classename1)
            mComList.clear()
            page = 1
            keywords = null
            classTag = null
            labelename = null
            setSearchView()
            // Tabs without location fall back to "全城". mRegionList[0] is read only when the region
            // list holds an entry. When "fujin" is first, index 1 is the "quanbu"
            // entry added right after it, and it becomes selected.
            if (!mSubList[position].location) {
                rbtn_distance.text = "全城"
                if (mRegionList.isNotEmpty() && mRegionList[0].ename == "fujin") {
                    mRegionList[1].isSelect = true
                    mRegionList[0].isSelect = false
                    mSelectedRegionPos = 1
                    mPresenter.getBusinessCircles("BusinessCircles", mPreference.cityename, null)
                }
            } else {
                // Location tabs select the first region (the "fujin" entry when it exists) and
                // fill the second column with distance choices.
                mRegionList.forEach { it.isSelect = false }
                rbtn_distance.text = "附近"
                mRegionList.getOrNull(0)?.isSelect = true
                mSelectedRegionPos = 0
                setNearData()
            }
            getComLists()
            getFeatureLabels()
        }
        // Each filter button turns blue and shows the open arrow. Its popup's dismiss listener
        // restores the arrow and picks the final colour.
        rbtn_distance.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                rbtn_distance.setTextColor(resources.getColor(R.color.blue_1a))
                rbtn_distance.setCompoundDrawablesWithIntrinsicBounds(null, null, pressDrawable, null)
                showDistancePop(v)
            }

        })
        rbtn_order.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                rbtn_order.setTextColor(resources.getColor(R.color.blue_1a))
                rbtn_order.setCompoundDrawablesWithIntrinsicBounds(null, null, pressDrawable, null)
                showOrderPop()
            }

        })
        rbtn_filter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                rbtn_filter.setCompoundDrawablesWithIntrinsicBounds(null, null, pressDrawable, null)
                rbtn_filter.setTextColor(resources.getColor(R.color.blue_1a))
                showFilterPop()
            }
        })

        // Both search bars open the same search screen with searchType "1".
        layout_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mIntent = Intent(this@ComListActivity2, SearchActivity::class.java)
                mIntent.putExtra("searchType", "1")
                startActivity(mIntent)
            }

        })
        layout_search_resultclick.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mIntent = Intent(this@ComListActivity2, SearchActivity::class.java)
                mIntent.putExtra("searchType", "1")
                startActivity(mIntent)
            }

        })
        // A region pick only refills the second column. "quanbu" loads all of the city's circles,
        // "fujin" shows the distance choices, and any other region loads its own circles. The list
        // itself reloads only when a circle is picked.
        mRegionAdapter?.setOnItemClickListener { adapter, view, position ->
            mRegionList.forEach { it.isSelect = false }
            mSelectedRegionPos = position
            mRegionList[position].isSelect = true
            mRegionAdapter?.notifyDataSetChanged()
            if (("quanbu") == mRegionList[position].ename) {
                mPresenter.getBusinessCircles("BusinessCircles", mPreference.cityename, null)
            } else if (("fujin") == mRegionList[position].ename) {
                setNearData()
            } else {
                mPresenter.getBusinessCircles(
                    "BusinessCircles",
                    mPreference.cityename,
                    mRegionList[position].ename
                )
            }


        }
        // 商圈
        mBusiCircleAdapter?.setOnItemClickListener { adapter, view, position ->
            nearClickState = false
            // Each circle pick sets qu and length and then reloads. For example, "1000" gives qu
            // null, length 1000 and the label "1km". "fujin_fujin" gives length 3000 and turns
            // nearClickState on, so the coordinate is always sent.
            when {
                ("quanbu") == mBusiCircleList[position].ename -> {
                    //商圈：全部
                    if (("quanbu") == mRegionList[mSelectedRegionPos].ename) {
                        //地区：商圈全部
                        qu = null
                        // With both columns on "quanbu", qu stays null and the whole city is
                        // queried under the region's label.
                        rbtn_distance.text = mRegionList[mSelectedRegionPos].name
                    } else {
                        rbtn_distance.text = mRegionList[mSelectedRegionPos].name
                        // A "quanbu" circle under a specific region filters by that region's
                        // ename.
                        qu = mRegionList[mSelectedRegionPos].ename
                    }
                    // A "quanbu" pick drops any earlier radius.
                    length = null
                }
                ("fujin_fujin" == mBusiCircleList[position].ename) -> {
                    qu = null
                    length = 3000
                    rbtn_distance.text = mRegionList[mSelectedRegionPos].name
                    nearClickState = true
                }
                ("500" == mBusiCircleList[position].ename) -> {
                    qu = null
                    length = 500
                    rbtn_distance.text = mBusiCircleList[position].name
                }
                ("1000" == mBusiCircleList[position].ename) -> {
                    qu = null
                    length = 1000
                    rbtn_distance.text = mBusiCircleList[position].name
                }
                ("2000" == mBusiCircleList[position].ename) -> {
                    qu = null
                    length = 2000
                    rbtn_distance.text = mBusiCircleList[position].name
                }
                ("5000" == mBusiCircleList[position].ename) -> {
                    qu = null
                    length = 5000
                    rbtn_distance.text = mBusiCircleList[position].name
                }
                else -> {
                    rbtn_distance.text = mBusiCircleList[position].name
                    qu = mBusiCircleList[position].ename
                }
            }
            rbtn_distance.setTextColor(resources.getColor(R.color.blue_1a))
            mComList.clear()
            showProgressDialog2("加载中...", false)
            page = 1
            // Rebuilt from the last fix. Before any fix this gives "0.0_0.0".
            coordinate = lati.toString() + "_" + longi
            getComLists()
            // The selection mark is moved after the request has already started.
            mBusiCircleList.forEach { it.isSelect = false }
            mBusiCircleList[position].isSelect = true
            mBusiCircleAdapter?.notifyDataSetChanged()
            distancePop?.dismiss()
        }
        // Pull-to-refresh asks for page 1 again, and getComLists2Success replaces the list when
        // page is 1.
        refresh_comlist.setOnRefreshListener {
            page = 1
            mAdapter?.loadMoreComplete()
            getComLists()
        }
        mAdapter?.setOnLoadMoreListener({
            // Full pages ask for the next page. For example, 30 items with pagesize 15 gives page
            // 3. 20 items leaves a remainder of 5, so load-more ends with false, and 10 or 0 items
            // end it with true.
            if (mComList.size == 0 || mComList.size % pagesize != 0) {
                mAdapter?.loadMoreEnd(mComList.size < pagesize)
            } else {
                page = mComList.size / pagesize + 1
                getComLists()
            }
        }, rv_comlist)
        // Opens the company page with its ename, id as a string, rankItem when present, the
        // current class ename and, when set, the chosen region qu.
        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (mComList.size > 0) {
                val intent = Intent(this@ComListActivity2, CompanyActivity::class.java)
                intent.putExtra("comename", mComList[position].ename)
                if (mComList[position].rankItem != null)
                    intent.putExtra("rankItem", mComList[position].rankItem as Serializable)
                intent.putExtra("companyUqId", "${mComList[position].id}")
                Log.e("当前课程的id", "companyUqId=${mComList[position].id}")
                Log.e("当前课程的类别名字", "companyUqId=${mComList[position].rankItem}")
                intent.putExtra("rankClassename", classename1)
                if (qu != null) {
                    intent.putExtra("rankAreaename", qu)
                }
                startActivity(intent)
            }
        }

        mAdapter?.setOnRecyclerClick(object : ComListAdapter.OnRecyclerClick {
            // Opens the rank list for this company's rankItem together with the current coordinate
            // string.
            override fun toRankClick(pos: Int) {
                val intent = Intent(this@ComListActivity2, RankListActivity::class.java)
                intent.putExtra("rankItem", mComList[pos].rankItem as Serializable)
                intent.putExtra("coordinate", coordinate)
                startActivity(intent)
            }

            // Builds a VideoCompanyInfo from the company's name, cover URL, ename and id, then
            // opens the subject detail screen with request code 1110. subject_list is created
            // empty just above, so the first branch runs and the list holds the single "校区" tab
            // with id 8.
            override fun toCommentClick(pos: Int) {
                val list = ArrayList<Any>()
                val bean = mComList[pos]
                var subject_list = arrayListOf<ComTabBean>()

                if (subject_list.size <= 0) {
                    subject_list.add(ComTabBean(8, "校区", false))
                } else {
                    //防止重复添加校区
                    var isAddSq = false

                    subject_list.forEach {
                        if (it.name == "校区") {
                            isAddSq = true
                        }

                    }
                    if (!isAddSq) {
                        subject_list.add(ComTabBean(8, "校区", false))
                    }
                }
                val videoCompanyInfo = VideoCompanyInfo(
                    bean.name,
                    bean.company_cover?.imageurl,
                    "",
                    bean.ename,
                    bean.id,
                    null,
                    null,
                    0,
                    0,
                    "",
                    ""
                )

                val intent = Intent(this@ComListActivity2, ComSubjectDetailActivity::class.java)
                intent.putExtra("videoCompanyInfo", videoCompanyInfo as Serializable)
                intent.putExtra("subject_type", 4)
                intent.putExtra("currentSchoolPos", 0)
                intent.putExtra("subject_menu_list", list as Serializable)
                intent.putExtra("subject_list", subject_list as Serializable)
                intent.putExtra("sb", "")
                startActivityForResult(intent, 1110)
            }

        })

        // Opens a web page titled "品牌合作" at the joinURI from the application's privacy bean.
        tv_join?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mIntent = Intent(activity, CommonWebActivity::class.java)
                mIntent.putExtra("title", "品牌合作")
                mIntent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().joinURI)
                startActivity(mIntent)
            }
        })
        // Calls exitOther on the application before finishing this screen.
        tv_home?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                BaseApplication.instance.exitOther()
                finish()
            }

        })

        findViewById<ImageView>(R.id.iv_edit_class).setOnClickListener(EditClassClickListener(this))
    }


    /**
     * Sets classename1 and classname1 from the tabs. When the first tab is selected and others
     * exist, enames are joined. For example, enames "", "a" and "b" give "a|b|", with the name
     * taken from tab 0. Otherwise the last selected tab's ename and name are used. If no tab is
     * selected, the earlier values stay.
     */
    private fun setClassesValue() {
        if (mSubList != null && mSubList.size > 0) {
            if (mSubList[0].isSelect && mSubList.size > 1) {
                classename1 = ""
                classname1 = mSubList[0].name
                for (bean in mSubList) {
                    if ("" == bean.ename)
                        continue
                    classename1 = classename1 + (bean.ename + "|")
                }
            } else {
                for (bean in mSubList) {
                    if (bean.isSelect) {
                        classename1 = bean.ename
                        classname1 = bean.name
                    }
                }
            }
        }
    }

    //设置搜索栏
    private fun setSearchView() {
        // Keyword mode shows the result bar with the word. Otherwise the plain bar shows its hint
        // text and the menu icon is hidden.
        if (keywords != null) {
            layout_search_result.visibility = View.VISIBLE
            layout_search.visibility = View.INVISIBLE
            tv_searchname.text = keywords
        } else {
            layout_search.visibility = View.VISIBLE
            layout_search_result.visibility = View.INVISIBLE
            ftv_mainmenu.visibility = View.GONE
            tv_search2.setText("请输入机构名称")
        }
    }

    /**
     * Builds parameterename from classTag and qu. With "t" and "q" it gives "t-qu_q", with only qu
     * "qu_q", with only classTag "t", and with neither null. The remaining filters and the page
     * fields are passed through unchanged.
     */
    fun getComLists() {
        parameterename = if (classTag != null && qu != null) {
            classTag + "-qu_" + qu
        } else if (classTag == null && qu != null) {
            "qu_" + qu
        } else if (qu == null && classTag != null) {
            classTag
        } else {
            null
        }
        Log.e(
            "当前课程的：" + "$length",
            "$parameterename" + "坐标：$coordinate" + "搜索词：$keywords" + "labelename:$labelename"
        )
        // The coordinate is sent while a "nearby" pick holds, on every page and refresh, or when
        // the current tab is location based and the chosen city is the located city. Another
        // distance pick or a tab change ends the "nearby" pick.
        if (nearClickState || (locationState && mPreference.cityename == mPreference.cityenameLoc)) {
            mPresenter.getComLists2(
                "ComLists",
                pagesize,
                page,
                cityename,
                classename1,
                order,
                parameterename,
                null,
                length,
                coordinate,
                keywords,
                labelename,
                2
            )
        } else {
            // The non-location request also ends any "nearby" pick.
            nearClickState = false
            mPresenter.getComNoLocLists2(
                "ComLists",
                pagesize,
                page,
                cityename,
                classename1,
                order,
                parameterename,
                null,
                length,
                keywords,
                labelename,
                2
            )
        }

    }

    //获取教育阶段（第三级）列表
    fun getClassParam() {
        // A null class hides the tag row. Otherwise the presenter is asked for class parameters,
        // and getClassParaSuccess appends them to the row.
        if (classename1 == null) {
            rv_classtag.visibility = View.GONE
            img_mask.visibility = View.GONE
        } else {
            rv_classtag.visibility = View.VISIBLE
            img_mask.visibility = View.VISIBLE
            mPresenter.getClassPara("ClassParameter", mPreference.cityename, classename1!!)
        }
    }

    //get筛选标签列表（服务特色等）
    fun getFeatureLabels() {
        // Labels are fetched for the stored city and the current class. getFeatureLabelsSuccess
        // replaces mFilterList with them.
        mPresenter.getFeatureLabels("FeatureLabels", mPreference.cityename, classename1)
    }

    /**
     * Inflates a new popup under "group" each time. The new FilterAdapter wraps the same
     * mFilterList, so earlier toggles still show.
     */
    fun showFilterPop() {
        val inflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_filter, null)
        val gv = mPopupView?.findViewById<GridView>(R.id.gv)
        val tv_clear = mPopupView?.findViewById<TextView>(R.id.tv_clear)
        val tv_ok = mPopupView?.findViewById<TextView>(R.id.tv_ok)
        mFilterAdapter = FilterAdapter(this, mFilterList)
        gv?.adapter = mFilterAdapter
        filterPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        filterPop?.isTouchable = true
        filterPop?.isOutsideTouchable = true
        filterPop?.isFocusable = true
        filterPop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        filterPop?.isClippingEnabled = true
        filterPop?.showAsDropDown(group)
        // On any dismissal the filter button returns to black with the collapsed arrow.
        filterPop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                filterPop?.dismiss()
                rbtn_filter.setTextColor(resources.getColor(R.color.black_26))
                rbtn_filter.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
            }
        })
        gv?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // Toggling only changes the selection. No query is made until OK or clear is
                // tapped.
                mFilterList[position].isSelect = !mFilterList[position].isSelect
                mFilterAdapter?.notifyDataSetChanged()
            }
        })

        // Clear unselects every label, sends no labels and reloads from page 1.
        tv_clear?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mFilterList.forEach { it.isSelect = false }
                labelename = null
                filterPop?.dismiss()
                rbtn_filter.setTextColor(resources.getColor(R.color.black_26))
                mComList.clear()
                showProgressDialog2("加载中...", false)
                page = 1
                getComLists()

            }
        })

        tv_ok?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Joins the emc of each selected label with a trailing "|". For example, "x" and
                // "y" give "x|y|". An empty result becomes null.
                labelename = ""
                for (bean in mFilterList) {
                    if (bean.isSelect)
                        labelename += (bean.emc + "|")
                }
                filterPop?.dismiss()
                if (labelename == null || "" == labelename) {
                    labelename = null
                    rbtn_filter.setTextColor(resources.getColor(R.color.black_26))
                } else {
                    rbtn_filter.setTextColor(resources.getColor(R.color.blue_1a))
                }
                mComList.clear()
                showProgressDialog2("加载中...", false)
                page = 1
                getComLists()
            }
        })
    }

    /**
     * Shows the two sort options under "group" and highlights the active one. On dismiss, the
     * button stays blue only while order is "1".
     */
    fun showOrderPop() {
        val inflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_order, null)
        val tv_smartorder = mPopupView?.findViewById<TextView>(R.id.tv_smartorder)
        val tv_distancefirst = mPopupView?.findViewById<TextView>(R.id.tv_distancefirst)
        orderPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orderPop?.isTouchable = true
        orderPop?.isOutsideTouchable = true
        orderPop?.isFocusable = true
        orderPop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        orderPop?.isClippingEnabled = true
        orderPop?.showAsDropDown(group)
        orderPop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                orderPop?.dismiss()
                rbtn_order.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
                if ("1" == order) {
                    rbtn_order.setTextColor(resources.getColor(R.color.blue_1a))

                } else {
                    rbtn_order.setTextColor(resources.getColor(R.color.black_26))

                }

            }
        })
        if ("1" == order) {
            tv_distancefirst?.setTextColor(resources.getColor(R.color.blue_1a))
            tv_smartorder?.setTextColor(resources.getColor(R.color.black_26))
        } else {
            tv_distancefirst?.setTextColor(resources.getColor(R.color.black_26))
            tv_smartorder?.setTextColor(resources.getColor(R.color.blue_1a))
        }

        tv_smartorder?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                order = null
                rbtn_order.text = "智能排序"
                rbtn_order.setTextColor(resources.getColor(R.color.blue_1a))
                orderPop?.dismiss()
                mComList.clear()
                showProgressDialog2("加载中...", false)
                page = 1
                getComLists()
            }
        })
        // Distance-first ordering is allowed only when the located city name equals the chosen
        // city name. Otherwise the user is offered a switch to the located city.
        tv_distancefirst?.setOnClickListener(View.OnClickListener {
            if (mPreference.cityNameLoc == mPreference.cityName) {
                order = "1"
                rbtn_order.text = "距离优先"
                rbtn_order.setTextColor(resources.getColor(R.color.blue_1a))
                orderPop?.dismiss()
                mComList.clear()
                showProgressDialog2("加载中...", false)
                page = 1
                getComLists()
            } else {
                showSwitchTCurCityDialog()
            }
        })

    }

    /**
     * Reuses the shared region and circle adapters, so earlier selections still show. On dismiss
     * the button stays blue while qu or length is set.
     */
    fun showDistancePop(v: View) {
        val inflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_distance, null)
        val rv_1 = mPopupView?.findViewById<RecyclerView>(R.id.rv_1_distance)
        val rv_2 = mPopupView?.findViewById<RecyclerView>(R.id.rv_2_distance)
        rv_1?.adapter = mRegionAdapter
        rv_2?.adapter = mBusiCircleAdapter
        distancePop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        distancePop?.isTouchable = true
        distancePop?.isOutsideTouchable = true
        distancePop?.isFocusable = true
        distancePop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        distancePop?.isClippingEnabled = true
        distancePop?.showAsDropDown(group)
        distancePop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                distancePop?.dismiss()
                rbtn_distance.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
                if (qu == null && length == null) {
                    rbtn_distance.setTextColor(resources.getColor(R.color.black_26))
                } else {
                    rbtn_distance.setTextColor(resources.getColor(R.color.blue_1a))
                }

            }
        })

    }

    /**
     * Creates a new adapter over mClassParaList and attaches its click handler. It runs in
     * onCreate and after the subjects are reloaded.
     */
    fun setClassTagView() {
        mClassTagAdapter = ClassTagAdapter(mClassParaList)
        rv_classtag.adapter = mClassTagAdapter
        mClassTagAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mClassParaList.size <= 0) {
                return@setOnItemClickListener
            }
            mClassParaList.forEach { it.isSelect = false }
            mClassParaList[position].isSelect = true
            mClassTagAdapter?.notifyDataSetChanged()
            // Entries whose classtag is false change the class itself ("quanbu" keeps the current
            // one), rebuild the tag row, clear classTag, and reload both the list and the labels.
            // Tag entries only set classTag and reload the list.
            if (!mClassParaList[position].classtag) {
                classTag = null
                if (("quanbu") != mClassParaList[position].ename) {
                    classename1 = mClassParaList[position].ename
                    classname1 = mClassParaList[position].name
                }
                getClassParaFromClassList(classename1)
                mComList.clear()
                showProgressDialog2("加载中...", false)
                page = 1
                getComLists()
                getFeatureLabels()
            } else {
                classTag = mClassParaList[position].ename
                mComList.clear()
                showProgressDialog2("加载中...", false)
                page = 1
                getComLists()
            }
        }
    }

    /**
     * Clears the tag entries first. A null, empty or "|"-joined ename hides the row. Otherwise the
     * ename is searched level by level, and the children of the matching node become tags. For
     * example, a second-level match lists its third-level children. getClassParam then asks the
     * server for more.
     */
    fun getClassParaFromClassList(str: String?) {
        mClassParaList.clear()
        if ((str != null) && ("" != str) && (!str.contains("|"))) {
            rv_classtag.visibility = View.VISIBLE
            img_mask.visibility = View.VISIBLE
            for (i in mClassesList.indices) {
                if (str == mClassesList[i].ename) {
                    setClassParmList(mClassesList[i].child)
                    break
                } else {
                    for (j in mClassesList[i].child.indices) {
                        if (str == mClassesList[i].child[j].ename) {
                            setClassParmList(mClassesList[i].child[j].child)
                            break
                        } else {
                            for (k in mClassesList[i].child[j].child.indices) {
                                if (str == mClassesList[i].child[j].child[k].ename) {
                                    setClassParmList(mClassesList[i].child[j].child[k].child)
                                    break
                                }
                            }
                        }
                    }

                }
            }
            getClassParam()
        } else {
            rv_classtag.visibility = View.GONE
            img_mask.visibility = View.GONE
        }
    }

    //从父节点中查找
    private fun getClassParaFromClassList_Brother() {
        // Fallback used when the server returns no level-4 entries. It finds classename1 among the
        // second-level nodes (case-sensitive) and lists all of that node's siblings as tags.
        for (i in mClassesList.indices) {
            for (j in mClassesList[i].child.indices) {
                if (classename1.equals(mClassesList[i].child[j].ename, false)) {
                    for (bean in mClassesList[i].child) {
                        mClassParaList.add(
                            ClassParaBean(
                                bean.code,
                                bean.ename,
                                bean.id,
                                0,
                                bean.name,
                                bean.shortname,
                                bean.stylename,
                                bean.xu,
                                false
                            )
                        )
                    }
                    break
                }

            }

        }
    }

    /**
     * Appends a ClassParaBean for each child, with the fourth argument 0 and the entry unselected.
     * Callers clear the list beforehand.
     */
    private fun setClassParmList(mChildList: MutableList<ClassesBean>) {
        for (bean in mChildList) {
            mClassParaList.add(
                ClassParaBean(
                    bean.code,
                    bean.ename,
                    bean.id,
                    0,
                    bean.name,
                    bean.shortname,
                    bean.stylename,
                    bean.xu,
                    false
                )
            )
        }
    }

    /**
     * Replaces the second column with fixed distance entries. Their enames match the branches of
     * the circle click handler, and their negative ids keep them apart from server entries.
     */
    fun setNearData() {
        mBusiCircleList.clear()
        mBusiCircleList.add(RegionBean("0", "fujin_fujin", -1, "附近（智能范围）", ""))
        mBusiCircleList.add(RegionBean("0", "500", -2, "500m", ""))
        mBusiCircleList.add(RegionBean("0", "1000", -3, "1km", ""))
        mBusiCircleList.add(RegionBean("0", "2000", -4, "2km", ""))
        mBusiCircleList.add(RegionBean("0", "5000", -5, "5km", ""))
        mBusiCircleAdapter.notifyDataSetChanged()
    }

    /**
     * Below API 23 the permissions are treated as already granted. From API 23 on, a missing
     * permission is requested, and onGranted or onDenied continues the flow.
     */
    fun startLocation() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGranted(*PERMISSIONS_LOCATION)) {
                initLocation()
            } else {
                locationTag = true
                PermissionUtils.permission(*PERMISSIONS_LOCATION).callback(this).request()
            }
        } else {
            initLocation()
        }
    }

    /**
     * Stops and unregisters any earlier client before creating a new one, so repeated starts
     * (after the grant or on return from settings) keep a single listener. The listener stops the
     * client after the first fix, so each start yields at most one fix.
     */
    fun initLocation() {
        mLocClient?.unRegisterLocationListener(myListener)
        mLocClient?.stop()
        mLocClient = LocationClient(activity)
        mLocClient?.registerLocationListener(myListener)
        var option = LocationClientOption()

        option.isOpenGps = true                        // 打开gps
        option.setCoorType("bd09ll")               // 设置坐标类型
        option.setScanSpan(1000)                        // 设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
        option.setAddrType("all")                   // 设置地址信息，仅设置为“all”时有地址信息，默认无地址信息
        option.locationMode = LocationClientOption.LocationMode.Battery_Saving       // 设置定位模式，小功耗模式，高精度模式，仅设备定位模式
        option.setIsNeedLocationDescribe(true)      // 设置是否需要位置语义化结果
        mLocClient?.setLocOption(option)
        mLocClient?.start()
    }


    /**
     * Opens the system location settings and falls back to the general settings screen when the
     * first activity is missing. openSettingLocation makes onResume start location again.
     */
    fun showOpenLocationDialog() {
        val dia = Dialog(this, R.style.dialog)
        dia.setContentView(R.layout.dialog_location)
        dia.setCanceledOnTouchOutside(false)
        dia.show()

        val txt_open = dia.findViewById<TextView>(R.id.txt_open)
        val txt_cancel = dia.findViewById<TextView>(R.id.txt_cancel)
        txt_open.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dia.dismiss()
                openSettingLocation = true
                val intent = Intent()
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // 打开失败时再转向一般的“设置”列表
                    intent.action = Settings.ACTION_SETTINGS
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtils.showLong("请到手机设置中开启应用的通知")
                    }
                }
            }
        })

        txt_cancel.setOnClickListener(OpenLocationCancelClickListener(dia))
    }

    /**
     * OK copies the located city into cityename and the stored preferences, posts an EventBus
     * event, switches to distance-first ordering with the "附近" label and no region, and reloads
     * the list, labels and regions. Cancel only closes both dialogs.
     */
    fun showSwitchTCurCityDialog() {
        val dia = Dialog(activity, R.style.dialog)
        dia.setContentView(R.layout.dialog_switchtocurcity)
        dia.setCanceledOnTouchOutside(false)
        dia.show()

        val txt_cancel = dia.findViewById<TextView>(R.id.txt_cancel)
        val txt_ok = dia.findViewById<TextView>(R.id.txt_ok)

        txt_ok?.setOnClickListener() {
            dia.dismiss()
            cityename = mPreference.cityenameLoc
            mPreference.cityename = mPreference.cityenameLoc
            mPreference.cityName = mPreference.cityNameLoc
            EventBus.getDefault().post(EventBusUtil(274, "aa"))
            order = "1"
            rbtn_order.text = "距离优先"
            rbtn_order.setTextColor(resources.getColor(R.color.blue_1a))
            rbtn_distance.text = "附近"
            qu = null
            orderPop?.dismiss()
            mComList.clear()
            showProgressDialog2("加载中...", false)
            page = 1
            getComLists()
            getFeatureLabels()
            //获取当前城市商圈
            mPresenter.getRegionList("RegionLists", mPreference.cityename)
        }

        txt_cancel.setOnClickListener(View.OnClickListener {
            dia.dismiss()
            orderPop?.dismiss()
        })
    }


    /**
     * Rebuilds the regions. With location allowed and the cities matching, the list is [fujin,
     * quanbu, ...server], and distance choices fill the second column. A "全城" label then moves the
     * selection to "quanbu" and loads its circles. Otherwise entry 0 ("quanbu") is selected and
     * its circles are loaded.
     */
    override fun getRegionListSuccess(list: List<RegionBean>) {
        mRegionList.clear()
        if (mPreference.cityNameLoc == mPreference.cityName && mLocationAllow) {
            mRegionList.add(RegionBean("-1", "fujin", 0, "附近", "", 0, true))
        }
        mRegionList.add(RegionBean("0", "quanbu", 0, "商圈", "", 0))
        mRegionList.addAll(list)
        mRegionAdapter.notifyDataSetChanged()
        if (mPreference.cityNameLoc == mPreference.cityName && mLocationAllow) {
            setNearData()
            if (rbtn_distance.text.toString() == "全城" && mRegionList[0].ename == "fujin") {
                mRegionList[1].isSelect = true
                mRegionList[0].isSelect = false
                mSelectedRegionPos = 1
                mPresenter.getBusinessCircles("BusinessCircles", mPreference.cityename, null)
            }
        } else {
            mRegionList[0].isSelect = true
            mSelectedRegionPos = 0
            mPresenter.getBusinessCircles("BusinessCircles", mPreference.cityename, null)
        }
    }

    /**
     * Prepends a "quanbu" entry to the server's circles.
     */
    override fun getBusinessCirclesSuccess(list: List<RegionBean>) {
        mBusiCircleList.clear()
        mBusiCircleList.add(RegionBean("0", "quanbu", 0, "商圈", "", 0))
        mBusiCircleList.addAll(list)
        mBusiCircleAdapter.notifyDataSetChanged()
    }

    /**
     * A failed request leaves the second column empty.
     */
    override fun getBusinessCirclesFail() {
        mBusiCircleList.clear()
        mBusiCircleAdapter.notifyDataSetChanged()
    }


    /**
     * Keeps only the server entries with jb 4 and appends them after the tags taken from the tree.
     * The sibling fallback runs only when the combined list is still empty.
     */
    override fun getClassParaSuccess(list: List<ClassParaBean>) {
        for (bean in list) {
            if (bean.jb == 4) {
                mClassParaList.add(bean)
            }
        }
        if (mClassParaList.size == 0) {
            getClassParaFromClassList_Brother()
        }

        mClassTagAdapter?.notifyDataSetChanged()
    }

    /**
     * Replaces the labels, so selections in the earlier list are not carried over.
     */
    override fun getFeatureLabelsSuccess(list: List<FeatureBean>) {
        mFilterList.clear()
        mFilterList.addAll(list)
    }

    /**
     * Page 1 replaces the list and later pages append to it. An empty later page ends load-more.
     * The empty view is attached only when nothing is left to show.
     */
    override fun getComLists2Success(list: List<ComListBean2>) {
        dismissProgressDialog2()
        refresh_comlist.isRefreshing = false
        if (page == 1) {
            mComList.clear()
        }
        mComList.addAll(list)
        if (page > 1 && list.isEmpty()) {
            mAdapter?.loadMoreEnd(false)
        } else {
            mAdapter?.loadMoreComplete()
        }
        mAdapter?.notifyDataSetChanged()
        if (mComList.size <= 0) {
            mAdapter?.setEmptyView(mEmptyV)
        }
    }

    /**
     * Requests the user's subjects with the login passport when the "user_info" preferences mark
     * the user as logged in. Otherwise it uses the silent passport and saves subjectcode on the
     * application.
     */
    override fun setUserSubjectSuccess() {
        if (activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)?.getBoolean(
                "isLogin",
                false
            ) == true
        ) {
            mPresenter.getUserSubject("UserSubject", ToolsUtil.getInstance().getPassport(this))
        } else {
            mPresenter.getUserSubject(
                "UserSubject",
                ToolsUtil.getInstance().getSilencepassport(this)
            )
            BaseApplication.instance.saveSilenceSubjectcode(subjectcode)
        }

    }

    /**
     * Rebuilds the tabs with a selected "推荐" entry first and stores the subjects on the
     * application. It then resets the keyword, tag, labels and page, and reloads the tag row, list
     * and labels, much as a tab pick does.
     */
    override fun getUserSubjectSuccess(list: List<SubjectBean>) {
        val sbList = arrayListOf<InterestBean>()
        for (bean in list) {
            sbList.add(InterestBean(bean.class_id, bean.class_ename, bean.class_name, false))
        }
        BaseApplication.instance.userSubjectList = sbList
        showProgressDialog2("加载中", false)
        mSubList.clear()
        mSubList.add(0, InterestBean("", "", "推荐", true))
        mSubList.addAll(BaseApplication.instance.userSubjectList)
        mSubAdapter?.notifyDataSetChanged()
        setClassesValue()
        getClassParaFromClassList(classename1)

        setClassTagView()
        mComList.clear()
        page = 1
        keywords = null
        classTag = null
        labelename = null
        setSearchView()
        getComLists()
        getFeatureLabels()
    }

    /**
     * Shows the message and clears all three loading indicators: the dialog, the refresh spinner
     * and the load-more footer.
     */
    override fun showErrorMsg(code: Int, msg: String) {
        ToastUtils.showLong(msg)
        dismissProgressDialog2()
        refresh_comlist.isRefreshing = false
        mAdapter?.loadMoreComplete()
    }

    /**
     * Location starts here only when the permission request came from startLocation.
     */
    override fun onGranted() {
        super.onGranted()
        if (locationTag) {
            initLocation()
        }
    }

    /**
     * Without permission the button shows the city name, "fujin" is no longer offered, and the
     * list loads without waiting for a fix.
     */
    override fun onDenied() {
        rbtn_distance.text = mPreference.cityName
        mLocationAllow = false
        ToastUtils.showLong("请授予应用所需权限,否则无法获取数据")
        showProgressDialog2("加载中...", false)
        getComLists()
    }

    /**
     * 百度API定位
     */
    private var mLocClient: LocationClient? = null
    /**
     * Kept as a single instance so that initLocation and onDestroy can unregister the same
     * listener they registered.
     */
    var myListener: MyLocationListenner = MyLocationListenner()

    /**
     * On a fix the distance button reads "附近", or "全城" when the cities differ or the selected tab
     * has no location. The listener stores the coordinates, builds the coordinate string only when
     * there is no keyword, stops the client, and loads the list and region list.
     */
    inner class MyLocationListenner : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null) {
                return
            }
            mLocationAllow = true
            rbtn_distance.text = "附近"

            if (mPreference.cityNameLoc == mPreference.cityName) {
                for (bean in mSubList) {
                    if (bean.isSelect && !bean.location) {
                        rbtn_distance.text = "全城"
                        break
                    }
                }
            } else {
                rbtn_distance.text = "全城"
            }

            longi = location.longitude
            lati = location.latitude
            if (keywords == null || "" == keywords) {
                coordinate = lati.toString() + "_" + longi
            }

            mLocClient?.stop()
            showProgressDialog2("加载中...", false)
            getComLists()
            //获取当前城市商圈列表
            mPresenter.getRegionList("RegionLists", mPreference.cityename)
        }
    }

    /**
     * interval emits 0, 1, 2 and so on, once per second, and map turns them into 30, 29, and so
     * on. take(31) ends after the 0, about 31 seconds in, and onComplete then sets mNeedSaveHis. A
     * pause disposes the stream, so the next resume starts the full count again.
     */
    private fun startCountDown() {
        Observable.interval(1, TimeUnit.SECONDS)
            .map(object : Function<Long, Long> {
                override fun apply(aLong: Long): Long {
                    return (mTotalTime - aLong)!!
                }
            })
            .take(mTotalTime + 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this)
    }

    /**
     * Disposes the current subscription unless it is already disposed, then drops the handle.
     */
    private fun stopCountDown() {
        if (mSubscribe?.isDisposed != true || mSubscribe?.isDisposed == null) {
            mSubscribe?.dispose()
            mSubscribe = null
        }
    }

    /**
     * Ticks are not used. Only completion matters.
     */
    override fun onNext(t: Long) {
    }

    override fun onComplete() {
        mNeedSaveHis = true
    }

    override fun onError(e: Throwable) {
    }

    /**
     * Keeps the disposable so stopCountDown can cancel the countdown.
     */
    override fun onSubscribe(d: Disposable) {
        this.mSubscribe = d
    }

    /**
     * Back saves the current class name to viewing history only after the countdown has completed.
     * Both paths then fall through to the default key handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mNeedSaveHis)
                Utility.saveViewClassHistory(this, classname1)

            return super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each resume starts a new countdown. After a trip to location settings, location restarts
     * once from page 1.
     */
    override fun onResume() {
        super.onResume()
        startCountDown()
        if (openSettingLocation) {
            openSettingLocation = false
            page = 1
            initLocation()
        }
    }

    override fun onPause() {
        super.onPause()
        stopCountDown()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Unregisters the listener and stops the client before teardown, so a late fix does not reach
     * this activity's views.
     */
    override fun onDestroy() {
        mLocClient?.unRegisterLocationListener(myListener)
        mLocClient?.stop()
        super.onDestroy()
    }


    private fun saveToDb(mData: ComListBean2?) {

    }
}
