package com.ralnebex.student.ui.company

import android.content.Intent
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.FavourActAdapter
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.mvp.ComAcListBean
import com.ralnebex.student.mvp.ComActCountResult
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.ComIntroductionBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.mvp.CompanyContract
import com.ralnebex.student.mvp.CompanyPresenter
import com.ralnebex.student.mvp.PhotoImg
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.mvp.VideoGroup
import com.ralnebex.student.mvp.VideoSchool
import com.ralnebex.student.ui.PlayVideoActivity
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.view.LoadingButton
import com.ralnebex.student.view.MyWebView
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

class CompanyActivity : BaseInjectActivity<CompanyPresenter>(), CompanyContract.View, PermissionUtils.SimpleCallback, OnVideoClickListener {

    private var mData: ComDetailBean? = null
    private var mTabList: ArrayList<ComTabBean> = ArrayList()
    private var mSubjectMenuList: ArrayList<ComTabBean> = ArrayList()
    private var mSubjectList: ArrayList<ComTabBean> = ArrayList()
    private var mPhotoList:ArrayList<PhotoImg> = ArrayList()
    private var mPhotoList1:ArrayList<PhotoImg> = ArrayList()
    private var mAcOriList:ArrayList<ComAcListBean> = ArrayList()
    private var mAcRawList:ArrayList<ComAcListBean> = ArrayList()
    private var mAcAllList:ArrayList<ComAcListBean> = ArrayList()
    private val timeHandler = Handler()
    private lateinit var runnable: Runnable
    private var mCourseList:ArrayList<ComCourseListBean> = ArrayList()
    private var mTeacherList:ArrayList<ComTeacherListBean> = ArrayList()
    private var webHeight: Int = 0

    private var mFavourAdapter: FavourActAdapter? = null

    private var mSelectAcId: Int? = null
    private var mSelectAcCourseid: Int? = null

    private var mPhoneEdt: EditText? = null
    private var mGetCodeTv: TextView? = null
    private var mEdtContentLayout: LinearLayout? = null
    private var mSuccessLayout: LinearLayout? = null
    private var mOkBtn: LoadingButton? = null

    var arryCountList :ArrayList<String> = ArrayList()//活动报名数

    /**
     * The tag holds the state (0, 1 or 2) for later clicks. Any value other than 1 or 2 resets it
     * to 0.
     */
    fun setReceiveRightsState(tagType: Int) {
        if(tagType == 1){
            findViewById<TextView>(R.id.tv_receive_rights).tag = 1
            findViewById<TextView>(R.id.tv_receive_rights).text = "已领取，去使用"
        }else if(tagType == 2){
            findViewById<TextView>(R.id.tv_receive_rights).tag = 2
            findViewById<TextView>(R.id.tv_receive_rights).text = "已使用"
        }else{
            findViewById<TextView>(R.id.tv_receive_rights).tag = 0
            findViewById<TextView>(R.id.tv_receive_rights).text = "免费领取"
        }
    }

    override fun getReceiveUseCourtesyFail() {
        dismissProgressDialog2()
    }

    override fun onVideoItemClick(videoSchool: VideoSchool?, videoGroup: VideoGroup, pos: Int) {
        val intent = Intent(this, PlayVideoActivity::class.java)
        intent.putExtra("videoList", mData?.videoschool)
        intent.putExtra("currPos",pos)
        // mData!! throws if a video is clicked before the company detail has loaded.
        intent.putExtra("videoCompanyInfo", VideoCompanyInfo(mData!!.name , mData!!.picurl , videoGroup.groupname , mData!!.ename , mData!!.id))
        startActivity(intent)
    }


    /**
     * Activity loading is chained: the photo list requests activities, the activities request
     * courses, and the courses request comments.
     */
    override fun getComActivityListSuccess(list: List<ComAcListBean>) {

        if(list.size > 0) {
            for (info in list) {
                // Only activities with isdetail == 1 are kept for display.
                if (info.isdetail == 1){
                    mAcOriList.add(info)
                    mAcRawList.add(info)
                }
            }
        }

        mAcAllList.clear()

        if (mAcOriList.size <= 0){
            val acLayout = findViewById<LinearLayout>(R.id.linear_com_act)
            acLayout.visibility = View.GONE
        }
        setAcView()


        getComename()?.let {
            mPresenter.getComCourseList("ComCourseList",it,null,null,0,null,null,null)
        }
    }

