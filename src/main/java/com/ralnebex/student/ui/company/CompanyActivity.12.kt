package com.ralnebex.student.ui.company

import android.content.Intent
import android.view.View
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.ComBriefFeatureAdapter
import com.ralnebex.student.listener.OnCallbackClickListener
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.mvp.ComCourseBean
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.ComKnowledgeListBean
import com.ralnebex.student.mvp.ComListBean2
import com.ralnebex.student.mvp.ComNewsListBean
import com.ralnebex.student.mvp.ComRecommendBean
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.mvp.CompanyContract
import com.ralnebex.student.mvp.CompanyPresenter
import com.ralnebex.student.mvp.RankItem
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.LoadingButton
import kotlinx.android.synthetic.main.company_activity_company.*

/**
 * 机构页
 */
class CompanyActivity : BaseInjectActivity<CompanyPresenter>(), CompanyContract.View,
    PermissionUtils.SimpleCallback,
    OnVideoClickListener {

    // This is null when the extra is missing, and it is passed to the requests as is.
    private val comename by lazy {
        intent.getStringExtra("comename")
    }

    private val mSubjectMenuList = ArrayList<ComTabBean>()

    //学科列表
    private val mSubjectList = ArrayList<ComTabBean>()
    private val mCourseList = ArrayList<ComCourseListBean>()
    private val mTeacherList = ArrayList<ComTeacherListBean>()
    private val mSchoolAllList = ArrayList<ComSchoolListBean>()
    private val mKnowledgeList = ArrayList<ComKnowledgeListBean>()
    private val mNewsList = ArrayList<ComNewsListBean>()
    private val mFriendLookComList = ArrayList<ComListBean2>()
    private var bitmap: BitmapDescriptor? = null
    private var mData: ComDetailBean? = null
    private var mBaiduMap: BaiduMap? = null
    private var mLocClient: LocationClient? = null
    private var locationTag = false
    private var mNewsAdapter: ComNewsAdapter? = null
    private var mFriendLookComAdapter: ComFriendLookAdapter? = null
    private var rankItem: RankItem? = null
    private var mOkBtn: LoadingButton? = null

    override fun getLayout() = R.layout.company_activity_company

    override fun onDenied() {
    }

    override fun onGranted() {
        super.onGranted()
        // The location client starts only when locationTag is set, so permissions granted for
        // other purposes do not start it.
        if (locationTag) {
            initLocation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // 退出时销毁定位
        mLocClient?.stop()

        // 回收 bitmap 资源
        bitmap?.recycle()
        mBaiduMap?.clear()

        this.st_com_scroll_money.stopScroll()

        // The map view is destroyed only if it is visible at exit.
        if (this.bmapView_school.visibility == View.VISIBLE)
            this.bmapView_school.onDestroy()

    }

    /**
     * 跳转到知识库详情页面
     */
    private fun startToComKnowledgeDetail(position: Int, list: List<ComKnowledgeListBean>) {
        val intent = Intent(this, ComKnowledgeDetailActivity::class.java)
        intent.putExtra("videoCompanyInfo", getVideoCompanyInfo())
        intent.putExtra("subject_menu_list", mSubjectMenuList)
        intent.putExtra("subject_list", mSubjectList)
        intent.putExtra("sb", getSbToString())
        // position indexes mKnowledgeList, not the list argument, so callers must pass a list in
        // the same order.
        intent.putExtra("knowledgeid", mKnowledgeList[position].id.toString())
        // The cast throws ClassCastException unless the caller passes an ArrayList.
        intent.putExtra("list", list as ArrayList<ComKnowledgeListBean>)
        // Request code 1110 is shared by every detail page opened from here.
        startActivityForResult(intent, 1110)
    }

    // Throws NullPointerException if the company detail has not arrived yet, so call this only
    // after mData is set.
    private fun getVideoCompanyInfo() = mData!!.run {
        VideoCompanyInfo(
            this.nickname,
            this.picurl,
            "",
            this.ename,
            id,
            videoschool,
            videoschoolgroup,
            num_pj,
            num_kc,
            call400,
            callcode
        )
    }

    // Builds a comma-separated list of codes, one per section that has no data, always in the
    // order 1, 2, 4, 5, 8. For example, no courses and no teachers gives "1,5"; all sections
    // filled gives "". mData must already be loaded.
    private fun getSbToString(): String {
        val sb = StringBuilder()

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
        return sb.toString()
    }

    override fun getComNewsListSuccess(list: List<ComNewsListBean>) {

        mNewsList.clear()

        //新闻只取前4个
        if (list.size > 4)
            mNewsList.addAll(list.subList(0, 4))
        else {
            mNewsList.addAll(list)
        }
        if (mNewsList.size <= 0) {
            // INVISIBLE rather than GONE, so the list keeps its space in the layout.
            this.rv_news.visibility = View.INVISIBLE
        }
        mNewsAdapter = ComNewsAdapter(mNewsList)
        this.rv_news.adapter = mNewsAdapter
        mNewsAdapter?.setOnItemClickListener { _, _, i ->
            startToComNewsDetail(i, list)
        }
        if (mNewsList.size > 0) {
            // The news tab is added only when there is at least one article, and it is appended
            // again on every call.
            mSubjectMenuList.add(ComTabBean(6, "资讯", false))
        }
        // The knowledge list and the friend list load only after news arrives, so these requests
        // run after it in sequence.
        mPresenter.getComKnowledgeList("ComKnowledgeList", null, comename)
        getFriendComList()
    }

    fun getFriendComList() {
        // When the selected city matches the located city, the request sends the current
        // coordinate. Otherwise the variant without a location is used.
        if (mPreference.cityename == mPreference.cityenameLoc) {
            mPresenter.getComLists2(
                "ComLists",
                3, 0, mData?.cityename, null, null, null, comename, null, ToolsUtil.getInstance().cur_coordinate, null, null,
            )
        } else {
            mPresenter.getComNoLocLists2(
                "ComLists",
                3, 0, mData?.cityename, null, null, null, comename, null, null, null, 2
            )
        }
    }

    /**
     * 跳转到机构图片页面
     */
    private fun startToComPhoto() {
        val videoCompanyInfo = mData!!.run {
            VideoCompanyInfo(
                this.nickname,
                this.picurl,
                "",
                this.ename,
                id,
                videoschool,
                videoschoolgroup,
                num_pj,
                num_kc,
                call400,
                callcode
            )
        }

        // Same codes and order as getSbToString.
        val sb = StringBuilder()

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

        val intent = Intent(this, ComPhotoActivity::class.java)
        intent.putExtra("videoCompanyInfo", videoCompanyInfo)
        intent.putExtra("subject_menu_list", mSubjectMenuList)
        intent.putExtra("subject_list", mSubjectList)
        intent.putExtra("sb", sb.toString())
        intent.putExtra("comename", comename)
        startActivityForResult(intent, 1110)
    }

    /**
     * 跳转到资讯详情页面
     */
    private fun startToComNewsDetail(position: Int, list: List<ComNewsListBean>) {
        val videoCompanyInfo = mData!!.run {
            VideoCompanyInfo(
                this.nickname,
                this.picurl,
                "",
                this.ename,
                id,
                videoschool,
                videoschoolgroup,
                num_pj,
                num_kc,
                call400,
                callcode
            )
        }

        // Same codes and order as getSbToString.
        val sb = StringBuilder()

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

        val intent = Intent(this, ComNewsDetailActivity::class.java)
        intent.putExtra("videoCompanyInfo", videoCompanyInfo)
        intent.putExtra("subject_menu_list", mSubjectMenuList)
        intent.putExtra("subject_list", mSubjectList)
        intent.putExtra("sb", sb.toString())
        // position comes from the trimmed mNewsList, and it is always below 4.
        intent.putExtra("articleid", mNewsList[position].id.toString())
        intent.putExtra("list", list as ArrayList<ComNewsListBean>)
        intent.putExtra("comename", comename)
        startActivityForResult(intent, 1110)
    }

    override fun getComLists2Success(list: List<ComListBean2>?) {
        if (list != null && list.isNotEmpty()) {
            // Results are appended without clearing, and the adapter is rebuilt each time.
            mFriendLookComList.addAll(list)
            mFriendLookComAdapter = ComFriendLookAdapter(mFriendLookComList)
            rv_friendlook.adapter = mFriendLookComAdapter
            mFriendLookComAdapter?.setOnItemClickListener { _, _, position ->
                val intent = Intent(this, CompanyActivity::class.java)
                // Opens a new CompanyActivity for the tapped company, using its ename.
                intent.putExtra("comename", mFriendLookComList[position].ename)
                startActivity(intent)
            }
        } else {
            // A null or empty result hides the section header.
            tv_com_recomment_list.visibility = View.GONE
        }
    }

    override fun getComRecommendSuccess(list: List<ComRecommendBean>) {
        val comBriefFeatureAdapter = ComBriefFeatureAdapter(this, list)
        comBriefFeatureAdapter.setShowImg(true)
        this.rv_com_recommend.adapter = comBriefFeatureAdapter
        comBriefFeatureAdapter.setOnCallbackClickListener(object : OnCallbackClickListener {
            override fun onCallbackClick(position: Int) {
            }
        })
    }

    override fun getComCourseGroupSuccess(list: List<ComCourseBean>) {

    }

    override fun getOrganizationRankSuccess(list: List<RankItem>) {
        if (list.isNotEmpty()) {
            // Only the first rank entry is used. For example, areaname "海淀", classname "英语",
            // rankingtype 2 and ranking 3 give "海淀英语评价榜第3名". A null field is rendered as the text
            // "null".
            rankItem = list[0]
            rankItem?.let {

                it.rank_title = "${rankItem?.areaname}${rankItem?.classname}${
                    if (rankItem?.rankingtype == 2) {
                        "评价榜"
                    } else {
                        "人气榜"
                    }
                }第${rankItem?.ranking}名"
            }

            setRankView()
        } else {
            tv_rank.visibility = View.GONE
        }
    }

    override fun showErrorMsg(code: Int, msg: String) {
        // Stops the loading button animation so it does not keep spinning after a failed request.
        mOkBtn?.stopAnim()
        ToastUtils.showShort(msg)
    }
}
