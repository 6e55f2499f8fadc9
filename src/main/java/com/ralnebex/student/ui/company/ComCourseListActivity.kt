/*
 * Shows the course catalogue of one company, picked by the "comename" intent extra, as group tabs
 * above two alternative course lists. onCreate builds adapters over the mutable list fields, wires
 * the listeners and asks the presenter for courses. When the presenter calls
 * getComCourseListSuccess, changeData groups the raw courses by progroupname and fills the tab
 * list and the "全部" list in place. The adapters keep references to these same list objects, so the
 * lists are changed in place and never reassigned. Tab clicks and header clicks switch which
 * RecyclerView is visible and copy one group's courses into mChildList.
 */
package com.ralnebex.student.ui.company

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.bean.ComCourseDataCompare
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.CompanyCourseContract
import com.ralnebex.student.mvp.CompanyCoursePresenter
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.SharePop
import kotlinx.android.synthetic.main.company_activity_course.*

import java.util.Collections

class ComCourseListActivity : BaseInjectActivity<CompanyCoursePresenter>(), CompanyCourseContract.View {


    /**
     * Read lazily on first use; if the extra is absent it is null and no course request is sent.
     */
    val comename by lazy { intent.getStringExtra("comename") }
    /**
     * Defaults to 0; passed to the tab adapter and used as the total in the share text.
     */
    val num_kc by lazy { intent.getIntExtra("num_kc", 0) }

    /**
     * Raw courses from the presenter; changeData also uses it to tell real courses from header
     * entries by object identity.
     */
    private var list = ArrayList<ComCourseListBean>()

    private var companyData:ComDetailBean?=null
    private var mTabAdapter: ComCourseTabAdapter? = null
    private var mAllRvAdapter: ComCourseAllAdapter? = null
    private var mChildRvAdapter: ComCourseAdapter? = null
    /**
     * After changeData, index 0 is the selected "全部" tab and the ungrouped ("") tab is last.
     */
    private var mGroupList = ArrayList<ComCourseDataCompare>()
    /**
     * Header entries mixed with up to five courses per group, backing the "全部" list.
     */
    private var mAllList = ArrayList<ComCourseListBean>()
    /**
     * Copy of the selected group's courses, backing rv_course.
     */
    private var mChildList = ArrayList<ComCourseListBean>()
    private var mClickGropPos = 0
    /**
     * Course count of the "" group, used by changeData to cut that block out of mAllList.
     */
    var otherChildListSize = 0


