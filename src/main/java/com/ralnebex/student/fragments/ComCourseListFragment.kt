/*
 * Shows a company's course catalogue as a tab strip plus two alternating course lists, then opens
 * a course detail screen when a course is tapped. onViewCreated binds three adapters to list
 * instances the fragment owns and asks the presenter for the course list. getComCourseListSuccess
 * clears those lists and calls changeData, which groups the courses into tabs and builds the
 * capped "all courses" list. The listeners then only switch which list is visible and refill
 * mChildList from the selected group. Because each adapter keeps a reference to its backing list,
 * the lists are always mutated in place and never reassigned.
 */
package com.ralnebex.student.fragments

import android.os.Bundle
import android.view.View
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.ralnebex.student.BaseInjectFragment
import com.ralnebex.student.R
import com.ralnebex.student.bean.ComCourseDataCompare
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.CompanyCourseContract
import com.ralnebex.student.mvp.CompanyCoursePresenter
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.ui.company.ComCourseAdapter
import com.ralnebex.student.ui.company.ComCourseAllAdapter
import com.ralnebex.student.ui.company.ComCourseDetailActivity
import com.ralnebex.student.ui.company.ComCourseTabAdapter
import java.util.Collections

class ComCourseListFragment : BaseInjectFragment<CompanyCoursePresenter>(), CompanyCourseContract.View {

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }


    companion object {

        /**
         * 创建碎片
         */
        fun newInstance(param1: String?, param2: Int, subject_menu_list: ArrayList<ComTabBean>): ComCourseListFragment {
            val fragment = ComCourseListFragment()
            val bundle = Bundle()
            bundle.putString("comename", param1)
            bundle.putInt("num_kc", param2)
            bundle.putSerializable("subject_menu_list", subject_menu_list)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Raw server response; changeData reads it and writes its results into mGroupList and
     * mAllList.
     */
    private val list: ArrayList<ComCourseListBean> = arrayListOf()
    private var comename = ""
    private var subject_menu_list: ArrayList<ComTabBean> = arrayListOf()
    private var num_kc = 0
    private var subject_list: ArrayList<ComTabBean> = arrayListOf()
    private var videoCompanyInfo: VideoCompanyInfo? = null
    private var companyData: ComDetailBean? = null


    /**
     * Tab entries. After changeData, index 0 is the synthetic all-courses group, the remaining
     * groups are sorted by course count in descending order, and the group with an empty name
     * comes last.
     */
    private var mGroupList = ArrayList<ComCourseDataCompare>()

    /**
     * Flattened list for the all-courses view: a header bean for each group, followed by at most
     * five of that group's courses.
     */
    private var mAllList = ArrayList<ComCourseListBean>()
    private var mChildList = ArrayList<ComCourseListBean>()

    private var mClassNameStr = ""
    /**
     * Tab index found by the last header click. If no tab name matches, it keeps its previous
     * value.
     */
    private var mClickGropPos = 0
    private val mClassNameList = ArrayList<String>()
    private var mAllRvAdapter: ComCourseAllAdapter? = null
    private var mChildRvAdapter: ComCourseAdapter? = null
    private var mTabAdapter: ComCourseTabAdapter? = null

    override fun getLayoutId() = R.layout.company_activity_course

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(arguments!=null) {
            comename = arguments!!.getString("comename", "")
            num_kc = arguments!!.getInt("num_kc", 0)
            subject_menu_list = arguments?.getSerializable("subject_menu_list") as ArrayList<ComTabBean>

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTabAdapter = ComCourseTabAdapter(mGroupList, num_kc)
        requireView().findViewById<RecyclerView>(R.id.rv_tab).adapter = mTabAdapter

        mAllRvAdapter = ComCourseAllAdapter(activity!!, mAllList)
        requireView().findViewById<RecyclerView>(R.id.rv_course_all).adapter = mAllRvAdapter


        mChildRvAdapter = ComCourseAdapter(mChildList)
        requireView().findViewById<RecyclerView>(R.id.rv_course).adapter = mChildRvAdapter

        initListener()

        comename?.let{
            mPresenter.getComCourseList("ComCourseList",comename, null, null, null, null, null, null)
        }
    }

    /**
     * Lets the host replace the data forwarded to the detail screen. Empty lists are ignored, so
     * values already read from the arguments are kept.
     */
    fun initFragBean(videoCompanyInfo:VideoCompanyInfo? = null,subject_menu_list_param: ArrayList<ComTabBean>,subject_list_param: ArrayList<ComTabBean>)
    {
        this.videoCompanyInfo = videoCompanyInfo
        if (subject_menu_list_param.size > 0) {
            this.subject_menu_list = subject_menu_list_param
        }
        if (subject_list_param.size > 0) {
            this.subject_list = subject_list_param
        }
    }
    fun initListener() {
        // Tab 0 shows the capped all-courses list. Any other tab shows that group's full course
        // list, which is not limited to five entries.
        mTabAdapter?.setOnItemClickListener { adapter, view, position ->
            for ((i, group) in mGroupList.withIndex()) {
                group.isTabSelected = i == position
            }
            mTabAdapter?.notifyDataSetChanged()
            if (position == 0) {
                requireView().findViewById<RecyclerView>(R.id.rv_course_all).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_course).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_course_all).visibility = View.INVISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_course).visibility = View.VISIBLE
                mChildList.clear()
                mChildList.addAll(mGroupList[position].tabCourseList!!)
                mChildRvAdapter?.notifyDataSetChanged()
            }
        }

        //全部课程列表点击监听
        mAllRvAdapter?.setOnRecyclerChildClick(object : ComCourseAllAdapter.OnRecyclerChildClick {
            override fun onTitleClick(pos: Int) {
                for ((i, group) in mGroupList.withIndex()) {
                    // Header beans carry their group name in progroupname, so tapping a header
                    // selects the tab whose tabName matches it.
                    group.isTabSelected = if (mAllList[pos].progroupname == group.tabName) {
                        mClickGropPos = i
                        true
                    } else false
                }
                mTabAdapter?.notifyDataSetChanged()
                requireView().findViewById<RecyclerView>(R.id.rv_tab).smoothScrollToPosition(mClickGropPos)
                requireView().findViewById<RecyclerView>(R.id.rv_course_all).visibility = View.INVISIBLE;
                requireView().findViewById<RecyclerView>(R.id.rv_course).visibility = View.VISIBLE;
                mChildList.clear();
                mChildList.addAll(mGroupList[mClickGropPos].tabCourseList!!)
                mChildRvAdapter?.notifyDataSetChanged();
            }

            override fun onNormalClck(pos: Int) {
                var intent =
                    Intent(this@ComCourseListFragment.activity, ComCourseDetailActivity::class.java);
                intent.putExtra("productid", mAllList[pos].id);
                intent.putExtra("comename", comename);
                intent.putExtra("subject_menu_list", subject_menu_list);
                intent.putExtra("subject_list", subject_list);
                intent.putExtra("videoCompanyInfo", videoCompanyInfo);
                // Called on the fragment, so the result comes back to this fragment's
                // onActivityResult with code 1111. The child-list listener below calls the
                // activity instead, so its result with code 18 goes to the host activity.
                startActivityForResult(intent, 1111);
            }
        });

        mChildRvAdapter?.setOnItemClickListener { adapter, view, position ->
            var intent =
                Intent(this@ComCourseListFragment.activity, ComCourseDetailActivity::class.java);
            intent.putExtra("productid", mChildList[position].id);
            intent.putExtra("comename", comename);
            intent.putExtra("subject_menu_list", subject_menu_list);
            intent.putExtra("subject_list", subject_list);
            intent.putExtra("videoCompanyInfo", videoCompanyInfo);
            activity?.startActivityForResult(intent, 18);
        }
    }

    /**
     * This adds to mGroupList and mAllList; getComCourseListSuccess clears them first.
     */
    private fun changeData() {
        // 按分组名归类，保持原有顺序
        val map = LinkedHashMap<String, ArrayList<ComCourseListBean>>()
        // A LinkedHashMap keeps groups in the order their first course appears. For example,
        // courses named A, B, A, empty give the groups A(2), B(1), empty(1).
        list.forEach {
            var classList =  map[it.progroupname]
            if (classList == null ) {
                classList = arrayListOf<ComCourseListBean>()
                classList.add(it)
                map[it.progroupname] = classList
            }else{
                classList.add(it)
            }
        }
        map.keys.forEach {className ->
            map[className]?.let {
                mGroupList.add(ComCourseDataCompare(className,it, false))
            }
        }

        for (i in mGroupList.indices) {
            mAllList.add(ComCourseListBean(true, mGroupList[i].tabName,mGroupList[i].tabCourseList?.size?:0));
            if (mGroupList[i].tabCourseList?.size?:0 > 0) {
                for (j in mGroupList[i].tabCourseList!!.indices){
                    // Each course records its full group size. The descending sort below uses this
                    // value, so larger groups move toward the top of mAllList.
                    mGroupList[i].tabCourseList!![j].progroupcount = mGroupList[i].tabCourseList?.size?:0
                }

                if ((mGroupList[i].tabCourseList?.size?:0) > 5) {
                    // Only the first five courses go into the all-courses list; the full list
                    // stays in the group for the tab view.
                    mAllList.addAll(mGroupList[i].tabCourseList!!.subList(0, 5));
                } else {
                    mAllList.addAll(mGroupList[i].tabCourseList!!);
                }
            }
        }

        // Collections.sort is stable, so entries with equal progroupcount keep their insertion
        // order.
        Collections.sort(mAllList, object : Comparator<ComCourseListBean> {
            override fun compare(o1: ComCourseListBean, o2: ComCourseListBean): Int {
                return o2.progroupcount - o1.progroupcount
            }
        })

        // Tabs are ordered by course count, largest first. With A(2), B(7) and empty(1), the order
        // becomes B, A, empty.
        Collections.sort(mGroupList, object : Comparator<ComCourseDataCompare> {
            override fun compare(o1: ComCourseDataCompare, o2: ComCourseDataCompare): Int {
                return o2.tabCourseList!!.size - o1.tabCourseList!!.size
            }

        })
        var allgrop = ComCourseDataCompare("全部课程", mAllList, true)
        // Inserted after sorting so the all-courses tab always stays at index 0, which the tab
        // listener treats as the all-courses view.
        mGroupList.add(0, allgrop)
        // 未分组的课程移到最后
        for (i in mGroupList.indices) {
            if ("" == mGroupList[i].tabName) {
                val otherGroup = mGroupList[i]
                // The group with an empty name is moved to the end. otherChildListSize records its
                // full size for the trimming step below.
                mGroupList.removeAt(i)
                mGroupList.add(mGroupList.size, otherGroup)
                otherChildListSize = otherGroup.tabCourseList?.size?:0
            }
        }
        mTabAdapter?.notifyDataSetChanged()
        // Collects every all-courses entry whose group name is empty, meaning that group's header
        // and its visible courses, before those entries are removed.
        var other = arrayListOf<ComCourseListBean>()
        for (i in mAllList.indices) {
            if ("" == mAllList.get(i).progroupname) {
                other.add(mAllList.get(i))
            }
        }
        for (i in mAllList.indices) {
            if ("" == mAllList.get(i).progroupname) {
                if (otherChildListSize > 5) {
                    // Removes the header plus the visible courses, which assumes they are
                    // contiguous starting at i. With 7 ungrouped courses, 6 entries are removed:
                    // the header and 5 courses. With 2 ungrouped courses, 3 entries are removed.
                    mAllList.subList(i,i+ 5 + 1).clear()
                } else {
                    mAllList.subList(i, i + otherChildListSize + 1).clear()
                }
                break;
            }
        }
        other?.let {
            if (it.size > 0) {
                // Re-appends the collected entries so the ungrouped section appears last in the
                // all-courses list, matching the last position of its tab.
                mAllList.addAll(it)
            }
        }
        mAllRvAdapter?.notifyDataSetChanged()
    }

    /**
     * Full course count of the empty-named group. It is only updated when such a group exists, so
     * an earlier load's value can remain.
     */
    var otherChildListSize = 0

    override fun getComCourseListSuccess(ls: List<ComCourseListBean>) {
        // changeData only appends, so all three lists must be cleared first, otherwise a second
        // response would duplicate every tab and row.
        list.clear()
        mGroupList.clear()
        mAllList.clear()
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
