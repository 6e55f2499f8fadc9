/*
 * Shows one company's rating summary and a paged list of its comments that can be filtered by
 * label. onCreate reads the company name from the arguments, and onViewCreated wires the adapters,
 * asks for the company detail and loads the first comment page. The detail callback stores the
 * review count and then asks for label statistics. The label callback builds the tab list with a
 * leading "全部" entry. A tab or label click stores mCurLabelCode and resets page to 1, and
 * load-more works out the next page from how many comments are already held.
 */
package com.ralnebex.student.fragments

import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectFragment
import com.ralnebex.student.R
import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.evenbus.EventMessage
import com.ralnebex.student.listener.OneKeyLoginListener
import com.ralnebex.student.listener.OnCallbackClickListener
import com.ralnebex.student.mvp.ComComment
import com.ralnebex.student.mvp.ComCommentListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.CommentImage
import com.ralnebex.student.mvp.CommentLabel
import com.ralnebex.student.mvp.CompanyCommentContract
import com.ralnebex.student.mvp.CompanyCommentPresenter
import com.ralnebex.student.ui.company.ComCommentAdapter
import com.ralnebex.student.ui.company.ComCommentTabAdapter
import com.ralnebex.student.utils.Utility

import kotlinx.android.synthetic.main.company_activity_comment.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Bundle key written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "comename"

