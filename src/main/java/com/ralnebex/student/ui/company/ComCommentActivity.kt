/*
 * Shows the student reviews for one company, whose key and review count come from the launching
 * intent. On create it asks the presenter for the company detail, the review label statistics and
 * the first page of reviews, and the View callbacks below fill in the header, the label tabs and
 * the review list. The two lists are handed to their adapters once and then changed in place, so
 * every change is followed by a notify call. The fields page and mCurLabelCode are shared by tab
 * clicks, load-more and the list callback: a page value of 1 makes the callback replace the list
 * rather than append to it.
 */
package com.ralnebex.student.ui.company

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComComment
import com.ralnebex.student.mvp.ComCommentListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.CommentLabel
import com.ralnebex.student.mvp.CompanyCommentContract
import com.ralnebex.student.mvp.CompanyCommentPresenter
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.FontIconView
import com.ralnebex.student.view.SharePop

class ComCommentActivity : BaseInjectActivity<CompanyCommentPresenter>(), CompanyCommentContract.View {

    /**
     * Nullable; when the extra is missing, none of the presenter requests are sent.
     */
    private val comename by lazy { intent.getStringExtra("comename") }

    /**
     * Defaults to 0 and is only used as the count on the "all" tab.
     */
    private val num_pj by lazy { intent.getIntExtra("num_pj", 0) }

    private var mLabelList: ArrayList<CommentLabel> = arrayListOf()
    private var mCommentList: ArrayList<ComCommentListBean> = arrayListOf()
    private var mTabAdapter: ComCommentTabAdapter? = null
    private var mCommentAdapter: ComCommentAdapter1? = null
    /**
     * Null means no label filter, which is the code the "all" tab carries.
     */
    private var mCurLabelCode: String? = null

    private var mData: ComDetailBean? = null
    var pagesize = 5
    /**
     * One-based; load-more derives it from the list size instead of incrementing it.
     */
    var page = 1

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout() = R.layout.company_activity_comment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mTabAdapter = ComCommentTabAdapter(mLabelList)
        findViewById<RecyclerView>(R.id.rv_tab).adapter = mTabAdapter

        mCommentAdapter = ComCommentAdapter1(mCommentList)
        findViewById<RecyclerView>(R.id.rv_stucomment).adapter = mCommentAdapter

        // The detail response also caches the company in the application, which the share button
        // checks.
        comename?.let { mPresenter.getComDetail("ComDetail", it) }
        comename?.let { mPresenter.getEvaluationLabelStatics("EvaluationLabelStatics", it) }

        showProgressDialog2("加载中", true)
        getCommentList()