    override fun getComActivityCountSuccess(comActCountResult: ComActCountResult, type: String, actID: String) {

        arryCountList.add(actID)

        for (info in mAcOriList){
            if (actID == info.id){
                info.finaldealquantity = comActCountResult.number.toString()
            }
        }

        // The adapter is refreshed once, when every activity has reported a count. Each response
        // adds one entry, so fewer responses mean no refresh here.
        if (arryCountList.size == mAcOriList.size) {

            mFavourAdapter?.notifyDataSetChanged()

        }

    }

    override fun getComPhotoListSuccess(list: List<PhotoImg>) {
        mPhotoList1.addAll(list)
        mPhotoList.addAll(list)
        setPhotoView()

        mPresenter.getComActivityList("ComActivityList",null,getComename(),null,null,null,null)

    }

    override fun getComCourseListSuccess(list: List<ComCourseListBean>?) {

        mCourseList.clear()

        if (list != null && list.size > 0){

            // The first course's class_name is saved. "1" is saved when there are no courses.
            mData?.let {
                saveToDb(it, list[0].class_name)
            }

            mCourseList.addAll(list)
            // Tab ids are 1 for courses, 2 for videos and 5 for teachers. Each tab is added to all
            // three lists so they stay in step, and tab order follows the order in which the
            // callbacks arrive.
            mTabList.add(ComTabBean(1,"课程",false))
            mSubjectMenuList.add(ComTabBean(1,"课程",false))
            mSubjectList.add(ComTabBean(1,"课程",false))
            findViewById<TextView>(R.id.tv_cousenum).text = "课程中心(${list.size})"
        }else{
            mData?.let {
                saveToDb(it,"1")
            }
            findViewById<TextView>(R.id.tv_cousenum).visibility = View.GONE
            findViewById<View>(R.id.divider_viewprice).visibility = View.GONE
        }

        if((mData?.videoschool?.size?:0) > 0){
            mTabList.add(ComTabBean(2,"短视频",false))
            mSubjectMenuList.add(ComTabBean(2,"短视频",false))
            mSubjectList.add(ComTabBean(2,"短视频",false))
        }

        setCourseView(list)

        getComename()?.let {
            mPresenter.getComCommentList("ComCommentList",it,null,null,null,5,0)
        }
    }


    override fun getCodeSuccess() {
        // runnable is lateinit, so it must be assigned before a code request succeeds.
        timeHandler.post(runnable)
    }

    override fun getCodeFail() {
        // Re-enabling the button lets the user request a code again after a failure.
        mGetCodeTv?.isEnabled = true
        mGetCodeTv?.setTextColor(resources.getColor(R.color.yellow_ff6))
    }

    override fun checksmscodeSuccess() {

        mPresenter.receiveCoupon("ReciveCoupon",mPhoneEdt?.text.toString(),
            mSelectAcId?.toInt()?:0,
            mSelectAcCourseid?.toInt()?:0,
            Utility.getIpAddress()
        )
    }

    override fun checksmscodeFail(msg: String) {
        Log.e("当前checksmscodeFail---", "当前checksmscodeFail---")
        ToastUtils.showShort(msg)
    }

    override fun receiveCouponSuccess() {
        mOkBtn?.stopAnim()

        mEdtContentLayout?.visibility = View.GONE
        mSuccessLayout?.visibility = View.VISIBLE
    }

    override fun getComTeacherListSuccess(list: List<ComTeacherListBean>) {

        mTeacherList.clear()
        // At most 4 teachers are shown, but the heading uses the full count. For example, 7
        // teachers show 4 cards with the heading "教师风采(7)".
        if (list.size > 4){
            mTeacherList.addAll(list.subList(0,4))
        }else{
            mTeacherList.addAll(list)
        }


        if (list.size > 0){
            mTabList.add(ComTabBean(5,"教师",false))
            mSubjectMenuList.add(ComTabBean(5,"教师",false))
            mSubjectList.add(ComTabBean(5,"教师",false))
            findViewById<TextView>(R.id.tv_teacher).text = "教师风采(${list.size})"
        }else{
            findViewById<LinearLayout>(R.id.layout_teacher).visibility = View.GONE
            findViewById<View>(R.id.divider_teacher).visibility = View.GONE
        }
        setTeacherView()

        mPresenter.getComNewsList("ComNewsList",null,getComename())

    }