/**
 * Use the [ComCommentListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ComCommentListFragment : BaseInjectFragment<CompanyCommentPresenter>(), CompanyCommentContract.View {


    /**
     * Requests are skipped only when this is null, so an empty name is still sent.
     */
    private var comename: String? ="" // 公司Name

    /**
     * Stays null until a label is chosen, so the list is unfiltered at first; sent with every list
     * request.
     */
    private var mCurLabelCode: String? = null // label的code

    /**
     * Only set in getComDetailSuccess, before the label request is sent, so the "全部" entry gets
     * the detail's count.
     */
    private var num_pj: Int = 0 // 评论总数
    private var mTabAdapter: ComCommentTabAdapter? = null // Tab栏适配器
    private var mCommentAdapter: ComCommentAdapter? = null // 评论列表适配器
    /**
     * The adapters hold these same list instances, so they are changed in place and followed by a
     * notify call.
     */
    private var mLabelList: ArrayList<CommentLabel> = ArrayList() // 标签列表
    private var mCommentList: ArrayList<ComCommentListBean> = ArrayList() // 评论列表
    private var mData: ComDetailBean? = null // 详情
    /**
     * page is recomputed from the list size on load-more, so it must stay in step with pagesize.
     */
    var pagesize: Int = 5 // 每页条数
    var page: Int = 1 // 页码

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 公司Name
         * @return A new instance of fragment ComCommentListFragment.
         */
        fun newInstance(param1: String) =
            ComCommentListFragment().apply {
                // Arguments survive fragment recreation, unlike a constructor parameter.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }


    override fun initInject() {

        // Fills mPresenter, which initPresenter and every request use.
        fragmentComponent.inject(this)

    }

    override fun initPresenter() {

        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.company_activity_comment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, comename keeps its "" default.
        arguments?.let {
            comename = it.getString(ARG_PARAM1,"")

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with the unregister in onDestroyView, so each view lifetime registers exactly
        // once.
        EventBus.getDefault().register(this)
        // The tag holds the current icon's resource id and serves as the expand/collapse state
        // read by the click handler.
        requireView().img_comment_tab_more.tag = R.mipmap.icon_act_open

        mTabAdapter = ComCommentTabAdapter(mLabelList) // label栏适配器
        requireView().rv_tab.adapter = mTabAdapter

        mCommentAdapter = ComCommentAdapter(mCommentList) // 评论动态数列表适配器

        // 评论列表
        requireView().rv_stucomment.adapter = mCommentAdapter

        // Starts the detail → label-statistics chain; the comment list request below runs beside
        // it.
        comename?.let {
            mPresenter.getComDetail("ComDetail", it)
        }

        // The first list request uses page 1 and a null label code.
        showProgressDialog()
        // 加载动态列表数据
        getCommentList()
        initListener()
    }

    fun initListener() {
        mTabAdapter?.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until mLabelList.size) {
                // Only the clicked tab stays selected; for example, clicking position 2 of 4
                // leaves only index 2 true.
                mLabelList[i].tabSelected = i == position
            }
            mTabAdapter?.notifyDataSetChanged()
            mCurLabelCode = mLabelList[position].code

            showProgressDialog()
            // Resetting to page 1 makes the success callback clear the old comments;
            // loadMoreComplete lets load-more fire again after an earlier loadMoreEnd.
            page = 1
            mCommentAdapter?.loadMoreComplete()
            getCommentList()

        }
        // 动态列表的加载更多
        mCommentAdapter?.setOnLoadMoreListener({
            // A list size that is not a whole number of pages means the last page was short. With
            // pagesize 5, 7 comments ends loading, while 10 comments asks for page 3. True is
            // passed only when fewer than one page is held, for example 3.
            if (mCommentList.size == 0 || mCommentList.size % pagesize != 0) {
                mCommentAdapter?.loadMoreEnd(mCommentList.size < pagesize) // 加载完成
            } else {
                page = mCommentList.size / pagesize + 1
                getCommentList()
            }

        }, requireView().rv_stucomment)

        // 展开/收起标签
        requireView().img_comment_tab_more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val type = requireView().img_comment_tab_more.tag as Int
                // The icon and the third setLables argument flip together with each click.
                if (type == R.mipmap.icon_act_open) {
                    requireView().img_comment_tab_more.setImageResource(R.mipmap.icon_act_close)
                    requireView().img_comment_tab_more.tag = R.mipmap.icon_act_close
                    requireView().lineBreakLayout_comment.setLables(mLabelList, false, true)
                } else {
                    requireView().img_comment_tab_more.setImageResource(R.mipmap.icon_act_open)
                    requireView().img_comment_tab_more.tag = R.mipmap.icon_act_open
                    requireView().lineBreakLayout_comment.setLables(mLabelList, false, false)
                }
            }
        })
    }

    /*****************************************  网络请求  *********************************************/
    /**
     * 获取动态列表
     */
    fun getCommentList() {
        // Sends the current label filter, page size and page.
        comename?.let{
            mPresenter.getComCommentList(
                "ComCommentList", it, null, null, mCurLabelCode, pagesize, page
            )
        }
    }

    /*****************************************  接口数据回调  *********************************************/
    override fun getEvaluationLabelStaticsSuccess(list: List<CommentLabel>) {
        // Cleared first, so a repeated callback replaces the tabs instead of appending to them.
        mLabelList.clear()
        mLabelList.addAll(list)
        // The "全部" entry goes first with a null code, so choosing it requests every label. Its
        // count is num_pj, which is set at 300 before the label request goes out. Earlier entries
        // are cleared first, so a second call replaces them.
        mLabelList.add(0, CommentLabel(null, "全部", num_pj, 0, true))
        mTabAdapter?.notifyDataSetChanged()

        // Hides the label row when the server sent no labels, even though the "全部" tab is still in
        // the list.
        if (list.size <= 0) {
            requireView().lineBreakLayout_comment.visibility = View.GONE
            requireView().img_comment_tab_more.visibility = View.GONE
        }

        // 标签栏的布局填充
        requireView().lineBreakLayout_comment.setOnCallbackClickListener(object : OnCallbackClickListener<Any> {
            override fun onCallback() {
                requireView().img_comment_tab_more.visibility = View.VISIBLE
            }

            // The object is cast to CommentLabel. Only the code, page and list change here;
            // tabSelected flags are left as they were.
            override fun onCallback(`object`: Any?) {
                val data = `object` as CommentLabel
                mTabAdapter?.notifyDataSetChanged()
                mCurLabelCode = data.code
                showProgressDialog()
                page = 1
                mCommentAdapter?.loadMoreComplete()
                getCommentList()
            }

        })
        // Fills the flow layout in its collapsed state, which matches the open icon set in
        // onViewCreated.
        requireView().lineBreakLayout_comment.setLables(mLabelList, false, false)

    }

    override fun getComCommentListSuccess(data: Any) {
        dismissProgressDialog()
        // An array response adds no comments: page 1 is cleared and load-more is ended.
        if (data is ArrayList<*>) {
            if (page == 1) {
                mCommentList.clear()
            }
            mCommentAdapter?.loadMoreComplete()
            mCommentAdapter?.loadMoreEnd()
            mCommentAdapter?.notifyDataSetChanged()
        } else {
            // Round-trips the untyped response through Gson to map it onto ComComment.
            val obj = JsonParser().parse(Gson().toJson(data))
            val comment = Gson().fromJson(
                obj.asJsonObject,
                ComComment::class.java
            )
            if (page == 1) {
                mCommentList.clear()
                // Hands the emptied list back to the adapter, so page 1 starts from a clean
                // adapter.
                mCommentAdapter?.setNewData(mCommentList)
            }

            if (comment.data != null) {
                if (comment.data.size > 0) {
                    for (bean in comment.data) {
                        val videos = bean?.videos
                        // Video covers are turned into CommentImage entries and put before the
                        // comment's photos.
                        if (bean != null && videos != null && videos.size > 0) {
                            // 视频封面放在图片列表最前面
                            val images = ArrayList<CommentImage>()
                            for (video in videos) {
                                val image = CommentImage(
                                    "",
                                    video.snapshoturl,
                                    video.safevideourl,
                                    video.videoduration,
                                    video.videodurationformat,
                                    video.videosize
                                )
                                // The size is checked before adding, so at most 10 covers are
                                // kept; 12 videos give 10.
                                if (images.size <= 9) {
                                    images.add(image)
                                }
                            }
                            // Inserting at index 0 puts the covers ahead of the existing images.
                            bean.images.addAll(0, images)
                        }
                    }
                }
                // Page 1 has just been cleared, so this replaces the list there; later pages
                // append.
                mCommentList.addAll(comment.data)

                mCommentAdapter?.loadMoreComplete()
                // The login listener is set again on each successful page. It opens one-key login
                // and passes the token to getVerifyJiGuangn with "2" and the IP address.
                mCommentAdapter?.setOnCommentLoginClick(object : ComCommentAdapter.OnCommentLoginClick {
                    override fun loginClick(pos: Int) {
                        OneKeyLogin(
                            activity,
                            object : OneKeyLoginListener {
                                override fun oneKeyLogin(loginToken: String) {
                                    getVerifyJiGuangn(
                                        "2",
                                        loginToken,
                                        Utility.getIpAddress()
                                    )
                                }

                            }).customFragLogin(fragmentComponent)
                    }
                })
            } else {
                // A null data field ends load-more.
                mCommentAdapter?.loadMoreEnd()
            }

            mCommentAdapter?.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun updateLoginSuccess(eventMessage: EventMessage) {
        // Only code 6 triggers a redraw of the comment rows.
        if (eventMessage.code == 6) {
            mCommentAdapter?.notifyDataSetChanged()
        }
    }

    override fun getComDetailSuccess(data: ComDetailBean) {
        // Stores the detail on the application instance.
        BaseApplication.instance.companyBean = data

        requireView().tv_starnum.text = data.star // 综合评分

        requireView().tv_pj_desc.text = data.star_desc // 评分标准

        requireView().tv_pj_num.text = "${data.num_pj}人评价"

        // Sub-scores are divided by 10.0 for display; for example, 45 shows as "4.5".
        requireView().tv_environment.text = (data.star1 / 10.0).toString() // 环境

        requireView().tv_teacher_quality.text = (data.star2 / 10.0).toString() // 师资

        requireView().tv_service.text = (data.star3 / 10.0).toString() // 服务

        requireView().tv_effect.text = (data.star4 / 10.0).toString() // 效果

        // Must be set before the label request below, because getEvaluationLabelStaticsSuccess
        // reads it.
        num_pj = data.num_pj

        //填充
        comename?.let{
            mPresenter.getEvaluationLabelStatics(
                "EvaluationLabelStatics", it
            )
        }

    }

    override fun showErrorMsg(code: Int, msg: String) {
        dismissProgressDialog()
        ToastUtils.showShort(msg)
        // Completing load-more after an error lets the user scroll to retry.
        mCommentAdapter?.loadMoreComplete()
    }

    override fun onDestroyView() {
        // Unregisters before super so no event reaches a view that is being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


}
