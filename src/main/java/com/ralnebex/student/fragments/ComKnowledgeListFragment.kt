/*
 * Shows a company's knowledge items in a list and opens the tapped one in
 * ComKnowledgeDetailActivity. newInstance packs two tab lists and optional company info into the
 * fragment arguments, and onCreate unpacks them. onViewCreated then picks the company name, binds
 * an adapter over mList and asks the presenter for the list. getComKnowledgeListSuccess fills
 * mList when the presenter answers. A tap forwards the chosen id, the loaded list, both tab lists
 * and the company info to the detail screen.
 */
package com.ralnebex.student.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.BaseInjectFragment
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComKnowledgeListBean
import com.ralnebex.student.mvp.ComKnowledgeNewContract
import com.ralnebex.student.mvp.ComKnowledgeNewPresenter
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.ui.company.ComKnowledgeAdapter1
import com.ralnebex.student.ui.company.ComKnowledgeDetailActivity

class ComKnowledgeListFragment : BaseInjectFragment<ComKnowledgeNewPresenter>(), ComKnowledgeNewContract.View {


    private var mAdapter: ComKnowledgeAdapter1? = null
    private var videoCompanyInfo: VideoCompanyInfo? = null
    /**
     * Company name passed to the presenter; stays empty unless an argument or videoCompanyInfo
     * supplies one.
     */
    private var comename = ""
    /**
     * Backing list shared with the adapter and indexed by tap position; it only grows, through
     * getComKnowledgeListSuccess.
     */
    private var mList: ArrayList<ComKnowledgeListBean> = arrayListOf()
    private var subject_menu_list: ArrayList<ComTabBean> = arrayListOf()
    private var subject_list: ArrayList<ComTabBean> = arrayListOf()

    companion object {

        // The keys written here must match those read in onCreate; a null videoCompanyInfo is
        // stored as null.
        fun newInstance(subject_list: ArrayList<ComTabBean>, subject_menu_list: ArrayList<ComTabBean>, videoCompanyInfo: VideoCompanyInfo?) =
            ComKnowledgeListFragment().apply {
                arguments = Bundle().apply {


                    putSerializable("subject_list", subject_list)
                    putSerializable("subject_menu_list", subject_menu_list)
                    putSerializable("videoCompanyInfo", videoCompanyInfo)
                }
            }
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.company_activity_knowledge

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

            // newInstance writes no "comename" key, so fragments built through it get "" here.
            comename = it.getString("comename","")
            // Unchecked casts that rely on newInstance having stored both lists, since an absent
            // key yields null and fails the non-null cast.
            subject_menu_list = it.getSerializable("subject_menu_list") as ArrayList<ComTabBean>
            subject_list = it.getSerializable("subject_list") as ArrayList<ComTabBean>
            videoCompanyInfo = it.getSerializable("videoCompanyInfo") as VideoCompanyInfo?

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Company info, when present, overrides any name read in onCreate.
        videoCompanyInfo?.let {

            comename= it.comename

        }
        mAdapter = ComKnowledgeAdapter1(mList)
        requireView().findViewById<RecyclerView>(R.id.rv_knowledge).adapter=mAdapter
        // The adapter is bound before this request so the success callback has something to
        // refresh.
        mPresenter.getComKnowledgeList("ComKnowledgeList", null,comename)
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder?>,
                view: View,
                position: Int
            ) {
                // Started from the host activity, so the result goes to the activity's
                // onActivityResult and not to this fragment.
                val newIntent = Intent(
                    activity,
                    ComKnowledgeDetailActivity::class.java
                )
                // position indexes mList because the adapter was created over that list.
                newIntent.putExtra("knowledgeid", mList[position].id.toString())
                newIntent.putExtra("list", mList)
                newIntent.putExtra("subject_menu_list", subject_menu_list)
                newIntent.putExtra("subject_list", subject_list)
                newIntent.putExtra("videoCompanyInfo", videoCompanyInfo)

                // request code 18
                activity?.startActivityForResult(
                    newIntent,
                    18
                )
            }
        })
    }

    override fun getComKnowledgeListSuccess(list: List<ComKnowledgeListBean>) {

        // Appends instead of replacing, so a repeated load would list earlier items again.
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()

    }

}