        // Keeps the text after the last dot, e.g. ".ui.company.ComCommentActivity" becomes
        // "ComCommentActivity".
        val name = componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1)
        setUserAccess1("$name?comename=$comename")
        initListener()

    }

    fun initListener() {
        findViewById<FontIconView>(R.id.ftv_share)?.setOnClickListener {
            // Sharing is only offered when the cached company is the one shown on this page
            if (!"".equals(BaseApplication.instance.companyBean.ename) && comename.equals(BaseApplication.instance.companyBean.ename, false)) {
                val company = BaseApplication.instance.companyBean
                val icon = company?.safePicurl ?: ""
                val title = (company?.name ?: null).toString() + "积累学员真实评价共" + company.num_pj.toString() + '条'
                val desc = "https://m.studyhub.example/${mPreference.cityename}/edu/${comename}/pj/"
                val url = "packageA/evaluation/index?city=${mPreference.cityename}&agency=${comename}"
                val path = "#${componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1)}-Share?comename=${comename}"
                SharePop(this@ComCommentActivity, icon, "学员真实评价", title, desc, url, path).showAsDropDown(it)
            }
        }
        // Marks only the clicked tab as selected and keeps its code as the filter. It then resets
        // to page 1, so the callback clears the old reviews before adding the new ones.
        mTabAdapter?.setOnItemClickListener { adapter, view, position ->
            for ((index, value) in mLabelList.withIndex()) {
                mLabelList[index].tabSelected = index == position
            }
            mTabAdapter?.notifyDataSetChanged()

            mCurLabelCode = mLabelList[position].code
            showProgressDialog2("加载中", true)
            page = 1
            mCommentAdapter?.loadMoreComplete()
            getCommentList()
        }

        mCommentAdapter?.setOnLoadMoreListener(
                object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        // A short or empty last page means there is nothing more to load. With
                        // pagesize 5, 12 reviews gives 12 % 5 = 2, so loading ends, and true is
                        // passed only when fewer than one full page exists.
                        if (mCommentList.size == 0 || mCommentList.size % pagesize != 0) {
                            mCommentAdapter?.loadMoreEnd(mCommentList.size < pagesize)
                        } else {
                            // A full list asks for the next page, e.g. 10 reviews gives page 10 /
                            // 5 + 1 = 3.
                            page = mCommentList.size / pagesize + 1
                            getCommentList()
                        }
                    }
                }, findViewById(R.id.rv_stucomment) as RecyclerView
        )
    }

    fun getCommentList() {
        comename?.let { mPresenter.getComCommentList("ComCommentList", it, null, null, mCurLabelCode, pagesize, page) }
    }

    override fun getEvaluationLabelStaticsSuccess(list: List<CommentLabel>) {
        mLabelList.addAll(list)
        // Prepended after the server labels, so the "all" tab is always at index 0. It has a null
        // code, is preselected and shows the count from the intent.
        mLabelList.add(0, CommentLabel(null, "全部", num_pj, 0, true))
        mTabAdapter?.notifyDataSetChanged()
    }

    override fun getComCommentListSuccess(data: Any) {
        dismissProgressDialog2()
        // A bare array response is treated as having no reviews: the first page is cleared and
        // load-more is closed.
        if (data is ArrayList<*>) {
            if (page == 1) {
                mCommentList.clear()
            }
            mCommentAdapter?.loadMoreComplete()
            mCommentAdapter?.loadMoreEnd()
            mCommentAdapter?.notifyDataSetChanged()
        } else {
            // Otherwise the payload is turned back into JSON and read as ComComment; when its data
            // is null, load-more is closed.
            val parss = JsonParser().parse(Gson().toJson(data))
            val rootJson = parss.asJsonObject
            val comComment: ComComment = Gson().fromJson(rootJson, ComComment::class.java)
            if (page == 1) {
                mCommentList.clear()
                // Passes the same list instance, so the adapter keeps seeing later in-place
                // changes.
                mCommentAdapter?.setNewData(mCommentList)
            }
            if (comComment.data != null) {
                mCommentList.addAll(comComment.data)
                mCommentAdapter?.loadMoreComplete()
            } else {
                mCommentAdapter?.loadMoreEnd()
            }
            mCommentAdapter?.notifyDataSetChanged()
        }
    }

    override fun getComDetailSuccess(data: ComDetailBean) {
        // Stored for the share check in initListener.
        BaseApplication.instance.companyBean = data
        findViewById<TextView>(R.id.tv_starnum).setText(data.star)
        findViewById<TextView>(R.id.tv_pj_desc).setText(data.star_desc)
        findViewById<TextView>(R.id.tv_pj_num).setText(data.num_pj.toString() + "人评价")
        // The sub-scores are scaled down by ten, e.g. 45 is shown as 4.5.
        findViewById<TextView>(R.id.tv_environment).setText("环境:  " + data.star1 / 10.0 + "分")
        findViewById<TextView>(R.id.tv_teacher_quality).setText("师资:  " + data.star2 / 10.0 + "分")
        findViewById<TextView>(R.id.tv_service).setText("服务:  " + data.star3 / 10.0 + "分")
        findViewById<TextView>(R.id.tv_effect).setText("效果:  " + data.star4 / 10.0 + "分")
    }

    override fun showErrorMsg(code: Int, msg: String) {
        dismissProgressDialog2()
        ToastUtils.showShort(msg)
        // Resets the load-more state after a failure, so another load can be requested.
        mCommentAdapter?.loadMoreComplete()
    }

}
