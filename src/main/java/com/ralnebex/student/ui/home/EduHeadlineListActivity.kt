/*
 * Shows a paged list of headlines for the "classcode" extra. getList picks the regular or silent
 * passport from the "user_info" preferences and requests the page held in page, using pagesize
 * items per page. onCreate loads page 1, and the load-more listener increments page and calls
 * getList again. The success callback clears the list on page 1, then appends the results and
 * tells the adapter whether more can load.
 */
package com.ralnebex.student.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.EduHeadlineContract
import com.ralnebex.student.mvp.EduHeadlinePresenter
import com.ralnebex.student.mvp.HeadlineBean
import com.ralnebex.student.mvp.HeadlineBean2
import com.ralnebex.student.mvp.HeadlineData
import com.ralnebex.student.utils.ToolsUtil

import kotlinx.android.synthetic.main.home_activity_eduheadline_list.*

class EduHeadlineListActivity : BaseInjectActivity<EduHeadlinePresenter>(), EduHeadlineContract.View {

    private var mAdapter: EduHeadlineAdapter? = null
    // If this is null, getList sends nothing.
    val classcode by lazy { intent.getStringExtra("classcode") }
    private var mEduNewsList = ArrayList<HeadlineBean>()
    // Also used by the load-more check to decide whether the last page was full.
    var pagesize = 15
    // One-based, and incremented before each load-more request.
    var page = 1

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.home_activity_eduheadline_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "教育头条"
        //隐藏分享和收藏
        img_collect.visibility = View.INVISIBLE
        ftv_share.visibility = View.INVISIBLE
        mAdapter =
            EduHeadlineAdapter(
                mEduNewsList,
                ScreenUtils.getScreenWidth()
            )
        rv_headline.adapter = mAdapter
        getList()
        initListener()
    }

    private fun initListener() {
        mAdapter?.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener {
                // A size that is not a multiple of pagesize means the last page was short. For
                // example, 30 items gives 30 % 15 = 0, so page 3 is fetched, while 37 items ends
                // loading; the flag passed to loadMoreEnd is true only when fewer than 15 items
                // exist.
                if (mEduNewsList.size == 0 || mEduNewsList.size % pagesize != 0) {
                    mAdapter?.loadMoreEnd(mEduNewsList.size < pagesize)

                } else {
                    page++
                    getList()
                }
            }, rv_headline
        )
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(activity, EduHeadlineDetailActivity::class.java)
            intent.putExtra("id", mEduNewsList[position].id)
            intent.putExtra("classcode", classcode)
            startActivity(intent)
        }

    }

    // Sends the request for the current value of page; with neither login flag set, no request is
    // made.
    fun getList() {
        val isLogin = activity?.getSharedPreferences("user_info", Activity.MODE_PRIVATE)
            ?.getBoolean("isLogin", false) ?: false
        if (isLogin) {
            classcode?.let {
                val passport = ToolsUtil.getInstance().getPassport(this)
                mPresenter.getAppTouTiaoNewsLists("AppTouTiaoNewsLists", passport, it, null, pagesize, page)
            }
        } else {
            val isSilenceLogined = activity?.getSharedPreferences("user_info", Activity.MODE_PRIVATE)
                ?.getBoolean("isSilenceLogined", false) ?: false
            if (isSilenceLogined) {
                classcode?.let {
                    val silencepassport = ToolsUtil.getInstance().getSilencepassport(this)
                    mPresenter.getAppTouTiaoNewsLists("AppTouTiaoNewsLists", silencepassport, it, null, pagesize, page)
                }
            }
        }
    }

    // This screen never requests a detail, so the call only forwards to the inherited behaviour.
    override fun getAppTouTiaoNewsDetailSuccess(data: HeadlineBean2) {
        super.getAppTouTiaoNewsDetailSuccess(data)
    }

    override fun getAppTouTiaoNewsListsSuccess(data: HeadlineData) {
        // Page 1 replaces the list, and later pages append to it.
        if (page == 1) {
            mEduNewsList.clear()
        }
        // A null payload stops further loading, while a non-null one is appended and re-enables
        // load-more.
        if (data.data != null) {
            mEduNewsList.addAll(data.data)
            mAdapter?.loadMoreComplete()
        } else {
            mAdapter?.loadMoreEnd()
        }
        mAdapter?.notifyDataSetChanged()
    }
}
