package com.ralnebex.student.ui.company

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.flyco.tablayout.CommonTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.ComCourseGridAdapter
import com.ralnebex.student.bean.ComCourseDataCompare
import com.ralnebex.student.bean.LoginInfo
import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.listener.OneKeyLoginListener
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.CompanyContract
import com.ralnebex.student.mvp.CompanyPresenter
import com.ralnebex.student.mvp.RankItem
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.DZStickyNavLayouts
import com.ralnebex.student.view.FontIconView
import com.ralnebex.student.view.ShareComPop
import com.umeng.analytics.MobclickAgent
import kotlin.math.abs

class CompanyActivity : BaseInjectActivity<CompanyPresenter>(), CompanyContract.View,
    PermissionUtils.SimpleCallback, OnVideoClickListener {
    /**
     * Time of the last accepted tap on either nearby-school button, used for the one-second
     * debounce.
     */
    private var lastClickTime = 0L
    private var rankItem: RankItem? = null


    private var coordinate: String? = null

    /**
     * Full height of the expanded brief. The folded height is 600 px.
     */
    private var webHeight = 0
    private var whiteBgFlag = false
    //接收数据=================================

    private var mData: ComDetailBean? = null
    private var mTabList = ArrayList<ComTabBean>()
    private lateinit var mTabAdapter: ComTabAdapter
    private var mCourseList = ArrayList<ComCourseListBean>()
    private var mCurCourseList = ArrayList<ComCourseListBean>()
    private var mSchoolList = ArrayList<ComSchoolListBean>()

    //所有校区，传给全部校区列表
    private var mSchoolAllList = ArrayList<ComSchoolListBean>()


    private var mCourseAdapter: ComCourseGridAdapter? = null
    private var mCourseTabAdapter: ComCourseTabAdapter? = null
    private var mIsWhiteBgTitle = false
    /**
     * Id of the user's existing collection of this company, needed to cancel it.
     */
    var collectUnicode: String? = null

    /**
     * The distance in pixels used to collapse the app bar when jumping to a section.
     */
    private val m113px = ConvertUtils.dp2px(113f)

    //参团课程
    private var mGroupList = ArrayList<ComCourseDataCompare>()


    /**
     * 绑定监听
     */
    fun initListener() {
        findViewById<AppBarLayout>(R.id.appbarlayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            ConvertUtils.px2dp(abs(verticalOffset).toFloat())

            // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
            // collapses. Beyond 5 px of collapse the status bar switches to white with dark icons.
            if (verticalOffset < -5) {
                // ImmersionBar is re-initialised only when the state flips, not on every offset
                // callback.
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
                bean.tabSelected = index == position
            }
            mCourseTabAdapter?.notifyDataSetChanged()
            //参团数据回显
            mCurCourseList.clear()
            // Tab 0 shows the full course list, and the other tabs show that group's own list. At
            // most 4 items are shown. For example, 7 courses show 4, with the "more" text reading
            // 查看更多3课程.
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
            // Opens the same short-video detail as the 短视频 tab.
            startToSubjectDetail(2, 0)
        }


        findViewById<ImageView>(R.id.img_com_share)?.setOnClickListener {
            // Sharing needs the loaded details, so taps before mData arrives are ignored.
            if (mData == null) return@setOnClickListener
            val s = componentName.shortClassName
            // Keeps only the last segment of the short class name. For example,
            // ".ui.company.CompanyActivity" becomes "CompanyActivity", which goes into the share
            // tag.
            val name = s.substring(s.lastIndexOf(".") + 1)
            Log.e("分享", name)
            val sharePop = ShareComPop(
                this,
                mData?.safePicurl ?: "",
                mData?.name ?: "",
                mData?.comDetail ?: "",
                "https://m.edu-portal.example/${mPreference.getCityename()}/edu/$comename",
                "pages/agencyindex/index?agency=$comename&city=${mPreference.getCityename()}",
                "#${name}-Share?comename=" + comename
            )

            sharePop.showAsDropDown(it)
        }


        //===================收藏=========================
        findViewById<ImageView>(R.id.img_com_collect)?.setOnClickListener {
            if (mData == null) return@setOnClickListener
            //请先登录
            if (ToolsUtil.getInstance().getPassport(this) == null)
            //如果没有登录
                OneKeyLogin(
                    this,
                    object : OneKeyLoginListener {
                        override fun onSuccess(loginInfo: LoginInfo) {}
                    }
                ).customActLogin(activityComponent)
            else {//如果登录
                Log.e("img_com_collect----", "img_com_collect----")
                showProgressDialog2("正在加载", true)
                // The collect icon's tag holds the drawable resource id of its current icon. That
                // id decides whether this click adds or cancels the collection.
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
                    // Cancelling needs the collectUnicode from an earlier collect, so the click
                    // does nothing while it is null.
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
                if (!"首页".equals(mTabList[pos].name)) {
                    findViewById<NestedScrollView>(R.id.nsrc).stopNestedScroll()
                    val layoutParams1 = findViewById<AppBarLayout>(R.id.appbarlayout).getLayoutParams() as CoordinatorLayout.LayoutParams
                    // Pushes the app bar's behavior by m113px of simulated nested pre-scroll so
                    // the header collapses before jumping to any section other than 首页. The nested
                    // scroll is stopped first so an ongoing fling does not fight the forced
                    // offset.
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
                // The numeric types passed to startToSubjectDetail here match the other handlers:
                // 1 courses, 2 short videos, 4 comments, 5 teachers, 8 schools. 首页, 相册 and 学费 only
                // scroll.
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
                    scrollByDistance(location[1], "评价")
                } else if ("资讯".equals(mTabList[pos].name)) {
                    val location = IntArray(2)
                    findViewById<LinearLayout>(R.id.layout_knowledge_news).getLocationOnScreen(location)
                    scrollByDistance(location[1], "资讯")
                    findViewById<CommonTabLayout>(R.id.tab).currentTab = 0
                    findViewById<RecyclerView>(R.id.rv_knowledge).visibility = View.INVISIBLE
                    findViewById<RecyclerView>(R.id.rv_news).visibility = View.VISIBLE
                    generateChildViews()
                } else if ("资料".equals(mTabList[pos].name)) {
                    val location = IntArray(2)
                    findViewById<LinearLayout>(R.id.layout_knowledge_news).getLocationOnScreen(location)
                    scrollByDistance(location[1], "资料")

                    // The knowledge/news tab layout may hold only one tab, and then index 1 does
                    // not exist, so index 0 is chosen.
                    if (findViewById<CommonTabLayout>(R.id.tab).tabCount == 1) findViewById<CommonTabLayout>(R.id.tab).currentTab = 0 else findViewById<CommonTabLayout>(R.id.tab).currentTab = 1

                    findViewById<RecyclerView>(R.id.rv_knowledge).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_news).visibility = View.INVISIBLE
                    generateChildViews()
                }

                //向中间滑动
                mSelectTabFlag = true
                val linearLayoutManager = findViewById<RecyclerView>(R.id.rv_tab).layoutManager as LinearLayoutManager
                // Centres the tapped tab in the strip. For example, a 1080 px screen and a 230 px
                // tab give an offset of (1080 - 230) / 2 = 425.
                linearLayoutManager.scrollToPositionWithOffset(
                    pos,
                    (ScreenUtils.getScreenWidth() - view.width) / 2
                )
            }
        }

        //联系组织
        findViewById<FontIconView>(R.id.ftv_tel).setOnClickListener {
            // The event id differs from the bottom phone button, so the two entry points are
            // counted separately.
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
            // Nothing opens while no school is known. The first school in mSchoolList is passed as
            // the preselected one, and the full list goes along for the list screen.
            if (mSchoolList == null || mSchoolList.size <= 0) return@setOnClickListener
            val org = Intent(this, ComSchoolActivity::class.java)
            org.putExtra("list", mSchoolAllList)
            org.putExtra("call400", mData?.safeCall400)
            org.putExtra("callcode", mData?.callcode)
            org.putExtra("selectschoolid", mSchoolList[0].id)
            org.putExtra("selectschoolareaname", mSchoolList[0].areaname)
            this@CompanyActivity.startActivity(org)
        }

        findViewById<NestedScrollView>(R.id.nsrc).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 0) {
                ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .init()
                // whiteBgFlag keeps the tab strip background and the adapter from being updated on
                // every scroll event.
                if (!whiteBgFlag) {
                    whiteBgFlag = true
                    findViewById<RecyclerView>(R.id.rv_tab).setBackgroundColor(this.resources.getColor(R.color.white))
                    mTabAdapter.setWhiteBgFlag(true)
                }
                // Only syncs the tab from the scroll position when the scroll did not come from a
                // tab tap.
                if (!mSelectTabFlag) {
                    // 从后往前找到第一个已滚过的区块，并选中对应的tab
                    for (index in childViews.indices.reversed()) {
                        if (scrollY > getViewTop(index)) {
                            setSelectedTab(index)
                            val layoutManager = findViewById<RecyclerView>(R.id.rv_tab).layoutManager
                            val view = layoutManager?.findViewByPosition(index)
                            // Uses 230 px when the tab view is not laid out yet, so centring still
                            // gets a width.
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
                mSelectTabFlag = false
            } else {
                ImmersionBar.with(this)
                    .statusBarDarkFont(false, 0.2f)
                    .init()
                // Back at the top, the first tab is selected again and the white background flag
                // is cleared.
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
            // The company's city is passed only when it differs from the city chosen in
            // preferences.
            if (!mPreference.getCityename().equals(mData?.cityename))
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
            // The button's own text is the fold state. Expanded uses webHeight as the height, and
            // folded uses a fixed 600 px.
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
            if (mTabList.size > 0) {
                for (bean in mTabList) {
                    // The comment detail opens only if some tab's name contains 评价.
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
            // lastClickTime is shared with tv_com_find_schools, so a tap on either button blocks
            // both for one second.
            val currentTime = System.currentTimeMillis()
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
}
