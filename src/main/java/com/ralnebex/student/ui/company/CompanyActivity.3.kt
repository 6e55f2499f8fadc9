package com.ralnebex.student.ui.company

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.blankj.utilcode.util.PermissionUtils
import com.flyco.tablayout.CommonTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.R
import com.ralnebex.student.listener.OnDialogClickListener
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.mvp.CollectResult
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.mvp.CompanyContract
import com.ralnebex.student.mvp.CompanyPresenter
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.ui.CollectRecordActivity
import com.ralnebex.student.ui.ComSubjectDetailActivity

class CompanyActivity : BaseInjectActivity<CompanyPresenter?>(), CompanyContract.View,
    PermissionUtils.SimpleCallback, OnVideoClickListener {

    private var mData: ComDetailBean? = null
    private var nestedScrollViewTop = 0

    /** 所有标题内容  */
    private var mTabList = ArrayList<ComTabBean>()

    /**
     * 包含资料 课程 名师的标题
     */
    private var mSubjectMenuList = ArrayList<ComTabBean>()
    private var mSubjectList = ArrayList<ComTabBean>()
    private val mTabAdapter: ComTabAdapter
    private var mCourseList = ArrayList<ComCourseListBean>()
    private var mTeacherList = ArrayList<ComTeacherListBean>()
    private var mSchoolList = ArrayList<ComSchoolListBean>()
    private var mSchoolAllList = ArrayList<ComSchoolListBean>()

    private var childViews: MutableList<View> = ArrayList()
    private var collectUnicode: String? = null

    /**
     * 定位到首页
     */
    fun locMainSubject() {
        // The app bar is expanded before the anchor's screen position is read, so the distance is
        // measured against the expanded layout.
        findViewById<AppBarLayout>(R.id.appbarlayout).setExpanded(true)
        val locations = IntArray(2)
        findViewById<View>(R.id.v_tag).getLocationOnScreen(locations)
        scrollByDistance(locations[1], "首页")
    }

    fun startToSubjectDetail(subject_type: Int, currentSchoolPos: Int) {
        // Every field is read through mData!!, so calling this before the company detail has
        // arrived throws.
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
        // 1110 is the request code this screen's result comes back under.
        startActivityForResult(intent, 1110)
    }

    override fun respResultSuccess(code: CollectResult) {
        // The page opens only when extra is present, because it is passed as the guid in the page
        // URL.
        if (code.extra != null) {
            val intent = Intent(activity, CommonWebActivity::class.java)
            intent.putExtra("title", "学堂通-点评领红包")
            intent.putExtra("url", "https://ping.reviews.example/h5/dist1/index.html?guid=${code.extra}&source=android")
            startActivity(intent)
        }
    }

    override fun cancelCollectSuccess(collectResult: CollectResult) {
        dismissProgressDialog2()
        if (collectResult.status) {
            findViewById<ImageView>(R.id.img_com_collect).setImageResource(R.drawable.icon_com_collectc_cancel)
            // The tag keeps the drawable id so the current collect state can be read back from the
            // view.
            findViewById<ImageView>(R.id.img_com_collect).tag = R.drawable.icon_com_collectc_cancel
            callCollectAlertDialog(findViewById<LinearLayout>(R.id.linear_com_top), false, null)
        }
    }

    override fun collectFail() {
        dismissProgressDialog2()
        // A failed check still makes the icon visible and shows it in the not-collected state.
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
        // A non-null extra means the company is already collected. It is kept as collectUnicode.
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
        // The extra from a successful add replaces the stored collectUnicode.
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
        // Selection flags are set before notifyDataSetChanged below, so the adapter redraws with
        // the new selection.
        tabStatusChange(clickName)
        val ult = IntArray(2)
        findViewById<NestedScrollView>(R.id.nsrc).getLocationOnScreen(ult)
        nestedScrollViewTop = ult[1]
        // The target's screen y minus the scroll view's screen top, plus 30. A target at y 900
        // with the view top at y 200 scrolls by 730.
        val distance = dy - nestedScrollViewTop + 30
        findViewById<NestedScrollView>(R.id.nsrc).fling(distance)
        findViewById<NestedScrollView>(R.id.nsrc).smoothScrollBy(0, distance)
        mTabAdapter.notifyDataSetChanged()
    }

    fun tabStatusChange(clickName: String) {
        val location = mTabList.size
        for (i in 0 until location) {
            // Every entry whose name equals clickName is selected and all others are cleared. A
            // name with no match leaves nothing selected.
            if (mTabList[i].name == clickName) mTabList[i].select = true else mTabList[i].select = false
        }
    }

    /**
     * 获得 View 的 Top值
     */
    private fun getViewTop(position: Int): Int {
        // Thrown when the tab list holds more entries than anchor views were collected for.
        if (position >= childViews.size) {
            throw IndexOutOfBoundsException("TabLayout的tab数量和视图View的数量不一致")
        }
        return childViews[position].top
    }

    /**
     * 设置选中的Tab
     */
    private fun setSelectedTab(position: Int) {
        val location = mTabList.size
        for (i in 0 until location) {
            // Exactly one entry ends up selected. A position outside the list leaves none
            // selected.
            if (i != position) mTabList[i].select = false else mTabList[i].select = true
        }
        mTabAdapter.notifyDataSetChanged()
    }

    /**
     * 确定 TabLayout相对于ScrollView 内部 View 的位置
     */
    private fun generateChildViews() {
        childViews.clear()
        // Views are added in mTabList order. Index i lines up with tab i only while every earlier
        // tab name matched a branch, since unmatched names add nothing.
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
                    // For "资料" the anchor depends on the inner tab layout. With two tabs it
                    // follows the current tab. With one tab it uses the news layout. Any other
                    // count adds no view.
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
        val intent1 = Intent(this@CompanyActivity, ComBriefActivity::class.java)
        intent1.putExtra("call400", mData?.safeCall400)
        intent1.putExtra("callcode", mData?.callcode)
        intent1.putExtra("comename", getComename())
        intent1.putExtra("cityename", mData?.cityename)
        intent1.putExtra("nickname", mData?.nickname)
        // With mData null this puts the string "null".
        intent1.putExtra("comid", mData?.id.toString())

        // School extras are sent only when the list is non-empty. pointname and minlength come
        // from its first entry.
        if (mSchoolList.size > 0) {
            intent1.putExtra("schoollist", mSchoolAllList)
            intent1.putExtra("pointname", mSchoolList[0].pointname)
            intent1.putExtra("minlength", mSchoolList[0].minlength)
        }
        startActivity(intent1)
    }
}
