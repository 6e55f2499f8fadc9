/*
 * Shows one teacher's detail screen. It reads the teacher id, the company info and the menu lists
 * from the launching Intent, then asks ComTeacherPresenter for the teacher detail. When
 * getComTeacherDetailSuccess runs, it stores the detail in mData, fills the views and requests the
 * company's course list and teacher list. Those two callbacks filter their results against mData's
 * products and this teacher's id, so mData must be set before they run. A two-tab strip and the
 * scroll listeners keep the selected tab in step with the scroll position, and mSelectTabFlag
 * marks scrolls that a tab tap started.
 */
package com.ralnebex.student.ui.company

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.bean.TabEntity
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.ComTeacherContract
import com.ralnebex.student.mvp.ComTeacherDetailBean
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.mvp.ComTeacherPresenter
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.SharePop

import kotlinx.android.synthetic.main.company_activity_teacher_detail.*

import java.util.LinkedList

class ComTeacherDetailActivity : BaseInjectActivity<ComTeacherPresenter>(), ComTeacherContract.View {

    /**
     * Records whether the toolbar is in its white-background, dark-text style, so the offset
     * listener restyles only when that state flips.
     */
    private var mIsWhiteBgTitle = false
    /**
     * Set after a tab tap so the scroll callback it causes does not re-select a tab; the next
     * scroll event with scrollY > 0 clears it.
     */
    var mSelectTabFlag = false

    var videoCompanyInfo: VideoCompanyInfo? = null
    var nestedScrollViewTop: Int=0
    /**
     * Read from the Intent on first access, and 0 when the extra is absent. It is used for the
     * detail request, the share links and to leave this teacher out of the related-teacher list.
     */
    val teacherid: Int by lazy { intent.getIntExtra("teacherid", 0) }
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * Section headers in scroll order, matched by index to tab positions; the list is filled only
     * when the filtered course list is non-empty.
     */
    var childViews: MutableList<View> = LinkedList<View>()
    private var mData: ComTeacherDetailBean? = null
    /**
     * Pixel distance handed to the app bar behavior as a pre-scroll so that a tab tap collapses
     * the header.
     */
    val m276px = ConvertUtils.dp2px(276f)
    var comename:String?=null
    var comName:String?=null
    val sb by lazy { intent.getStringExtra("sb") }
    var subject_menu_list = ArrayList<ComTabBean>()
    private var subject_list = ArrayList<ComTabBean>()
    override fun getLayout(): Int = R.layout.company_activity_teacher_detail


    /**
     * inject
     */
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tv_company_pk.visibility = View.GONE

        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .init()
        refresh_layout.setColorSchemeResources(R.color.red_eb, R.color.yellow_ff6)
        Utility.setMargins(toolbar_smartmarket, 0, BarUtils.getStatusBarHeight(), 0, 0)

        ftv_teacher_mainmenu.visibility = View.VISIBLE
        ftv_teacher_share.visibility = View.GONE
        // Unchecked casts of the serialized extras; a missing extra keeps the empty default list.
        intent.getSerializableExtra("subject_list")?.let {
            subject_list = it as ArrayList<ComTabBean>
        }
        // Company info also sets the title, and the fixed teacher-details title is used when the
        // extra is missing.
        intent.getSerializableExtra("videoCompanyInfo")?.let {
            videoCompanyInfo = it as VideoCompanyInfo
            comename=videoCompanyInfo?.comename
            comName=videoCompanyInfo?.companyName
            text_title.text = videoCompanyInfo?.companyName
        } ?: run {
            text_title.text = "教师详情"
        }
        // INVISIBLE rather than GONE keeps the menu button's space in the toolbar when there is no
        // menu list, or when the list is empty.
        intent.getSerializableExtra("subject_menu_list")?.let {
            subject_menu_list = it as ArrayList<ComTabBean>
            if (subject_menu_list.size == 0) {
                ftv_teacher_mainmenu.visibility = View.INVISIBLE
            }
        } ?: run {
            ftv_teacher_mainmenu.visibility = View.INVISIBLE
        }

