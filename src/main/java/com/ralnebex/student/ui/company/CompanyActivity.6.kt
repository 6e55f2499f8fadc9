package com.ralnebex.student.ui.company

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.ComCourseGridAdapter
import com.ralnebex.student.bean.ComCourseDataCompare
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.mvp.CompanyContract
import com.ralnebex.student.mvp.CompanyPresenter
import com.ralnebex.student.mvp.Product
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.ui.CorrectWrongActivity
import com.ralnebex.student.utils.ToolsUtil
import com.wx.wheelview.widget.WheelView
import java.io.Serializable

class CompanyActivity : BaseInjectActivity<CompanyPresenter>(), CompanyContract.View,
    PermissionUtils.SimpleCallback, OnVideoClickListener {

    private val mAcCourseList = arrayListOf<Product>()
    private var mData: ComDetailBean? = null
    /**
     * Stays null until a course is confirmed in the wheel popup.
     */
    private var mSelectAcCourseid: Int? = null
    private var mSelectCourseTv: TextView? = null
    private var mCourseAdapter: ComCourseGridAdapter? = null
    private var mCourseTabAdapter: ComCourseTabAdapter? = null
    private lateinit var mCourseList: ArrayList<ComCourseListBean>
    private lateinit var mCurCourseList: ArrayList<ComCourseListBean>
    private lateinit var mSubjectMenuList: ArrayList<ComTabBean>
    private lateinit var mSubjectList: ArrayList<ComTabBean>
    private lateinit var mTeacherList: ArrayList<ComTeacherListBean>
    private lateinit var mSchoolAllList: ArrayList<ComSchoolListBean>
    private lateinit var mAllList: ArrayList<ComCourseListBean>//机构全部课程，包含标签
    private lateinit var mGroupList: ArrayList<ComCourseDataCompare>

    private fun showMainMenuPop() {
        // The screen is dimmed while the popup is open, and the dismiss listener restores full
        // opacity whichever way the popup closes.
        backgroundAlpha(0.5f)
        val popupView = LayoutInflater.from(this).inflate(R.layout.pop_com_wrong, null)
        val tvCorrectWrong = popupView.findViewById<TextView>(R.id.tv_correct_wrong) //纠错
        val mMainMenuBrandCollaboration =
            popupView.findViewById<TextView>(R.id.tv_com_cooperation)//品牌合作
        val mainMenuPop = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mainMenuPop.isTouchable = true
        mainMenuPop.isOutsideTouchable = true
        mainMenuPop.isFocusable = true
        // A non-null background lets a touch outside the popup dismiss it on older platform
        // versions.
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
        val weelview = popupView.findViewById<WheelView>(R.id.weel_course)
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
            this.activity?.findViewById(R.id.layout_company),
            Gravity.BOTTOM,
            0,
            0
        )

        weelview?.adapter = CourseWeelAdapter(this, mAcCourseList)
        weelview?.wheelSize = 5
        weelview?.wheelData = mAcCourseList
        // The wheel opens on index 2 of mAcCourseList.
        weelview?.selection = 2
        weelview?.isClickToPosition = true
        val style = WheelView.WheelViewStyle()
        style.backgroundColor = Color.WHITE
        style.textColor = resources.getColor(R.color.gray_d9)
        style.selectedTextColor = resources.getColor(R.color.black_26)
        weelview?.style = style

        tv_finish.setOnClickListener {
            // The course name goes to mSelectCourseTv only when a target view is set, but the
            // selected id is always stored.
            if (mSelectCourseTv != null) {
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
        // The dimming is undone by the dismiss listener, which runs for finish, cancel and outside
        // touches alike.
        backgroundAlpha(0.5f)
    }

    /**
     * Callers must pass a non-null list whenever mCourseList is non-empty; the size checks use
     * mCourseList, but the rows are copied from list.
     */
    private fun setCourseView(list: List<ComCourseListBean>?) {
        if (mCourseList.size > 0) {
            if (mCourseList.size > 4) {
                mCurCourseList.addAll(list!!.subList(0, 4))
                findViewById<TextView>(R.id.tv_com_course_more).visibility = View.VISIBLE
                // Only four courses are shown here; with 7 courses the label reads "查看更多3个课程".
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
        // LinkedHashMap keeps groups in the order their names first appear in mCourseList, so the
        // tabs follow that order.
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

        for (key in newlist.keys) {
            val courseList = newlist[key]
            val comList = ComCourseDataCompare(key, courseList, false)
            mGroupList.add(comList)
        }
        for (i in 0 until mGroupList.size) {
            // Each group adds a title row whose labelCount is the full group size, followed by at
            // most four of its courses. A group of 6 gives one title (labelCount 6) and 4 course
            // rows.
            mAllList.add(
                ComCourseListBean(
                    titleLabel = true,
                    titlestr = mGroupList[i].tabName,
                    labelCount = mGroupList[i].tabCourseList?.size ?: 0
                )
            )
            if ((mGroupList[i].tabCourseList?.size ?: 0) > 0) {
                for (j in mGroupList[i].tabCourseList!!) {
                    // Every course records the size of its whole group, not the number shown in
                    // the summary list.
                    j.progroupcount = mGroupList[i].tabCourseList?.size ?: 0
                }
                if ((mGroupList[i].tabCourseList?.size ?: 0) > 4) {
                    mAllList.addAll(mGroupList[i].tabCourseList!!.subList(0, 4))
                } else {
                    mAllList.addAll(mGroupList[i].tabCourseList!!)
                }
            }
        }
        // The summary tab is inserted after the other tabs are built, so it always sits at index
        // 0.
        mGroupList.add(0, ComCourseDataCompare("全部课程", mAllList, true))

        //将key为""的tab换到最后一个
        for (i in 0 until mGroupList.size) {
            // Group names are map keys, so at most one tab has an empty name. Removing it and
            // re-adding it at the end leaves the size unchanged, so the indices stay in range.
            if ("" == mGroupList[i].tabName) {
                val lables = mGroupList[i]
                mGroupList.removeAt(i)
                mGroupList.add(mGroupList.size, lables)
            }
        }
        mCourseTabAdapter?.notifyDataSetChanged()
    }

    private fun startToCourseDetail(position: Int) {
        // mData must already be loaded before a course item can be clicked, because every field is
        // read with !!.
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
        // Each empty section adds its number: 1 courses, 2 videoschool, 4 comments, 5 teachers, 8
        // schools. With no courses and no teachers the string is "1,5".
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
        // The casts select the Serializable overload of putExtra for these values and lists.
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

}
