/*
 * Lists the teachers of one company and opens a teacher's detail screen on click. The company info
 * and a subject menu list arrive as serialized arguments in newInstance. onViewCreated takes the
 * company key from that info and asks the presenter for teachers. getComTeacherListSuccess sets
 * the adapter and wires clicks that pass the subject menu and company values on.
 */
package com.ralnebex.student.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ralnebex.student.BaseInjectFragment
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.ComTeacherContract
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.mvp.ComTeacherPresenter
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.ui.company.ComTeacherDetailActivity
import com.ralnebex.student.ui.company.ComTeacherListAdapter
import kotlinx.android.synthetic.main.company_activity_teacher.*

/**
 * 机构老师列表
 */
class ComTeacherListFragment  : BaseInjectFragment<ComTeacherPresenter>(),ComTeacherContract.View {


    private var mAdapter: ComTeacherListAdapter? = null

    private var videoCompanyInfo: VideoCompanyInfo? = null

    private var comename: String? = ""

    private var subject_menu_list= arrayListOf<ComTabBean>()

    companion object {
        fun newInstance(param1: VideoCompanyInfo?,subject_menu_list:ArrayList<ComTabBean>) =
            ComTeacherListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("videoCompanyInfo", param1)
                    putSerializable("subject_menu_list",subject_menu_list)
                }
            }
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.company_activity_teacher


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // getSerializable gives null for a missing key, and the cast runs only when a value
            // exists.
            var data = it.getSerializable("videoCompanyInfo")
            data?.let{
                videoCompanyInfo = it as VideoCompanyInfo
            }
            // This key must be present: casting a missing value with as throws.
            subject_menu_list = it.getSerializable("subject_menu_list") as ArrayList<ComTabBean>
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires newInstance to have received non-null company info, or !! throws here.
        comename = videoCompanyInfo!!.comename
        // Filters only by company key; the other criteria are sent as null.
        mPresenter.getComTeacherList("ComTeacherList",null,comename,null,null,null)
    }

    private val mList= arrayListOf<ComTeacherListBean>()
    override fun getComTeacherListSuccess(list: List<ComTeacherListBean>) {

        mList.addAll(list)
        // The adapter and the click listener both use the callback's list, so position i maps to
        // list[i].
        mAdapter = ComTeacherListAdapter(list)
        rv_teacher.adapter = mAdapter

        mAdapter?.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(activity,ComTeacherDetailActivity::class.java)
            intent.putExtra("subject_menu_list",subject_menu_list)
            intent.putExtra("teacherid",list[i].id)
            intent.putExtra("comename",comename)
            intent.putExtra("comName",videoCompanyInfo?.companyName)

            // Opened for a result with request code 189, carrying the teacher id, the subject menu
            // received in arguments, and both company values.
            startActivityForResult(intent,189)
        }


    }

}
