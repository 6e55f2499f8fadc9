/*
 * Lists a company's news articles and opens the tapped one in ComNewsDetailActivity. newInstance
 * stores two tab lists and optional company info as arguments, and onCreate restores them.
 * onViewCreated takes the company name from that info, binds an adapter over mList, requests the
 * news list from the presenter and then attaches the click handler. getComNewsListSuccess appends
 * the presenter's results and refreshes the list. A tap passes the article id, the loaded list,
 * the company name, both tab lists and the company info on to the detail screen.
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
import com.ralnebex.student.mvp.ComKnowledgeNewContract
import com.ralnebex.student.mvp.ComKnowledgeNewPresenter
import com.ralnebex.student.mvp.ComNewsListBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.ui.company.ComNewsAdapter1
import com.ralnebex.student.ui.company.ComNewsDetailActivity

class ComNewsListFragment : BaseInjectFragment<ComKnowledgeNewPresenter>(),
    ComKnowledgeNewContract.View  {


    private var videoCompanyInfo: VideoCompanyInfo? = null
    private var mAdapter: ComNewsAdapter1? = null
    /**
     * Company name sent to the presenter and to the detail screen; it stays empty when
     * videoCompanyInfo is null.
     */
    private  var comename:String=""

    /**
     * Shared with the adapter, so tap positions index it directly; it is only ever appended to.
     */
    private var mList: ArrayList<ComNewsListBean> = arrayListOf()
    private var subject_menu_list: ArrayList<ComTabBean> = arrayListOf()
    private var subject_list: ArrayList<ComTabBean> = arrayListOf()

    companion object {

        // Writes the three keys that onCreate reads back; a null videoCompanyInfo is stored as
        // null.
        fun newInstance(subject_list: ArrayList<ComTabBean>, subject_menu_list: ArrayList<ComTabBean>, videoCompanyInfo: VideoCompanyInfo?) =
            ComNewsListFragment().apply {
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


            // These casts rely on the keys set by newInstance; an absent list would give null and
            // fail the non-null cast.
            subject_list = it.getSerializable("subject_list") as ArrayList<ComTabBean>
            subject_menu_list = it.getSerializable("subject_menu_list") as ArrayList<ComTabBean>
            videoCompanyInfo = it.getSerializable("videoCompanyInfo") as VideoCompanyInfo?

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoCompanyInfo?.let {

            comename= it.comename

        }

        mAdapter = ComNewsAdapter1(mList)
        requireView().findViewById<RecyclerView>(R.id.rv_knowledge).adapter=mAdapter
        // Sent after the adapter is bound so the success callback can refresh it.
        mPresenter.getComNewsList("ComNewsList", null,comename)
        // Runs after mAdapter is assigned, because the handler is set through mAdapter?. and would
        // be skipped while it is null.
        initListener()

    }

    override fun getComNewsListSuccess(list: List<ComNewsListBean>) {

        // Each success appends, so repeated loads accumulate items rather than replace them.
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()

    }

    private fun initListener() {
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
                    ComNewsDetailActivity::class.java
                )
                // The article id is sent as a string, taken from the item at the tapped position
                // in mList.
                newIntent.putExtra("articleid", mList[position].id.toString())
                newIntent.putExtra("list", mList)
                newIntent.putExtra("comename", comename)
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

}