    /**
     * Filled only on the first share click while it is empty, so later clicks reuse the names and
     * mClassNameStr.
     */
    private var mClassNameList = ArrayList<String?>()
    private var mClassNameStr:String =""

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }



    override fun getLayout(): Int  = R.layout.company_activity_course

    /**
     * The adapters are created before the request, so changeData can notify them when data
     * arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "选课中心"
        btn_back.visibility = View.VISIBLE

        mTabAdapter = ComCourseTabAdapter(mGroupList, num_kc)
        rv_tab.adapter = mTabAdapter

        mAllRvAdapter = ComCourseAllAdapter(this, mAllList)
        rv_course_all.adapter = mAllRvAdapter

        mChildRvAdapter = ComCourseAdapter(mChildList)
        rv_course.adapter = mChildRvAdapter
        initListener()
        comename?.let {
            // Only the company key is passed; every filter argument is null.
            mPresenter.getComCourseList("ComCourseList", it, null, null, null, null, null, null)
        }
        // Strips the package part from the short class name, e.g.
        // ".ui.company.ComCourseListActivity" becomes "ComCourseListActivity?comename=…".
        setUserAccess1(this.componentName.shortClassName.substring(this.componentName.shortClassName.lastIndexOf(".") + 1) + "?comename=${comename}")

    }

    fun initListener() {
        ftv_share?.let {
            it.setOnClickListener {
                // Falls back to the company bean held by the application when none was set here.
                if (companyData == null) companyData = BaseApplication.instance.companyBean
                if(mClassNameList.size <= 0){
                    // Collect up to three real group names for the share description
                    run breaking@ {
                        // return@breaking leaves the whole run block, so the loop stops after the
                        // third real group name.
                        mGroupList.forEach { it ->
                            if ("全部" != it.getTabName() && "" != it.getTabName()) {
                                mClassNameList.add(it.getTabName())
                                if (mClassNameList.size >= 3)
                                    return@breaking
                            }
                        }
                    }
                    // Two names A and B give "A、B、", and the share text then reads "A、B、共N门课".
                    mClassNameList.forEach { it -> mClassNameStr += it+"、" }
                }

                // Null picture or company name becomes "" so the share texts never contain "null".
                var pop = SharePop(
                    this,
                    if (companyData?.safePicurl == null) "" else companyData?.safePicurl!!,
                    "【选课中心】${if (companyData?.name == null) "" else companyData?.name!!}",
                    "${mClassNameStr}共$num_kc" + "门课",
                    "https://m.courses.example/${mPreference.cityename}/edu/$comename/class/",
                    "pages/class/index?city=${mPreference.cityename}&agency=$comename",
                    "#${this.componentName.shortClassName.substring(this.componentName.shortClassName.lastIndexOf(".") + 1)}-Share?comename=${comename}"
                )
                pop.showAsDropDown(it)

            }
        }
        // Position 0 is the "全部" tab and shows the aggregated list; any other tab shows a copy of
        // that group's courses.
        mTabAdapter?.setOnItemClickListener { adapter, view, position ->
            for (i in mGroupList.indices) {
                // Leaves exactly one tab selected.
                mGroupList[i].setTabSelected(i == position)
            }
            mTabAdapter?.notifyDataSetChanged()
            if (position == 0) {
                rv_course_all.visibility = View.VISIBLE
                rv_course.visibility = View.INVISIBLE
            } else {
                rv_course_all.visibility = View.INVISIBLE
                rv_course.visibility = View.VISIBLE
                mChildList.clear()
                mChildList.addAll(mGroupList[position].getTabCourseList()!!)
                mChildRvAdapter?.notifyDataSetChanged()

            }
        }

        // A header click in the aggregated list jumps to the tab whose name matches the header's
        // group.
        mAllRvAdapter?.setOnRecyclerChildClick(object : ComCourseAllAdapter.OnRecyclerChildClick {
            override fun onTitleClick(pos: Int) {
                for (i in mGroupList.indices) {
                    // Group names come from distinct map keys, so at most one real group matches.
                    if (mAllList[pos].progroupname.equals(mGroupList[i].getTabName())) {
                        mGroupList[i].setTabSelected(true)
                        mClickGropPos = i
                    } else {
                        mGroupList[i].setTabSelected(false)
                    }
                }
                mTabAdapter?.notifyDataSetChanged()
                // Brings the chosen tab into view in the tab bar.
                rv_tab.smoothScrollToPosition(mClickGropPos)
                rv_course_all.visibility = View.INVISIBLE
                rv_course.visibility = View.VISIBLE
                mChildList.clear()
                mChildList.addAll(mGroupList[mClickGropPos].getTabCourseList()!!)
                mChildRvAdapter?.notifyDataSetChanged()
            }

            // A course click opens its detail page, keyed by the course id.
            override fun onNormalClck(pos: Int) {
                val intent = Intent(this@ComCourseListActivity, ComCourseDetailActivity::class.java)
                intent.putExtra("productid", mAllList[pos].id)
                intent.putExtra("comename", comename)
                startActivity(intent)
            }
        })

        // Same detail navigation as in the aggregated list, using the child list position.
        mChildRvAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, ComCourseDetailActivity::class.java)
            intent.putExtra("productid", mChildList[position].id)
            intent.putExtra("comename", comename)
            startActivity(intent)
        }
    }


    /**
     * The LinkedHashMap keeps groups in the order their first course appears in the response.
     */
    private fun changeData() {
        val map = LinkedHashMap<String?, ArrayList<ComCourseListBean>>()
        list.forEach {
            // This local shadows the list field, so it holds only the group's bucket.
            val list = map[it.progroupname]
            if (list == null) {
                val list1 = ArrayList<ComCourseListBean>()
                list1.add(it)
                map[it.progroupname] = list1
            } else {
                list.add(it)
            }
        }
        for (name in map.keys) {
            val list = map[name]
            // Every group starts unselected; the "全部" tab added later is the only selected one.
            mGroupList.add(ComCourseDataCompare(name, list, false))
        }
        for (i in mGroupList.indices) {
            // Each group gets one header entry built from its name and course count, placed before
            // its courses.
            mAllList.add(
                ComCourseListBean(
                    true,
                    mGroupList[i].getTabName(),
                    mGroupList[i].getTabCourseList()?.size ?: 0
                )
            )
            if ((mGroupList[i].getTabCourseList()?.size ?: 0) > 0) {
                mGroupList[i].getTabCourseList()?.forEach {
                    // Every course records the size of its whole group, not the number shown.
                    it.progroupcount =mGroupList[i].getTabCourseList()?.size ?: 0
                }
                // Caps each group at its first five courses, e.g. a group of 8 adds its header
                // plus 5 courses.
                if ((mGroupList[i].getTabCourseList()?.size ?: 0) > 5) mAllList.addAll(
                    mGroupList[i].getTabCourseList()!!.subList(0, 5)
                ) else mAllList.addAll(mGroupList[i].getTabCourseList()!!)
            }
        }

        // Groups keep their order with the header first; courses within a group are descending by
        // id (id2 - id1), so e.g. 12 comes before 7.
        val groupOrder = mAllList.map { it.progroupname }.distinct()
        // Headers are the entries that are not identical to any received course.
        val headers = mAllList.filter { b -> list.none { it === b } }
        Collections.sort(mAllList) { t1, t2 ->
            val g1 = groupOrder.indexOf(t1.progroupname)
            val g2 = groupOrder.indexOf(t2.progroupname)
            val h1 = headers.any { it === t1 }
            val h2 = headers.any { it === t2 }
            val id1 = t1.id
            val id2 = t2.id
            if (g1 != g2) g1 - g2 else if (h1 != h2) (if (h1) -1 else 1) else id2 - id1
        }
        // Sorts by ComCourseDataCompare's own ordering. "全部" is inserted afterwards so it stays
        // first, and it shares the mAllList instance.
        Collections.sort(mGroupList)
        mGroupList.add(0, ComCourseDataCompare("全部", mAllList, true))

        // Move the ungrouped ("") tab to the end
        for (index in mGroupList.indices) {
            if ("" == mGroupList[index].getTabName()) {
                val group = mGroupList[index]
                mGroupList.removeAt(index)
                mGroupList.add(mGroupList.size, group)
                otherChildListSize = group.getTabCourseList().size
            }
        }
        mTabAdapter?.notifyDataSetChanged()
        // Copies the "" group's header and courses out of mAllList.
        val othersTempList = ArrayList<ComCourseListBean>()
        for (i in mAllList.indices) {
            if ("" == mAllList[i].progroupname) othersTempList.add(mAllList[i])
        }
        for (i in mAllList.indices) {
            if ("" == mAllList[i].progroupname) {
                // Removes the header plus min(size, 5) courses starting at the first "" entry,
                // e.g. 3 courses remove subList(i, i+4).
                if (otherChildListSize > 5) mAllList.subList(i, i + 5 + 1).clear()
                else mAllList.subList(i, otherChildListSize + i + 1).clear()
                break
            }
        }
        // Re-appends that block at the end, so the ungrouped section comes last, as its tab does.
        if (othersTempList.size > 0) {
            mAllList.addAll(othersTempList)
        }
        mAllRvAdapter?.notifyDataSetChanged()
    }

    override fun getComCourseListSuccess(ls: List<ComCourseListBean>) {
        // New courses are appended to the earlier ones before the grouping is rebuilt.
        list.addAll(ls)
        changeData()
    }

    override fun getReceiveUseCourtesySuccess(result: String) {
        TODO("Not yet implemented")
    }

    override fun getReceiveUseCourtesyFail() {
        TODO("Not yet implemented")
    }


}