        // Overwrites the comename taken from videoCompanyInfo with the string extra, which is null
        // when that extra is absent; a null comename skips the course-list request later.
        comename = intent.getStringExtra("comename")
        setTabView()
        initListener()
        // Only the detail is requested here; its success callback issues the course and teacher
        // list requests.
        mPresenter.getComTeacherDetail("ComTeacherDetail", teacherid)
        // Builds the access string from the simple class name after the last dot, e.g.
        // "ComTeacherDetailActivity?comename=abc&teacherid=12".
        setUserAccess1(this.componentName.shortClassName.substring(this.componentName.shortClassName.lastIndexOf(".") + 1) +
                "?comename=${comename}&teacherid=$teacherid")
        updatePkCount()
    }

    fun initListener() {
        ftv_teacher_mainmenu?.setOnClickListener {
            showMenuPopup(ftv_teacher_mainmenu, videoCompanyInfo, subject_menu_list,subject_list,sb)
        }

        ftv_teacher_share?.setOnClickListener {
            // Sharing does nothing until a detail has loaded, because the title and description
            // depend on it.
            if (mData == null) {
                return@setOnClickListener
            }
            val safePicurl: String = BaseApplication.instance.companyBean?.safePicurl ?: ""
            val title: String = mData?.name.toString()
            // Reuses the subject and years text that setView and the course callback already put
            // on screen, so the description matches what is shown.
            val Des:String="${tv_class.text}·${tv_year.text}教龄"
            val url = "https://m.eduportal.example/${mPreference.cityename}/edu/${comename}/teacher_${teacherid}.html"
            val wxUrl = "packageA/teacherdetail/index?city=${mPreference.cityename}&agency=${comename}&id=$teacherid"
            // Same access string as in onCreate, with a "#" prefix and a "-Share" marker after the
            // class name.
            val pt="#" + this.componentName.shortClassName.substring(this.componentName.shortClassName.lastIndexOf(".") + 1) +
                    "-Share?comename=${comename}&teacherid=$teacherid"
            SharePop(this,safePicurl, title, Des, url, wxUrl,pt).showAsDropDown(it)
        }

        app_bar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                //只在顶部时允许下拉刷新
                if (!refresh_layout.isRefreshing) {
                    // Pull-to-refresh is enabled only while the app bar is fully expanded (offset
                    // 0); during a refresh the enabled state is left unchanged.
                    refresh_layout.isEnabled = verticalOffset === 0
                }
                ConvertUtils.px2dp(Math.abs(verticalOffset).toFloat())
                // The offset is 0 when expanded and negative while collapsing. Past 5 px of
                // collapse, the toolbar and status bar turn white with dark text; otherwise they
                // become transparent with white text. The flag check applies each style only once
                // per transition.
                if (verticalOffset < -5) {
                    if (!mIsWhiteBgTitle) {
                        ImmersionBar.with(this@ComTeacherDetailActivity)
                                .statusBarColor(R.color.white)
                                .statusBarDarkFont(true, 0.2f)
                                .init()
                        toolbar_smartmarket.setBackgroundColor(Color.argb(255, 255, 255, 255))

                        btn_back.setTextColor(Color.argb(255, 38, 38, 38))
                        text_title.setTextColor(Color.argb(255, 38, 38, 38))
                        ftv_teacher_mainmenu.setTextColor(Color.argb(255, 38, 38, 38))
                        ftv_teacher_share.setTextColor(Color.argb(255, 38, 38, 38))
                    }
                    mIsWhiteBgTitle = true
                } else {
                    if (mIsWhiteBgTitle) {

                        ImmersionBar.with(this@ComTeacherDetailActivity)
                                .statusBarColor(R.color.transparent)
                                .statusBarDarkFont(false, 0.2f)
                                .init()
                        toolbar_smartmarket.setBackgroundColor(Color.argb(0, 255, 255, 255))

                        btn_back.setTextColor(Color.argb(255, 255, 255, 255))
                        text_title.setTextColor(Color.argb(255, 255, 255, 255))
                        ftv_teacher_mainmenu.setTextColor(Color.argb(255, 255, 255, 255))
                        ftv_teacher_share.setTextColor(Color.argb(255, 255, 255, 255))
                    }
                    mIsWhiteBgTitle = false
                }
                // The offset is converted to dp, so the divider appears once the header has
                // collapsed more than 200 dp; for example, -700 px at density 3 is about -233 dp.
                if (ConvertUtils.px2dp(verticalOffset.toFloat()) < -200) {
                    if (divider1.visibility != View.VISIBLE) {
                        divider1.visibility = View.VISIBLE
                    }

                } else {
                    if (divider1.visibility != View.GONE) {
                        divider1.visibility = View.GONE
                    }
                }
            }
        })


        refresh_layout.setOnRefreshListener {
            // Reloading the detail re-runs the follow-up course and teacher requests through its
            // callback.
            mPresenter.getComTeacherDetail("ComTeacherDetail", teacherid)
        }

        // Scans childViews from last to first and selects the first section whose top lies above
        // scrollY. With tops 0 and 900, scrollY 1000 selects tab 1 and scrollY 500 selects tab 0.
        // When childViews is empty, nothing is selected.
        nsc_smartmarket.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY > 0) {
                if (!mSelectTabFlag) {
                    for (i in childViews.size - 1 downTo 0) {
                        if (scrollY > getViewTop(i)) {
                            setSelectedTab(i)
                            break
                        }
                    }
                }
                mSelectTabFlag = false
            }
        }

    }

    private fun setTabView() {
        // The tab order must match the order in which getComCourseListSuccess adds views to
        // childViews.
        mTabEntities.add(TabEntity("介绍", 0, 0))
        mTabEntities.add(TabEntity("课程", 0, 0))

        tab.setTabData(mTabEntities)
        tab.setCurrentTab(0)
        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {

                nsc_smartmarket.stopNestedScroll()
                //收起AppBarLayout
                (app_bar.layoutParams as CoordinatorLayout.LayoutParams).behavior?.onNestedPreScroll(cordiLayout, app_bar, tab, 0, m276px, intArrayOf(0, 0), ViewCompat.TYPE_TOUCH)
                when (position) {
                    0 -> {
                        // Screen y of the section header; scrollByDistance turns it into a
                        // distance relative to the scroll view.
                        val locationTarget = IntArray(2)
                        tv_introduction.getLocationOnScreen(locationTarget)
                        scrollByDistance(locationTarget[1])
                    }
                    else -> {
                        val locationTarget = IntArray(2)
                        tv_coursenum1.getLocationOnScreen(locationTarget)
                        scrollByDistance(locationTarget[1])
                    }
                }
                // Suppresses the automatic tab selection that the resulting scroll would otherwise
                // trigger.
                mSelectTabFlag = true

            }

            override fun onTabReselect(position: Int) {}
        })
    }

    // 滚动位移
    fun scrollByDistance(dy: Int) {
        // dy is the target's screen y. Subtracting the scroll view's screen y and adding 20 px
        // gives the scroll amount; for example, a target at 1500 with the view at 300 scrolls by
        // 1220 px.
        val locationParent = IntArray(2)
        nsc_smartmarket.getLocationOnScreen(locationParent)
        nestedScrollViewTop=locationParent[1]
        nsc_smartmarket.fling(dy - locationParent[1] + 20)
        nsc_smartmarket.smoothScrollBy(0, dy - locationParent[1] + 20)
    }

    private fun getViewTop(position: Int): Int {
        if (position >= childViews.size) {
            // Thrown when a tab index has no matching section view, as the message about
            // mismatched tab and view counts states.
            throw IndexOutOfBoundsException("TabLayout的tab数量和视图View的数量不一致")
        }
        return childViews[position].top
    }

    private fun setSelectedTab(pos: Int) {
        // Only positions 0 and 1 exist in the tab strip.
        if (pos <= 1) {
            tab.setCurrentTab(pos)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setView() {
        GlideUtils.circleLoad(this@ComTeacherDetailActivity, mData?.safePhoto, R.mipmap.default_person, iv_header)
        tv_name.text = mData?.name
        val label = mData?.label
        var teacherlabels: String = ""

        // Joins at most the first six labels, each prefixed with "、"; the substring from index 1
        // drops the leading separator.
        for (i in label!!.indices) {
            if (i == 6) {
                break
            }
            teacherlabels += "、${mData!!.label!![i].name}"
        }
        if (teacherlabels.length > 1) {
            tv_style.text = "风格:  ${teacherlabels.substring(1, teacherlabels.length)}"

        }
        // Stops at the first class with jb == 3; if there is none, the last entry's name is what
        // remains shown.
        for (teacherclas in mData?.teacherclass!!) {
            if (teacherclas.jb == 3) {

                tv_class.text = teacherclas.name
                if (teacherclas.name == null || teacherclas.name.equals("")) {
                    tv_class1.visibility = View.GONE
                }
                tv_class1.text = "所授科目:  ${teacherclas.name}"
                break
            } else {
                tv_class.text = teacherclas.name
                if (teacherclas.name == null || teacherclas.name.equals("")) {
                    tv_class1.visibility = View.GONE
                }
                tv_class1.text = "所授科目:  ${teacherclas.name}"
            }
        }
        // A start year of "0" hides the teaching-years row; any other value is passed to
        // Utility.getAge.
        if (mData?.workstartyear == "0") {
            linear_teacher_old.visibility = View.GONE
            view_teacher_old.visibility = View.GONE
        } else {
            linear_teacher_old.visibility = View.VISIBLE
            view_teacher_old.visibility = View.VISIBLE
            val age = Utility.getAge(mData?.workstartyear!!)
            tv_year.text = "$age"+"年"

        }
        // The count row is hidden only when products is present and empty; getComCourseListSuccess
        // later overwrites the count with the filtered number.
        if (mData?.products != null && mData?.products?.size == 0) {
            linear_teacher_course_count.visibility = View.GONE
            view_teacher_old.visibility = View.GONE
        } else {
            tv_coursenum.text = "${mData?.products?.size}"
        }

        // Nationality is hidden when it equals the fixed domestic value or is empty.
        if (("中国" == mData?.nationality) || ("" == mData?.nationality)) {
            tv_nationality.visibility = View.GONE
        } else {
            tv_nationality.text = "所在国籍:  ${mData?.nationality}"
        }
        var edu = ""
        // Each entry ends with a full-width semicolon, and the last character is removed before
        // display.
        for (e in mData?.education!!) {
            edu += "${e.schoolname} ${e.special}；"
        }
        if (edu.length > 1) {
            tv_edu.text = "教育背景:  ${edu.substring(0, edu.length - 1)}"
        } else {
            tv_edu.visibility = View.GONE
        }
        var workhis = ""
        for (w in mData?.workhistory!!) {
            workhis += w.workunit + w.workposition + "； "
        }
        // Hides the work history row when the teacher has no entries.
        if ("" == (workhis)) {
            tv_workhis.visibility = View.GONE
        } else {
            tv_workhis.text = "工作经历:  ${workhis.substring(0, workhis.length - 1)}"
        }
        var quality = ""
        for (q in mData?.qualification!!) {
            quality += q.certificate + "，"
        }
        // A length above 1 means at least one certificate was added; the trailing comma is cut
        // off.
        if (quality.length > 1) {
            tv_quality.text = "资质证书:  ${quality.substring(0, quality.length - 1)}"
        } else {
            tv_quality.visibility = View.GONE
        }
        var honor = ""
        for (q in mData?.honor!!) {
            honor += q.name + "，"
        }
        if (honor.length > 1) {
            tv_honor.text = honor.substring(0, honor.length - 1)
        } else {
            layout_honor.visibility = View.GONE
        }
    }

    fun setVideo() {
        // Only the first video is used for playback and its thumbnail.
        val isvideo = if (mData?.video?.size!! > 0) {
            true
        } else {
            false
        }
        if (isvideo) {
            layout_video.visibility = View.VISIBLE
            videoplayer?.setUp(mData?.video!![0].safemediaurl, "")
            videoplayer?.thumbImageView?.scaleType = ImageView.ScaleType.CENTER_CROP//这里设置背景海报填充布局
            GlideUtils.normalLoad(context, mData?.video!![0].safesnapshoturl, R.mipmap.moren, videoplayer?.thumbImageView)
        } else {
            layout_video.visibility = View.GONE
        }
    }

    override fun getComTeacherDetailSuccess(data: ComTeacherDetailBean) {
        // Ends the refresh indicator for both the first load and pull-to-refresh.
        refresh_layout.isRefreshing = false
        mData = data

        pkClickListen(data)

        setView()
        setVideo()
        tv_web.text = Utility.delHTMLTag(data.content)
        // The course list is fetched only when comename is non-null, while the teacher list is
        // fetched with whatever comename holds.
        comename?.let { mPresenter.getComCourseList("ComCourseList",it, null, null, null, null, null, null) }
        mPresenter.getComTeacherList("ComTeacherList", null, comename, null, null, null)

    }

    private fun setWebDetail(details: String) {
    }

    fun pkClickListen(data: ComTeacherDetailBean) {
        // The PK button becomes visible only after a detail has loaded, and it uses that detail's
        // comid.
        tv_company_pk.visibility = View.VISIBLE
        tv_company_pk?.let {
            it.setOnClickListener {
                onCompanyPk(null, data.comid.toString())
            }
        }
    }

    override fun getComCourseListSuccess(list: List<ComCourseListBean>) {
        // Keeps the server list's order and includes a course once for each matching product id,
        // so duplicate product ids produce duplicate rows.
        val courseList = ArrayList<ComCourseListBean>()
        for (i in list.indices) {
            for (j in mData?.products!!.indices) {
                if (list[i].id == mData?.products!![j].id) {
                    courseList.add(list[i])
                }
            }
        }
        val adapter = ComCourseAdapter(courseList)
        rv_course.adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@ComTeacherDetailActivity, ComCourseDetailActivity::class.java)
            intent.putExtra("productid", courseList[position].id)
            intent.putExtra("comename", comename)
            startActivity(intent)
        }
        // Cleared on every callback so that a refresh does not append the headers twice.
        childViews.clear()
        if (courseList.size > 0) {
            tv_coursenum1.text = "课程(${courseList.size})"
            childViews.add(tv_introduction)
            childViews.add(tv_coursenum1)
        } else {
            // With no courses, the tab strip is hidden and childViews stays empty, so the scroll
            // listener selects nothing.
            tv_coursenum1.visibility = View.GONE
            divider_kc.visibility = View.GONE
            tab.visibility = View.GONE
        }
        // Replaces the unfiltered product count that setView set with the number of courses
        // actually listed.
        tv_coursenum.text = "${courseList.size}"
    }

    override fun getComTeacherListSuccess(list: List<ComTeacherListBean>) {
        val teacherList = ArrayList<ComTeacherListBean>()
        var p = 0
        // Collects up to three teachers other than this one, in list order; p counts only the
        // teachers that were added.
        loop@ for (i in list.indices) {
            if (p == 3) {
                break@loop
            }
            if (teacherid != list[i].id) {
                p++
                teacherList.add(list[i])
            }
        }
        if (teacherList.size <= 0) {
            tv_teacher.visibility = View.GONE
            divider_teacher.visibility = View.GONE
        }
        val adapter = ComTeacherListAdapter(teacherList)
        rv_teacher.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@ComTeacherDetailActivity, ComTeacherDetailActivity::class.java)
            intent.putExtra("teacherid", teacherList[position].id)
            intent.putExtra("comename", comename)
            startActivity(intent)
        }

    }


}