    /**
     * The introduction chain requests teachers next, and teachers then request news.
     */
    override fun getComIntroductionSuccess(data: ComIntroductionBean) {
        mData?.let {
            // comDetail keeps the tag-stripped text, while the WebView gets the full markup.
            it.comDetail = Utility.delHTMLTag(data.description)
        }
        setWebDetail(data.description)
        mPresenter.getComTeacherList("ComTeacherList",null,getComename(),null,null,null)
        generateChildViews()
    }

    // 还原被转义的HTML字符
    private fun detectHtml(detail: String): String {
        val s = if (detail.contains("&amp;")) detail.replace("&amp;", "&") else detail
        val s1 = if (s.contains("&lt;")) s.replace("&lt;", "<") else s
        // Order matters: "&amp;" is decoded first, so double-escaped markup such as
        // "&amp;lt;p&amp;gt;" becomes "&lt;p&gt;" and then "<p>".
        val s2 = if (s1.contains("&#39;")) s1.replace("&#39;", "'") else s1
        val s3 = if (s2.contains("&gt;")) s2.replace("&gt;", ">") else s2
        val s4 = if (s3.contains("&nbsp;")) s3.replace("&nbsp;", " ") else s3
        return if (s4.contains("&amp;nbsp;")) s4.replace("&amp;nbsp;", " ") else s4
    }

    private fun setWebDetail(detail:String){
        var doc :Document

        val details = detectHtml(detail)

        // If escaped markup is still present, Html.fromHtml decodes it to text before Jsoup parses
        // it.
        if(details.contains("&lt;")){
            val str = Html.fromHtml(details)
            doc = Jsoup.parse(str.toString())//获取字符串
        }else {
            doc = Jsoup.parse(details)//获取整个页面
        }
        val image : Elements = doc.getElementsByTag("img")//获取所有图片
        val eles : Elements = doc.getElementsByTag("video")//获取所有视频

        // Forcing width 100% and auto height makes images and videos scale to the WebView width
        // instead of overflowing it.
        if (image.size != 0) {
            for (i in image) {
                i.attr("width", "100%")
                i.attr("height", "auto")
                i.attr("style", "width:100%;height:auto")
            }
        }

        if (eles.size != 0) {
            for (i in eles) {
                i.attr("width", "100%")
                i.attr("height", "auto")
                i.attr("style", "width:100%;height:auto")
            }
        }

        val html = doc.toString()
        findViewById<MyWebView>(R.id.web_brief_detail).loadDataWithBaseURL(null, html, "text/html", "utf-8", null)

        // The 500 ms delay gives the WebView time to lay out its content before it is measured.
        Handler().postDelayed(Runnable{

            // measure(0,0) passes UNSPECIFIED specs, so the measured height is the full content
            // height, not one clipped by the parent.
            findViewById<RelativeLayout>(R.id.layout_brief_web).measure(0,0)
            webHeight = findViewById<RelativeLayout>(R.id.layout_brief_web).measuredHeight

            // The 600 limit is in pixels (LayoutParams takes px), while the side margins are
            // converted from dp. Taller content is clipped to 600 px, and the expand row and
            // gradient are shown.
            if (webHeight > 600){//大于这个数值，变成动态视图

                // 动态变化布局，加渐变图。

                val viewGroup = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600)
                viewGroup.setMargins(ConvertUtils.dp2px(10f),0,ConvertUtils.dp2px(10f),0)
                findViewById<RelativeLayout>(R.id.layout_brief_web).layoutParams = viewGroup
                findViewById<LinearLayout>(R.id.layout_tv_web_brief).visibility = View.VISIBLE
                findViewById<View>(R.id.v_brief_gradient).visibility = View.VISIBLE

            }

        },500)


    }

}
