/*
 * Shows the detail screen for one course: it reads the product id and company ename from the
 * launching intent, asks the presenter for the course detail, and on success fills the banner
 * pager, the header texts and three HTML sections, then starts a location fix. The presenter
 * callbacks form a chain: the course detail triggers the rights, true-price and teacher requests;
 * the teacher list triggers the evaluation request; the evaluations trigger related courses;
 * related courses trigger the friends-viewed list. Each location result feeds the school-list
 * request, and the nearest school returned drives the map markers, the distance text and three
 * route-time queries. Collect state, free-listen rights and login events are tracked through view
 * tags and fields that the click handlers and presenter callbacks share.
 */
package com.ralnebex.student.ui.company

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.ComSubjectMenuAdapter
import com.ralnebex.student.adapter.ViewPageAdapter
import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.db.VisitComDBHelper
import com.ralnebex.student.evenbus.EventMessage
import com.ralnebex.student.listener.OnDialogClickListener
import com.ralnebex.student.listener.OnItemOldClickListener
import com.ralnebex.student.listener.OneKeyLoginListener
import com.ralnebex.student.mvp.CollectResult
import com.ralnebex.student.mvp.ComAcListBean
import com.ralnebex.student.mvp.ComClassCourseBean
import com.ralnebex.student.mvp.ComCommentListBean
import com.ralnebex.student.mvp.ComCourseDetailBean
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.mvp.ComTruePrice
import com.ralnebex.student.mvp.ComTruePriceListBean
import com.ralnebex.student.mvp.CompanyCourseContract
import com.ralnebex.student.mvp.CompanyCoursePresenter
import com.ralnebex.student.mvp.MyComCourtesyBean
import com.ralnebex.student.mvp.MyRightsCourtesyBean
import com.ralnebex.student.mvp.VideoBean
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.ui.CollectRecordActivity
import com.ralnebex.student.ui.ComSubjectDetailActivity
import com.ralnebex.student.ui.MyCourtesyDetailActivity
import com.ralnebex.student.utils.DownloadUtil
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.LoadingButton
import com.ralnebex.student.view.ShareComPop
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.LinkedList
import kotlinx.android.synthetic.main.company_activity_course_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import kotlin.math.roundToInt

/**
 * Implements the presenter's view contract, so the overridden ...Success and ...Fail methods below
 * are callbacks from CompanyCoursePresenter. The SimpleCallback is the target of the location
 * permission request made in startLocation.
 */
class ComCourseDetailActivity : BaseInjectActivity<CompanyCoursePresenter>(), CompanyCourseContract.View,PermissionUtils.SimpleCallback {
    /**
     * Plain accessors over the private fields below. Inside this class only getVideoCompanyInfo
     * and getSubject_menu_list are called, from the school and evaluation click handlers.
     */
    fun getMImgViewList(): ArrayList<View> {
        return mImgViewList
    }

    fun setMImgViewList(mImgViewList: ArrayList<View>) {
        this.mImgViewList = mImgViewList
    }

    fun getMImgDot(): ImageView? {
        return mImgDot
    }

    fun setMImgDot(mImgDot: ImageView?) {
        this.mImgDot = mImgDot
    }

    fun getMData(): ComCourseDetailBean? {
        return mData
    }

    fun setMData(mData: ComCourseDetailBean?) {
        this.mData = mData
    }

    /**
     * There is no setter because bannerList is a val; setBannerData appends to it in place.
     */
    fun getBannerList(): ArrayList<VideoBean> {
        return bannerList
    }

    fun getMJzvdStd(): JzvdStd? {
        return mJzvdStd
    }

    fun setMJzvdStd(mJzvdStd: JzvdStd?) {
        this.mJzvdStd = mJzvdStd
    }

    fun getV_pos(): Long {
        return v_pos
    }

    fun setV_pos(v_pos: Long) {
        this.v_pos = v_pos
    }

    fun getVideoCompanyInfo(): VideoCompanyInfo? {
        return videoCompanyInfo
    }

    fun setVideoCompanyInfo(videoCompanyInfo: VideoCompanyInfo?) {
        this.videoCompanyInfo = videoCompanyInfo
    }

    fun getSubject_menu_list(): ArrayList<ComTabBean> {
        return subject_menu_list
    }

    fun setSubject_menu_list(subject_menu_list: ArrayList<ComTabBean>) {
        this.subject_menu_list = subject_menu_list
    }

    /**
     * Read lazily from the intent and 0 when the extra is missing. It is sent with the detail,
     * school and teacher requests and is compared with related-course ids so the current course is
     * skipped.
     */
    val productid: Int by lazy { intent.getIntExtra("productid",0); }
    /**
     * Null when the extra is missing. The company-detail, school-list and course-list requests are
     * wrapped in comename?.let, so none of them is sent in that case.
     */
    val comename: String? by lazy { intent.getStringExtra("comename"); }
    /**
     * Forwarded unchanged to every detail, price and teacher screen opened from here.
     */
    val sb: String? by lazy { intent.getStringExtra("sb"); }
    private val PERMISSIONS_CALL = arrayOf(Manifest.permission.CALL_PHONE)
    /**
     * startLocation checks all four of these together; initLocation runs directly only when every
     * one is already granted.
     */
    private val PERMISSIONS_LOCATION = arrayOf(Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.INTERNET,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * One page per bannerList entry, in the same order, so a ViewPager page index is also a
     * bannerList index for the indicator text.
     */
    private var mImgViewList = ArrayList<View>()
    /**
     * Recreated on every banner iteration in setBannerData, so only the ImageView from the last
     * entry stays referenced.
     */
    private var mImgDot: ImageView? = null
    private var mData: ComCourseDetailBean? = null
    private val bannerList = ArrayList<VideoBean>()
    /**
     * Holds the player of the last video page that setBannerData built; earlier players are
     * reachable only through their page views.
     */
    private var mJzvdStd: JzvdStd? = null
    private var v_pos: Long = 0
    /**
     * Full measured height of the course-detail web view, taken 500 ms after loading. The expand
     * toggle restores this height, while collapsing uses a fixed 600 px.
     */
    private var webHeight = 0
    private var videoCompanyInfo: VideoCompanyInfo? = null
    private var mAcList = ArrayList<ComAcListBean>()

    /**
     * Seconds left in the resend countdown. The runnable counts it down and puts it back to 60
     * when it reaches zero, so the next countdown starts fresh.
     */
    private var count = 60

    /**
     * Created while the activity is constructed, so it posts to that thread's looper, which the
     * runnable needs because it touches views.
     */
    private val timeHandler = Handler()
    /**
     * Started by getCodeSuccess. Each tick lowers count by one and reposts itself after 1000 ms,
     * so a countdown from 60 takes 60 ticks; at zero it stops, restores the button label, enables
     * the button and sets its colour. mGetCodeTv is null-checked on each step, so the ticks still
     * run when no code view is attached.
     */
    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            if (count == 0) {
                timeHandler.removeCallbacks(this)
                mGetCodeTv?.text ="获取验证码"
                mGetCodeTv?.isEnabled = true
                mGetCodeTv?.setTextColor(resources.getColor(R.color.blue_1a))
                count = 60
            } else {
                count--
                mGetCodeTv?.text =  count.toString() + "秒重新发送"
                timeHandler.postDelayed(this, 1000)
            }
        }
    }
    /**
     * Nearby school points, nearest first. getComSchoolListSuccess replaces the whole list, and
     * the school and navigation click handlers do nothing while it is empty.
     */
    private var mSchoolList = ArrayList<ComSchoolListBean>()

    private var mBaiduMap: BaiduMap? = null
    /**
     * Set only from a successful fix. While it is null, the route queries send "0" for both
     * coordinates.
     */
    private var mCurPt: LatLng? = null
    private var mTargetPt: LatLng? = null
    private var curLocation: BDLocation? = null
    /**
     * Either "latitude_longitude" from the last good fix or an empty string after a location
     * error; it is passed to the school-list request.
     */
    private var coordinate: String? = null
    /**
     * Set to true whenever the location permission has to be requested instead of starting the
     * client directly.
     */
    private var locationTag = false

    private var mLocClient: LocationClient? = null
    /**
     * A single listener instance; every LocationClient created by initLocation registers this same
     * object.
     */
    private var myListener = MyLocationListenner()

    /**
     * Handles one fix. A server error, a network error or a criteria error clears the shared
     * coordinate and point in ToolsUtil, shows the find-nearby-school prompt in place of the
     * school block, and empties coordinate. A toast appears only if a school list is already on
     * screen. Every other locType is treated as a fix. Afterwards the school list is requested in
     * all cases and the client is stopped.
     */
    inner class MyLocationListenner : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if(location==null) return
            val errorCode = location.locType
            Log.e("定位course-errorCode","定位:$errorCode")
            if (errorCode == BDLocation.TypeServerError) {
                ToolsUtil.getInstance().cur_coordinate = ""
                ToolsUtil.getInstance().setCur_CurPt(null)
                if (tv_course_find_near_school.visibility != View.VISIBLE) {
                    tv_course_find_near_school.visibility = View.VISIBLE
                    linear_exist_school.visibility = View.GONE
                }
                if(mSchoolList.size>0){
                    showToast("请检查网络", Gravity.CENTER)
                }
                coordinate = ""
            } else if (errorCode == BDLocation.TypeNetWorkException) {
                ToolsUtil.getInstance().cur_coordinate = ""
                ToolsUtil.getInstance().setCur_CurPt(null)
                if (tv_course_find_near_school.visibility != View.VISIBLE) {
                    tv_course_find_near_school.visibility = View.VISIBLE
                    linear_exist_school.visibility = View.GONE
                }
                if(mSchoolList.size>0){
                    showToast("请检查网络", Gravity.CENTER)
                }
                coordinate = ""
            } else if (errorCode == BDLocation.TypeCriteriaException) {
                ToolsUtil.getInstance().cur_coordinate = ""
                ToolsUtil.getInstance().setCur_CurPt(null)
                if (tv_course_find_near_school.visibility != View.VISIBLE) {
                    tv_course_find_near_school.visibility = View.VISIBLE
                    linear_exist_school.visibility = View.GONE
                }
                if(mSchoolList.size>0){
                    showToast("请授予定位权限或打开位置信息", Gravity.CENTER)
                }
                coordinate = ""
            }  else {

                tv_course_find_near_school.visibility = View.GONE
                linear_exist_school.visibility = View.VISIBLE
                // For example, latitude 36.65 and longitude 117.12 produce "36.65_117.12".
                coordinate = "${location.latitude}" + "_" + "${location.longitude}"

                mCurPt = LatLng(location.latitude, location.longitude)

            }
            // Sent after both failures and fixes. After a failure, coordinate is empty, so the
            // request carries no position.
            comename?.let { mPresenter.getComSchoolList("ComSchoolList", it,null,productid.toString(),null,coordinate,null ) }
            // Stopping after the first callback means each startLocation call yields one fix, even
            // though the scan span is 1000 ms. Tapping tv_course_find_near_school starts a new
            // one.
            mLocClient?.stop()
        }
    }
    /**
     * Filled by getComTeacherListSuccess and indexed by the teacher adapter's click position.
     */
    private var mTeacherList = ArrayList<ComTeacherListBean>()
    private  var mTeacherAdapter : ComDetailTeacherAdapter?=null
    /**
     * Appended to by getAuthenticEvaluateSuccess and shared with mCommentAdapter; the list is
     * never cleared here.
     */
    private var mCommentList: ArrayList<ComCommentListBean> = ArrayList()
    internal var mCommentAdapter: ComCommentAdapter? = null
    private  var mCourseAdapter: ComCourseAdapter?=null
    /**
     * Holds up to three related courses, excluding the current one; the adapter click reads ids
     * from it by position.
     */
    private var mCourseList = ArrayList<ComCourseListBean>()
    private var mFriendlookAdapter: ComCourseFriendlookAdapter? = null
    private var mFriendlookList = ArrayList<ComClassCourseBean>()

    private var mGetCodeTv: TextView? = null
    private var mPopupView: View? = null
    private  var mOkBtn :LoadingButton?=null
    private var mSuccessLayout: LinearLayout? = null
    private var mEdtContentLayout: LinearLayout? = null
    /**
     * Visit-history store created with the activity as context. The viewed course is inserted on
     * detail success, and its distance is updated when the school list arrives.
     */
    private val dbhelper = VisitComDBHelper(this)
    /**
     * Identifier of the user's collect record, taken from the add or check result. The cancel
     * request needs it and is not sent while it is null.
     */
    private var collectUnicode: String? = ""
    /**
     * Subject tabs from the intent. The five-argument startToSubjectDetail may append a school tab
     * to it.
     */
    private var subject_list= arrayListOf<ComTabBean>()
    private var subject_menu_list = arrayListOf<ComTabBean>()

    /**
     * Holds at most three rows, trimmed in getComTruePriceListSuccess.
     */
    private var mTruePriceList = ArrayList<ComTruePriceListBean>()
    private  var mTruePriceAdapter: ComTruePriceAdapter3?=null

    /**
     * Makes sure the tab list passed in has a "校区" tab with id 8. It adds one when the list is
     * empty or when no tab has that name, and it changes the caller's list in place. For example,
     * tabs [A, B] become [A, B, 校区], and a second call finds the school tab and adds nothing. The
     * company info is then built from mData rather than taken from the argument.
     */
    private fun startToSubjectDetail(subject_type:Int,videoCompanyInfo: VideoCompanyInfo?,
                                     subject_menu_list:ArrayList<ComTabBean>,
                                     subject_list:ArrayList<ComTabBean>,
                                     sb:String?){
        if(subject_list.size<=0){
            subject_list.add(ComTabBean(8,"校区",false))
        }else{
           var isHaveSchool = false
            for(item in subject_list){
                if(item.name.equals("校区")){
                    isHaveSchool = true
                }
            }
            if(!isHaveSchool){
                subject_list.add(ComTabBean(8,"校区",false))
            }
        }
        // Needs mData to be loaded. Both callers run only after the course detail has arrived,
        // through the non-empty school list or the evaluation callback.
        val info = VideoCompanyInfo(mData!!.cp_name, mData!!.img, "", mData!!.cp_ename, mData!!.company_id,
            null, null, 0, 0, "", "")
        val intent = Intent(this, ComSubjectDetailActivity::class.java)
        intent.putExtra("videoCompanyInfo",info)
        intent.putExtra("subject_type",subject_type)
        intent.putExtra("currentSchoolPos",0)
        intent.putExtra("subject_menu_list",subject_menu_list)
        intent.putExtra("subject_list",subject_list)
        intent.putExtra("sb",sb)
        // Every detail launch in this class uses request code 1110.
        startActivityForResult(intent,1110)
    }

    /**
     * Unlike the five-argument subject launch, this passes the company info from the intent, not
     * one built from mData.
     */
    private fun startToComTruePrice( ){
        val intent = Intent(this, ComTruePriceActivity::class.java)
        intent.putExtra("videoCompanyInfo",videoCompanyInfo)
        intent.putExtra("subject_menu_list",subject_menu_list)
        intent.putExtra("subject_list",subject_list)
        intent.putExtra("sb",sb.toString())
        startActivityForResult(intent,1110)
    }

    /**
     * The position comes from the teacher adapter, which shows mTeacherList itself, so the index
     * points to the tapped teacher.
     */
    private fun startToTeacherDetail(position: Int ){
        val intent = Intent(this, ComTeacherDetailActivity::class.java)
        intent.putExtra("videoCompanyInfo",videoCompanyInfo)
        intent.putExtra("subject_menu_list",subject_menu_list)
        intent.putExtra("subject_list",subject_list)
        intent.putExtra("sb",sb.toString())
        intent.putExtra("teacherid",mTeacherList[position].id)
        intent.putExtra("comename",comename)
        startActivityForResult(intent,1110)
    }

    private var menuPop: PopupWindow?=null
    private var couponsPop: PopupWindow?=null
    /**
     * Anchors the menu at ftv_mainmenu and forwards the current company info, the tab lists and sb
     * to the five-argument showMenuPopup overload.
     */
    private fun showMenuPopup() {
        showMenuPopup(
            ftv_mainmenu,
            videoCompanyInfo,
            subject_menu_list,
            subject_list,
            sb
        )
    }

    /**
     * Builds a focusable, outside-dismissable dropdown from subject_menu_list. A tab with id 0
     * finishes this screen with RESULT_OK. When subject tabs exist, another id opens the subject
     * detail on that tab. Otherwise the screen finishes with result code 18 and a subject_id
     * extra. The popup is dismissed after any choice.
     */
    private fun showMenuPopup1() {
        val mPopupView = LayoutInflater.from(this).inflate(R.layout.pop_subject, null)
        menuPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val rvSubjectMenu = mPopupView.findViewById<RecyclerView>(R.id.rv_subject_menu)
        rvSubjectMenu.adapter = ComSubjectMenuAdapter(this, subject_menu_list, object : OnItemOldClickListener<Any> {
            override fun onItemClick(t: Any?, pos: Int) {
                val bean = t as ComTabBean
                if (bean.id == 0) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else if (subject_list.size > 0) {
                    startToSubjectDetail(bean.id)
                } else {
                    val intent = Intent()
                    intent.putExtra("subject_id", bean.id)
                    setResult(18, intent)
                    finish()
                }
                menuPop?.dismiss()
            }

            override fun onItemChecked(t: Any?, pos: Int, isChecked: Boolean) {
            }

            override fun onPkClick(t: Any?, pos: Int) {
            }
        }, true)
        menuPop?.isTouchable = true
        menuPop?.isOutsideTouchable = true
        menuPop?.isFocusable = true
        menuPop?.isClippingEnabled = true
        menuPop?.showAsDropDown(ftv_mainmenu, 10, 10, Gravity.RIGHT)
        menuPop?.setOnDismissListener {
            menuPop?.dismiss()
        }
    }

    /**
     * Unlike the five-argument version, this passes the company info from the intent and leaves
     * subject_list unchanged.
     */
    fun startToSubjectDetail(subject_type: Int) {
        val intent = Intent(this, ComSubjectDetailActivity::class.java)
        intent.putExtra("videoCompanyInfo",videoCompanyInfo)
        intent.putExtra("subject_type",subject_type)
        intent.putExtra("currentSchoolPos",0)
        intent.putExtra("subject_menu_list",subject_menu_list)
        intent.putExtra("subject_list",subject_list)
        intent.putExtra("sb",sb)
        startActivityForResult(intent,1110)
    }

    /**
     * Injects mPresenter; this must happen before initPresenter, which calls attachView on it.
     */
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * The synthetic view references below rely on super.onCreate having already set the layout
     * returned by getLayout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "课程详情"
        btn_back.visibility = View.VISIBLE
        ftv_mainmenu.visibility = View.VISIBLE
         linear_course_detail_rights.visibility = View.GONE
         tv_course_rights_receive.visibility = View.GONE

        // Sets the receive button's tag to 0, so the receive click handler's tag-as-Int cast has a
        // value before any rights data arrives.
        setReceiveRightsState(0)

        // Registers for EventBus so that updateLoginSuccess receives login events.
        EventBus.getDefault().register(this)

        if(intent.getSerializableExtra("subject_list") != null) {
            subject_list = intent.getSerializableExtra("subject_list") as ArrayList<ComTabBean>
        }
        if(intent.getSerializableExtra("videoCompanyInfo") != null) {
            videoCompanyInfo = intent.getSerializableExtra("videoCompanyInfo") as VideoCompanyInfo
            text_title.text = videoCompanyInfo?.companyName
        }
        // Without a menu list, the menu icon is removed and its placeholder is hidden but keeps
        // its space.
        if(intent.getSerializableExtra("subject_menu_list") == null){
            ftv_mainmenu.visibility = View.GONE
            img_place_temp.visibility = View.INVISIBLE
        }else {
            subject_menu_list = intent.getSerializableExtra("subject_menu_list") as ArrayList<ComTabBean>
        }

        updatePkCount()

        // The banner height is the screen width divided by 1.67; a 1080 px wide screen gives 646
        // px. The school name is capped in the same way, giving 304 px on that screen.
        layout_ad.layoutParams.height = (ScreenUtils.getScreenWidth()/1.67).toInt()
        tv_nearschool.maxWidth = (ScreenUtils.getScreenWidth()/3.55).toInt()

        if(intent.hasExtra("num_pj")){
            num_pj = intent.getIntExtra("num_pj",0)
        }

        initListener()

        // The company detail is fetched only when the app-wide cached company is empty or belongs
        // to another ename. Otherwise the cached evaluation count is reused; getComDetailSuccess
        // refreshes that cache.
        if(""==BaseApplication.instance.companyBean.ename||!comename.equals(BaseApplication.instance.companyBean.ename)) {
            comename?.let { mPresenter.getComDetail("ComDetail", it ) }
        }else{
            num_pj  = BaseApplication.instance.companyBean.num_pj
        }

        // Starts the callback chain described for getComCourseDetailSuccess.
        mPresenter.getComCourseDetail("ComCourseDetail", productid  )

        // shortClassName can start with a dot and include a package path, so only the part after
        // the last dot is kept. That gives "ComCourseDetailActivity?comename=...&productid=..."
        // for setUserAccess1.
        val shortClassName = componentName.shortClassName
        val last = shortClassName.substring(shortClassName.lastIndexOf(".") + 1)

        setUserAccess1("$last?comename=${comename}&productid=${productid}")
    }

    override fun getLayout(): Int {
        return R.layout.company_activity_course_detail
    }

    /**
     * Attaches every click handler. Several of them need mData or mSchoolList and return early
     * until those have loaded.
     */
    fun initListener(){
        // Requires loaded data and a login; without a passport it opens one-key login instead. The
        // image's tag mirrors the drawable set by the collect callbacks: the cancel icon means the
        // course is not collected, so a tap adds it, and the collected icon means a tap cancels it
        // using collectUnicode.
        img_collect?.setOnClickListener {
            if(mData == null) return@setOnClickListener
            if ( ToolsUtil.getInstance().getPassport(this@ComCourseDetailActivity).isNullOrEmpty()
            ) {
                OneKeyLogin(this@ComCourseDetailActivity as android.app.Activity, OneKeyLoginListener { }).customActLogin(activityComponent)
                return@setOnClickListener
            }
            showProgressDialog2("正在加载", true)
            val tag = img_collect.tag.toString().toInt()
            if( tag==R.drawable.icon_collectc_cancel){
                //收藏
                mPresenter.addCollect("AddCollect", ToolsUtil.getInstance().getPassport(this@ComCourseDetailActivity),"2",
                    mData!!.cp_ename,
                    mData!!.cityename, "${mData?.id}",
                    "service",
                    Utility.getIpAddress(),"","");
            }else if( tag==R.drawable.icon_collectc){
                //取消收藏
                val unicode = collectUnicode
                if(unicode!=null){
                    mPresenter.cancelCollect("CancelCollect",ToolsUtil.getInstance().getPassport(this@ComCourseDetailActivity),"2",Utility.getIpAddress(),"","",unicode)
                }

            }

        }

        // Needs mData and a cached company ename. The share popup receives the company picture,
        // the class name, the subtitle shown in tv_bz, two links built from the city, comename and
        // productid, and a tracking string made from the short class name.
        ftv_share?.setOnClickListener {


            if(mData == null) return@setOnClickListener
            if(""==BaseApplication.instance.companyBean.ename) return@setOnClickListener

            val shortClassName = this@ComCourseDetailActivity.componentName.shortClassName
            ShareComPop(this@ComCourseDetailActivity,
                BaseApplication.instance?.companyBean?.safePicurl?:"",
                "${mData?.class_name}",
                "${tv_bz.text}",
                 "https://m.edu-portal.example/" + mPreference.cityename + "/edu/" + comename + "/0_" + productid + ".html",
                "packageA/classdetail/index?city="+ mPreference.cityename + "&agency=" + comename + "&id=" + productid,
                "#${shortClassName.substring(shortClassName.lastIndexOf(".") + 1)}-Share?comename=${comename}&productid=${productid}"
            ).showAsDropDown(it)
        }

        // Opens the subject detail on type 8, the same id given to the school tab that
        // startToSubjectDetail adds.
        layout_school.setOnClickListener {
            if(mSchoolList.size>0){
                startToSubjectDetail(8,
                    getVideoCompanyInfo(),
                    getSubject_menu_list(),
                    subject_list,
                    sb
                )
            }
        }

        tv_checkprice.setOnClickListener{
            MobclickAgent.onEvent(this,"Kechengxiangqingye_pingjia_chakanjiage")

            startToComTruePrice()
        }
        // When checkTakePhotoPermission returns true, this requests an appraise id;
        // respResultSuccess then opens the review page with the id it returns.
        tv_tocomment.setOnClickListener{
            if(checkTakePhotoPermission()){
                mPresenter.getUserAppraiseID("AddEvaluate", ToolsUtil.getInstance().getPassport(this@ComCourseDetailActivity),"2",Utility.getIpAddress(),"","","")
                MobclickAgent.onEvent(this,"Kechengxiangqingye_pingjia_dianping")
            }
        }

        // The phone, price and viewed labels, and the school phone row, all go through
        // toCheckCallPermission1 with the tapped view.
        tv_tel.setOnClickListener{
            Log.e("activity-11course点击","activity点击")

            MobclickAgent.onEvent(this,"Kechengxiangqingye_dibu_bodadianhua")
            toCheckCallPermission1(it)
        }


        tv_online_service.setOnClickListener {
                Log.e("activity-course在线客服","activity点击")
            MobclickAgent.onEvent(this,"Kechengxiangqingye_dibu_zaixianzixun")
            startService(it)
        }
        tv_price.setOnClickListener {
            MobclickAgent.onEvent(this,"Kechengxiangqingye_zhongbu_shenqingyouhui")
            toCheckCallPermission1(it)
        }
        tv_viewed.setOnClickListener {
            MobclickAgent.onEvent(this,"Kechengxiangqingye_zhongbu_zixunbaoming")
            toCheckCallPermission1(it)
        }

        // Navigates to the nearest school, at index 0. map_y is passed as latitude and map_x as
        // longitude, and the address is the area name followed by the point address.
        tv_navigation.setOnClickListener {
            if(mSchoolList.size>0){
                val intent = Intent(this, MapActivity::class.java)
                intent.putExtra("target_lat", mSchoolList[0].map_y)
                intent.putExtra("target_lon", mSchoolList[0].map_x)
                intent.putExtra("addr",mSchoolList[0].areaname+mSchoolList[0].pointaddress)
                intent.putExtra("comname",mSchoolList[0].pointname)
                startActivity(intent)
            }
        }

        tv_zxzx.setOnClickListener {
            MobclickAgent.onEvent(this,"Kechengxiangqingye_xiaoqu_zaixianzixun")
            startService(it)
        }
        layout_tel1.setOnClickListener {
            MobclickAgent.onEvent(this,"Kechengxiangqingye_xiaoqu_bodadianhua")
            toCheckCallPermission1(it)
        }

        //点评页面
        tv_wypj.setOnClickListener {
            if(checkTakePhotoPermission()) {
                val intent = Intent(activity, CommonWebActivity::class.java)
                intent.putExtra("title", "学伴-点评领红包")
                intent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().dianPingURI)
                startActivity(intent)
            }
        }



        ftv_mainmenu.setOnClickListener {
            showMenuPopup()
        }

        // A comparison needs company info from the intent with a positive company id; otherwise a
        // toast says comparison is unavailable.
        tv_company_pk?.setOnClickListener {
            if( videoCompanyInfo !=null && videoCompanyInfo!!.comId>0){
                onCompanyPk(null,videoCompanyInfo?.comId.toString())
            }else{
                showToast("暂时无法进行对比",Gravity.BOTTOM)
            }

        }

        // Taps closer than 1000 ms to the last accepted tap are ignored. For example, taps at 0 ms
        // and 600 ms start location once. lastClickTime starts at 0, so the first tap always
        // passes.
        tv_course_find_near_school?.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > 1000) {
                startLocation()
                lastClickTime = currentTime
            }
        }


        // Opens the true-price list on the first school position without waiting for a result,
        // unlike startToComTruePrice.
        tv_course_detail_viewprice?.setOnClickListener {
            val intent = Intent(this, ComTruePriceActivity::class.java)
            intent.putExtra("videoCompanyInfo",videoCompanyInfo)
            intent.putExtra("currentSchoolPos",0)
            intent.putExtra("sb",sb)
            startActivity(intent)
        }

    }

    private var lastClickTime: Long = 0


    /**
     * Result of the appraise-id request. Its extra is used as the guid of the review page, and a
     * null extra opens nothing.
     */
    override fun respResultSuccess(code: CollectResult) {
       if(code.extra!=null){
         val intent =  Intent(activity, CommonWebActivity::class.java)
            intent.putExtra("title","学伴-点评领红包")
            intent.putExtra("url","https://ping.edu-portal.example/h5/dist1/index.html?guid="+code.extra+"&source=android")
            startActivity(intent)
        }
    }

    /**
     * Appends the course videos first, then the cover image when img is non-empty. Any entry with
     * a non-empty mediaurl becomes a player page and every other entry becomes an image page. For
     * example, two videos plus a cover give three pages and the indicator "1/3". The lists are
     * appended to, not cleared, and mData.video must be non-null.
     */
    fun setBannerData(){

        bannerList.addAll(mData?.video!!)
        if (""!=mData?.img) {
            bannerList.add(VideoBean("", mData?.safeImg ?: ""))
        }

        for (i in 0 until bannerList.size) {
            if (""!=bannerList[i].mediaurl) {
                //初始化播放器
                val view = LayoutInflater.from(this).inflate(R.layout.video, null)
                mJzvdStd = view.findViewById<View>(R.id.jz_video) as JzvdStd
                mJzvdStd?.setUp(bannerList[i].safeMediaUrl, "")
                mJzvdStd?.thumbImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideUtils.normalLoad(context, bannerList[i].safeSnapshoturl, R.mipmap.moren, mJzvdStd?.thumbImageView)
                mImgViewList.add(view)
            } else {
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                // The view id is the page index.
                imageView.id = i
                GlideUtils.normalLoad(this, bannerList[i].safeSnapshoturl, R.mipmap.zanwuneirong, imageView)
                mImgViewList.add(imageView)
            }

            //配置小圆点
            mImgDot = ImageView(this)
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(10, 10, 10, 10)
            mImgDot?.layoutParams = layoutParams
            mImgDot?.setPadding(0, 0, 0, 0)
        }

        tv_indicator.text =  "1"+"/"+  bannerList.size
        vp.adapter = ViewPageAdapter(mImgViewList)
        vp.setOnPageChangeListener(mGuidePageChangeListener)
    }

    /**
     * Fills the header from mData. The suitable-people text joins each fitpeoplenew fitext with no
     * separator, so "A" and "B" give "AB"; when that is empty it falls back to fitpeople.
     */
    fun setTopViewData(){

        tv_title.text =  mData?.class_name
        var fitpeople = ""
        for (i in mData?.fitpeoplenew?.indices!!) {
            fitpeople += mData?.fitpeoplenew!![i].fitext
        }
        if( ""==fitpeople ) fitpeople = mData?.fitpeople ?: ""

        // A non-empty timespan gives an HTML line with three highlighted values. Otherwise a plain
        // "class_mc • banxing_mc" line is shown and the trailing view is hidden.
        if(""!=mData?.timespan){
                tv_bz.text = Html.fromHtml("课时 <font color=\"#1A8CFF\">"+ mData?.timespan+"</font>｜班型 <font color=\"#1A8CFF\">"+ mData?.class_mc+"</font>｜上课时间 <font color=\"#1A8CFF\">"+ mData?.banxing_mc+"</font>")
        }else{
            tv_bz.text =  mData?.class_mc+" • "+ mData?.banxing_mc
            tv_bz_end.visibility = View.GONE
        }

        // A price that is missing, zero or negative shows an underlined prompt to ask for
        // discounts instead of an amount. Assigning paint.flags replaces all flags, which is why
        // anti-aliasing is set again afterwards.
        if( (mData?.price?.toDouble() ?: 0.0)<=0){
            tv_price.text ="更多优惠请咨询"
            tv_price.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
            tv_price.paint.isAntiAlias = true //抗锯齿
        }else{
            tv_price.text = "¥"+ mData?.price +"元起"
        }

        if((mData?.service_num_dd ?: 0)>0){
            tv_viewed.visibility = View.VISIBLE
            ftv_viewed_next.visibility = View.VISIBLE
            tv_viewed.text = mData?.service_num_dd.toString()+"人已咨询报名"
        }else{
            tv_viewed.visibility = View.GONE
            ftv_viewed_next.visibility = View.GONE
        }

        if( ""==fitpeople  ){
            layout_fitpeople.visibility = View.GONE
        }else{
            tv_fitpeople.text = fitpeople
        }

        if( ""==mData?.class_base  ){
            layout_classbase.visibility = View.GONE
        }else{
            tv_classbase.text = mData?.class_base
        }


        // The school count is the size of productpoints.
        tv_schoolnum.text = mData?.productpoints?.size.toString()+"个"
        tv_school1name.text = mData?.school_wd


        // Each bright item is inflated as its own row; with none, the heading, the row container
        // and the divider are hidden.
        if(mData?.bright.isNullOrEmpty()){
            tv_bright.visibility = View.GONE
            layout_bright.visibility = View.GONE
            divider_bright.visibility = View.GONE
        }else{
            mData?.bright!!.forEach { item ->
                val inflate = LayoutInflater.from(this).inflate(R.layout.company_activity_course_detail_bright_item, null)
                inflate.findViewById<TextView>(R.id.tv_bright).text =  item.brighttext
                layout_bright.addView(inflate)
            }
        }

        // The web view is measured 500 ms after loading, with unspecified size specs, so the
        // height reflects what it has rendered by then. Above 600 px it is clamped to 600 px and
        // the expand row and the fade overlay appear.
        if (mData?.demo!=null) {
            if("" != mData?.demo){
                setWebDetail(mData?.demo ?: "")
                Handler().postDelayed(Runnable {
                    layout_web.measure(0, 0)
                    webHeight = layout_web.measuredHeight

                    if (webHeight > 600) {
                        //超过600显示展开按钮
                        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600)
                        params.setMargins(ConvertUtils.dp2px(10f), 0, ConvertUtils.dp2px(10f), 0)
                        layout_web.layoutParams = params
                        layout_tv_web_zk.visibility = View.VISIBLE
                        v_coursedetail_gradient.visibility = View.VISIBLE
                    }
                }, 500)
             }else{
                    divider_coursedetail.visibility = View.GONE
                    tv_coursedetail.visibility = View.GONE
                    layout_web.visibility = View.GONE
                    layout_tv_web_zk.visibility = View.GONE
            }
        }else{
            divider_coursedetail.visibility = View.GONE
            tv_coursedetail.visibility = View.GONE
            layout_web.visibility = View.GONE
            layout_tv_web_zk.visibility = View.GONE
        }

        // The current state is read from the label text. Expanding restores webHeight and hides
        // the fade; collapsing returns to 600 px and shows the fade again.
        layout_tv_web_zk.setOnClickListener {
            if (tv_web_zk.text == "展开课程详情") {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, webHeight)
                params.setMargins(ConvertUtils.dp2px(10f), 0, ConvertUtils.dp2px(10f), 0)
                layout_web.layoutParams = params
                tv_web_zk.text = "折叠课程详情"
                ftv_web_zk.text = resources.getString(R.string.jt_up)
                v_coursedetail_gradient.visibility = View.INVISIBLE
            } else {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600)
                params.setMargins(ConvertUtils.dp2px(10f), 0, ConvertUtils.dp2px(10f), 0)
                layout_web.layoutParams = params
                tv_web_zk.text = "展开课程详情"
                ftv_web_zk.text = resources.getString(R.string.jt_down)
                v_coursedetail_gradient.visibility = View.VISIBLE
            }
        }

        if (mData?.timetable_html==null || ""==mData?.timetable_html) {
            divider_timetable.visibility = View.GONE
            tv_timetable.visibility = View.GONE
        } else {
            setTimetableWebDetail(mData?.timetable_html ?: "")
        }


        if (mData?.class_objective==null || ""==mData?.class_objective ) {
            tv_courseobjective.visibility = View.GONE
            layout_web_objective.visibility = View.GONE
            divider_objective.visibility = View.GONE
        } else {
            setObjectiveWebDetail(mData?.class_objective ?:"")
        }
    }

    /**
     * 添加地图覆盖物
     */
    private fun  addMarker() {
        // Puts one numbered marker per school on the map, starting at 1, and shows the name only
        // on the first three markers. The camera is then centred on the first, nearest school at
        // zoom 12.5.
        mBaiduMap = bmapView_school.map
        //给底图添加定位图层
        mBaiduMap?.setMyLocationEnabled(true)


        // While a finger is on the map, the scroll parent nsrc is told not to intercept touches,
        // so dragging pans the map instead of scrolling the page; ACTION_UP hands touches back.
        mBaiduMap?.setOnMapTouchListener { event ->
            if(event.action==MotionEvent.ACTION_UP){
                nsrc.requestDisallowInterceptTouchEvent(false)
            }else{
                nsrc.requestDisallowInterceptTouchEvent(true)
            }
        }

        for (i in 0 until mSchoolList.size) {
            val data = mSchoolList[i]
            val latlng = LatLng(data.map_y, data.map_x)
            val viewMaker = LayoutInflater.from(activity).inflate(R.layout.marker2, null)//marker
            val layout_marker = viewMaker.findViewById<View>(R.id.layout_marker) as FrameLayout
            val tv_num = viewMaker.findViewById<View>(R.id.tv_num) as TextView
            val tv_detail_school_name = viewMaker.findViewById<View>(R.id.tv_detail_school_name) as TextView

            tv_num.text = "${(i+1)}"
            if(i<3){
                tv_detail_school_name.text = data.pointname.toString()
                tv_detail_school_name.visibility =  View.VISIBLE
            }else{
                tv_detail_school_name.visibility =  View.GONE
            }
            // The inflated marker layout is rendered into the bitmap used as the marker icon.
            val descriptor: BitmapDescriptor = BitmapDescriptorFactory.fromView(viewMaker)

            val projectOption = MarkerOptions().position(latlng).icon(descriptor)
            //在地图上添加Marker，并显示
            mBaiduMap?.addOverlay(projectOption)
        }
        val mapStatusBuilder = MapStatus.Builder()
        // Reads index 0, which is only reached from getComSchoolListSuccess after a non-empty list
        // has been stored.
        mapStatusBuilder.target(LatLng(mSchoolList[0].map_y, mSchoolList[0].map_x))
                .zoom(12.5f)
        bmapView_school.map.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()))
    }








    /**
     * Content containing "&lt;" is HTML-escaped text, so it is unescaped with Html.fromHtml before
     * parsing. Every img and video is then forced to full width with automatic height so it fits
     * the WebView.
     */
    private fun setWebDetail(details: String) {
        val document: Document
        if (details.contains("&lt;")) {
            document = Jsoup.parse(Html.fromHtml(details).toString())
        } else {
            document = Jsoup.parse(details)
        }

        val imgElements = document.getElementsByTag("img")
        val videoElements = document.getElementsByTag("video")
        if (imgElements.size != 0) {
            for (element in imgElements) {
                element.attr("width", "100%")
                element.attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        if (videoElements.size != 0) {
            for (element in videoElements) {
                element.attr("width", "100%")
                element.attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        var html = document.toString()
        // With a null base URL, relative links and resources inside the course HTML have no base
        // to resolve against.
        web_detail.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    /**
     * Same unescaping and media sizing as setWebDetail, but it loads into the timetable web view
     * and does no collapse measuring.
     */
    private fun setTimetableWebDetail(details: String) {
        val document: Document
        if (details.contains("&lt;")) {
            document = Jsoup.parse(Html.fromHtml(details).toString())
        } else {
            document = Jsoup.parse(details)
        }

        val imgElements = document.getElementsByTag("img")
        val videoElements = document.getElementsByTag("video")
        if (imgElements.size != 0) {
            for (element in imgElements) {
                element.attr("width", "100%")
                element.attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        if (videoElements.size != 0) {
            for (element in videoElements) {
                element.attr("width", "100%")
                element.attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        var html = document.toString()
        web_detail_timetable.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    /**
     * Same processing again, loading into the objective web view.
     */
    private fun setObjectiveWebDetail(details: String) {
        val document: Document
        if (details.contains("&lt;")) {
            document = Jsoup.parse(Html.fromHtml(details).toString())
        } else {
            document = Jsoup.parse(details)
        }

        val imgElements = document.getElementsByTag("img")
        val videoElements = document.getElementsByTag("video")
        if (imgElements.size != 0) {
            for (element in imgElements) {
                element.attr("width", "100%")
                element.attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        if (videoElements.size != 0) {
            for (element in videoElements) {
                element.attr("width", "100%")
                element.attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        var html = document.toString()
        web_detail_objective.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    /**
     * On each page change, any playing banner video is released and the indicator is updated to be
     * 1-based; page index 2 of three shows "3/3".
     */
    private val mGuidePageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
        }

        override fun onPageSelected(arg0: Int) {
            Jzvd.releaseAllVideos()
            tv_indicator.text = (arg0 + 1).toString()+"/"+ bannerList.size

        }
    }

    fun getMGuidePageChangeListener(): ViewPager.OnPageChangeListener {
        return mGuidePageChangeListener
    }






    /**
     * Uses only the first element of the list. It records the visit, builds the banner and header,
     * and starts location. A logged-out user gets the uncollected icon and the collect prompt,
     * while a logged-in user's state comes from checkCollect. The rights, true-price and teacher
     * requests then go out together.
     */
    override fun getComCourseDetailSuccess(list: List<ComCourseDetailBean>) {

        mData=list[0]

        // Saved to the visit table; getComSchoolListSuccess later adds the distance to this same
        // course row.
        dbhelper.insertOrUpdateCourse(mData,"tb_visit_course")

        setBannerData()
        setTopViewData()
        startLocation()//定位

        if(ToolsUtil.getInstance().getPassport(this).isNullOrEmpty() ){
            img_collect.visibility = View.VISIBLE
            img_collect.setImageResource(R.drawable.icon_collectc_cancel)
            img_collect.tag = R.drawable.icon_collectc_cancel
            showCollectAlert(null)
        }else{
            mPresenter.checkCollect("WhetherCollected",ToolsUtil.getInstance().getPassport(this@ComCourseDetailActivity),"2",mData!!.cp_ename,mData!!.cityename,"${mData?.id}",
                "service",Utility.getIpAddress(),"","")
        }

        mPresenter.getComRights("ComRights", mData?.company_id.toString(), mData!!.cityename )
        mPresenter.getComTruePriceList("TrueFinalPrice", null ,comename, null, null,null,mData?.service_id.toString(), null ,null )
        mPresenter.getComTeacherList("ComTeacherList", null ,comename,productid.toString() ,null,  null)
    }



    /**
     * The response is untyped: an ArrayList means there is no price data, so the section is hidden
     * and the app-wide flag is cleared. Anything else is treated as a ComTruePrice. For example,
     * rec = 7 with seven rows shows "学费数据(7)" and only the first three rows.
     */
    override fun getComTruePriceListSuccess(data: Any) {
        if(data is java.util.ArrayList<*>){
            tv_course_detail_viewprice.visibility = View.GONE
            viwe_detail_price.visibility = View.GONE

            rv_course_detail_viewprice.visibility = View.GONE
            viwe_detail_price.visibility = View.GONE
            BaseApplication.instance.setHasTruePirceList(false)
        }else {
            tv_course_detail_viewprice.visibility = View.VISIBLE
            BaseApplication.instance.setHasTruePirceList(true)
            // The untyped object is serialized back to JSON and parsed into ComTruePrice.
            val jsonObject = JsonParser().parse(Gson().toJson(data)).asJsonObject
            val truePrice = Gson().fromJson<ComTruePrice>(jsonObject, ComTruePrice::class.java)

            mTruePriceList.clear()

            tv_course_detail_viewprice.text = "学费数据(${truePrice.rec})"
            if(truePrice.data.size>3)
            {
                mTruePriceList.addAll(truePrice.data.subList(0,3))
            }else{
                mTruePriceList.addAll(truePrice.data)
            }

            mTruePriceAdapter = ComTruePriceAdapter3( mTruePriceList)
            rv_course_detail_viewprice.adapter = mTruePriceAdapter
            // Rows that need a login open one-key login when tapped.
            mTruePriceAdapter?.setOnCommentLoginClick(object: ComTruePriceAdapter3.OnTruePriceLoginClick {
                override fun loginClick(pos: Int) {
                    OneKeyLogin(activity, OneKeyLoginListener { }).customActLogin(activityComponent)
                }
            })
        }
    }

    /**
     * The user's latest courtesy record for this company, set by checkComRights and handed to
     * MyCourtesyDetailActivity.
     */
    private var myRightsCourtesyBean: MyRightsCourtesyBean?=null
    /**
     * Only the first rights entry is used, and an empty list leaves the rights block hidden.
     */
    override fun getComRightsSuccess(list: List<MyComCourtesyBean>) {
        if( list.size<=0)return

        var comCourtesyBean = list[0]
        val freeCourseList = comCourtesyBean.freelistencourse
        // A non-empty free-listen list shows the rights only if it names this course. An empty
        // list shows them unconditionally. The receive click handler is attached in both cases.
        if(freeCourseList.size>0){
            for(item in freeCourseList){
                if(item.courseid.equals("${mData?.id}")) //当前课程返回的赠送列表中 存在课程赠送时
                {
                    setCurRightsCourtesy(comCourtesyBean)
                    break
                }
            }
        }else {
            setCurRightsCourtesy(comCourtesyBean)
        }
            // A logged-out user is sent to login. Otherwise the tag chooses the action: 0 sends a
            // receive request for the first right's id, 1 opens the detail of the received record,
            // and 2 opens that detail only when a record is present.
            tv_course_rights_receive.setOnClickListener {

                if( ToolsUtil.getInstance().getPassport(this@ComCourseDetailActivity).isNullOrEmpty() ){
                    OneKeyLogin(this@ComCourseDetailActivity, OneKeyLoginListener { }).customActLogin(activityComponent)
                }else{
                    when(tv_course_rights_receive.tag as Int){
                        0->{
                            showProgressDialog2("正在领取,请稍后", false)
                            val map = HashMap<String, Any>()
                            map.put("url", "{https://m.edu-portal.example/jn/edu/" +this.comename  + "/}")
                            map.put("passport",ToolsUtil.getInstance().getPassport(this@ComCourseDetailActivity))
                            map.put("userMobile", ToolsUtil.getInstance().getUser().mobilephone)
                            map.put("rightId",  list[0].id)
                            map.put("webId", ToolsUtil.getInstance().uniqueWebID)
                            mPresenter.getReceiveUseCourtesy("https://m.edu-portal.example/jn/edu/" +this.comename  + "/",
                                ToolsUtil.getInstance().getPassport(this@ComCourseDetailActivity),
                                ToolsUtil.getInstance().getUser().mobilephone,list[0].id.toInt(),
                                ToolsUtil.getInstance().uniqueWebID
                            )
                        }
                        1->{//已领取，查看详情
                            startActivity(Intent(this@ComCourseDetailActivity,MyCourtesyDetailActivity::class.java).putExtra("RightsCourtesyBean", myRightsCourtesyBean))
                        }
                        2->{//已使用
                            if( myRightsCourtesyBean != null){
                                startActivity(Intent(this@ComCourseDetailActivity,MyCourtesyDetailActivity::class.java).putExtra("RightsCourtesyBean", myRightsCourtesyBean))
                            }

                        }
                    }

                }
            }
    }

    /**
     * Joins the non-empty gift texts with " | "; for example, gift1 "A", an empty gift2 and gift3
     * "C" give "A | C". With no gifts, the item text is hidden. Then the user's own courtesy list
     * is loaded to set the button state.
     */
    private fun setCurRightsCourtesy(myComCourtesyBean: MyComCourtesyBean){

        linear_course_detail_rights.visibility = View.VISIBLE
        val rightsBuilder = StringBuilder()
        if(!TextUtils.isEmpty(myComCourtesyBean.gift1) ){
            if (rightsBuilder.isNotEmpty()) {
                rightsBuilder.append(" | ")
            }
            rightsBuilder.append(myComCourtesyBean.gift1)
        }
        if(!TextUtils.isEmpty(myComCourtesyBean.gift2) ){
            if (rightsBuilder.isNotEmpty()) {
                rightsBuilder.append(" | ")
            }
            rightsBuilder.append(myComCourtesyBean.gift2)
        }
        if(!TextUtils.isEmpty(myComCourtesyBean.gift3) ){
            if (rightsBuilder.isNotEmpty()) {
                rightsBuilder.append(" | ")
            }
            rightsBuilder.append(myComCourtesyBean.gift3)
        }

        if(rightsBuilder.isNotEmpty()){
            tv_course_rights_item.text = rightsBuilder.toString()
        }else{
            tv_course_rights_item.visibility = View.GONE
        }

        getMyUserCourtesyList()

    }


    // 如果用户已登录：获取用户的赠送列表
    private fun getMyUserCourtesyList() {
        // When logged out, the button appears at once with tag 0. When logged in, it appears only
        // after the list request succeeds or fails.
        if(!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(this))){
            showProgressDialog2("正在加载", false)
            mPresenter.getUserCourtesyList(ToolsUtil.getInstance().getLoginExistPassport(this), 0)
        }else{
            tv_course_rights_receive.visibility = View.VISIBLE

        }


    }

    /**
     * Keeps only the records whose company id matches this course's company. When more than one is
     * left, they are sorted so the one with the latest receive-valid time comes first, and only
     * that record is checked.
     */
    override fun getUserCourtesyListSuccess(list: List<MyRightsCourtesyBean>) {
        dismissProgressDialog2()
        if(list.size>0){
            val courtesyArray = LinkedList<MyRightsCourtesyBean>()
            for(item in list){
                if(item.comId.equals("${mData?.company_id}")){
                    courtesyArray.add(item)
                }
            }
            if(courtesyArray.size>0){
                if(courtesyArray.size>1){
                    // 领取有效期最晚的排在最前
                    Collections.sort(courtesyArray, object : Comparator<MyRightsCourtesyBean> {
                        override fun compare(o1: MyRightsCourtesyBean, o2: MyRightsCourtesyBean): Int {
                            return Utility.getStringToMills(o2.receivevalidTime)
                                .compareTo(Utility.getStringToMills(o1.receivevalidTime))
                        }
                    })
                }
                checkComRights(courtesyArray[0]) //查看是已领取、待领取还是已使用状态
            }
        }
        // The button is shown after any response, including one with no matching record.
        tv_course_rights_receive.visibility = View.VISIBLE
    }

    /**
     * Fills the gift fields from the giftContent JSON; a parse failure is logged and the state is
     * still computed. A confirmed record means used (button state 2). A record past its valid time
     * gets outDateStatus 2 but button state 0, so it can be received again. A valid record gets
     * outDateStatus 1 when three days or less remain, otherwise 0, and button state 1.
     */
    private fun checkComRights( courtesyBean: MyRightsCourtesyBean) {
        try {
            val jsonO = JSONObject(courtesyBean.giftContent)
            if(jsonO.has("SupportFreeListen") ) { //旁听特权
                courtesyBean.supportFreeListen = jsonO.getBoolean("SupportFreeListen")
            }
            if(jsonO.has("Gift1") ) { //课程赠送
                courtesyBean.gift1=jsonO.getString("Gift1")
            }
            if(jsonO.has("Gift2") ) {
                courtesyBean.gift2=jsonO.getString("Gift2")
            }
            if(jsonO.has("Gift3") ) {
                courtesyBean.gift3=jsonO.getString("Gift3")
            }
            if(jsonO.has("ReceiveValidDays") ) { //领取赠送后的有效天数
                courtesyBean.receiveValidDays=jsonO.getInt("ReceiveValidDays")
            }

        }catch (e: Exception){
            e.printStackTrace()
        }

        if(courtesyBean.isConfirm){
            //已使用
            courtesyBean.outDateStatus=2
            setReceiveRightsState(2)
        }else{
            val curTime = System.currentTimeMillis()
            val vaildTime = Utility.getStringToMills(courtesyBean.receivevalidTime)
            if( curTime > vaildTime){
                //过期的课程
                courtesyBean.outDateStatus = 2
                setReceiveRightsState(0)
            }else{
                // 3*24*3600*1000 is 259,200,000 ms, which fits in an Int before the comparison
                // with the Long difference. Two days left, 172,800,000 ms, counts as near expiry.
                if( vaildTime-curTime <= 3*24*3600*1000   ) { //距离领取有效期截止不足3天
                    courtesyBean.outDateStatus = 1
                }else{
                    courtesyBean.outDateStatus = 0
                }
                setReceiveRightsState(1)
            }
        }
        myRightsCourtesyBean = courtesyBean
    }

    override fun getUserCourtesyListFail() {
        dismissProgressDialog2()

        tv_course_rights_receive.visibility = View.VISIBLE
    }

    //点击免费领取，领取成功的回调
    override fun getReceiveUseCourtesySuccess(result: String) {
        // The button is marked received before the list is fetched again, so checkComRights can
        // store the new record for the detail screen.
        dismissProgressDialog2()
        setReceiveRightsState(1)
        showReceiveRightsDialog(result)
        mPresenter.getUserCourtesyList(ToolsUtil.getInstance().getLoginExistPassport(this), 0)
    }

    override fun getReceiveUseCourtesyFail() {
        dismissProgressDialog2()

    }
    //设置课程赠送的领取状态，0未领取，1已领取，2已使用
    fun setReceiveRightsState(tagType: Int){
        if( tagType == 1){//已领取
            tv_course_rights_receive.tag = 1
            tv_course_rights_receive.text = "已领取，去使用"
        }else if(tagType == 2){//已使用
            tv_course_rights_receive.tag = 2
            tv_course_rights_receive.text = "已使用"
        }else{
            tv_course_rights_receive.tag = 0
            tv_course_rights_receive.text = "免费领取"
        }
    }



    /**
     * Only a true status reverts the icon and tag; collectUnicode keeps its old value.
     */
    override fun cancelCollectSuccess(collectResult: CollectResult) {
        dismissProgressDialog2()
        if(collectResult.status){
            img_collect.setImageResource(R.drawable.icon_collectc_cancel)
            img_collect.tag = R.drawable.icon_collectc_cancel
            callCollectAlertDialog(relative_detail_top, false, null)
        }
    }

    override fun addCollectSuccess(collectResult: CollectResult) {
        dismissProgressDialog2()
        if(!collectResult.status){
            showToast("收藏失败",Gravity.CENTER)
            return
        }
        // This id is what the cancel request needs later.
        collectUnicode = collectResult.extra

        img_collect.setImageResource(R.drawable.icon_collectc)
        img_collect.tag = R.drawable.icon_collectc
      callCollectAlertDialog(relative_detail_top, true,object: OnDialogClickListener {
          override fun onDialogClick() {
              val intent = Intent(this@ComCourseDetailActivity, CollectRecordActivity::class.java)
              // Tab type 1 of the collect records screen.
              intent.putExtra("collect_frag_type",1)//课程
              startActivity(intent)
          }
      })
    }

    override fun addCollectFail() {
        dismissProgressDialog2()
        showToast("收藏失败",Gravity.CENTER)
    }

    override fun checkCollectSuccess(collectResult: CollectResult) {
        dismissProgressDialog2()
        img_collect.visibility = View.VISIBLE
        // A non-null extra means the course is already collected, and it carries the record id.
        if(collectResult.extra!=null){
            collectUnicode =  collectResult.extra
             img_collect.setImageResource(R.drawable.icon_collectc)
             img_collect.tag = R.drawable.icon_collectc
        }else {
             img_collect.setImageResource(R.drawable.icon_collectc_cancel)
             img_collect.tag = R.drawable.icon_collectc_cancel
            showCollectAlert(null)
        }
    }


    override fun collectFail() {
        dismissProgressDialog2()
    }
    private var num_pj = 0
    /**
     * Stores the company app-wide, so onCreate skips the fetch the next time the same ename is
     * opened.
     */
    override fun getComDetailSuccess(data: ComDetailBean) {
       BaseApplication.instance.companyBean=data
        num_pj = data.num_pj
        tv_comment.text = "学员评价(${num_pj})"
    }

    /**
     * Starts the countdown at the current count.
     */
    override fun getCodeSuccess() {
        timeHandler.post(runnable)
    }

    override fun getCodeFail() {
        mGetCodeTv?.isEnabled=true
        mGetCodeTv?.setTextColor(resources.getColor(R.color.yellow_ff6))
    }

    override fun receiveCouponSuccess() {
        mOkBtn?.stopAnim()
        mEdtContentLayout?.visibility = View.GONE
        mSuccessLayout?.visibility = View.VISIBLE

    }




    /**
     * From Android M on, location permissions are granted at runtime, so a missing grant leads to
     * a request instead of starting the client; below M, the client starts directly.
     */
    private fun startLocation(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(PermissionUtils.isGranted(*PERMISSIONS_LOCATION)){
                initLocation()
            }else{
                locationTag = true
                PermissionUtils.permission(*PERMISSIONS_LOCATION).callback(this).request()
            }
        } else {
            initLocation()
        }
    }

    /**
     * Each call creates a new client and registers the same listener. Coordinates come back as
     * bd09ll, the type that the school map_x and map_y values are plotted in.
     */
    private fun initLocation() {
        mLocClient = LocationClient(activity)
        //注册监听函数
        mLocClient?.registerLocationListener(myListener)

        var option = LocationClientOption()


        option.isOpenGps = true

        // 设置返回的定位结果坐标系
        option.setCoorType("bd09ll")
        // 设置发起定位请求的间隔，单位ms
        option.setScanSpan(1000)
        option.setAddrType("all")
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.isNeedLocationDescribe = true
        mLocClient?.setLocOption(option)
        mLocClient?.start()
    }



    override fun getComSchoolListSuccess(list: List<ComSchoolListBean>) {
        if (!list.isNullOrEmpty() && list.isNotEmpty()) {
            tv_nearschool.text =  list[0].pointname.toString()
            // The layout exists only after the text is laid out, so the ellipsis check is posted.
            // If the last line is cut off, 8 dp of top and right padding is added.
            tv_nearschool.post(Runnable {
                val layout = tv_nearschool?.getLayout()
                if (layout != null) {
                    val lines = layout.lineCount
                    if (lines > 0)
                        // Check the last line and see if it is ellipsized
                        if (layout.getEllipsisCount(lines - 1) > 0) {
                            tv_nearschool.setPadding(0, ConvertUtils.dp2px(8f),ConvertUtils.dp2px(8f),0)
                        }
                }
            })


            dbhelper.updateTbCourseDistance("${mData?.id}",list[0].minlength)

            // minlength is in kilometres. Below 1 it is shown in rounded metres, so 0.4567 gives
            // "距您457m｜"; from 1 up it is printed as it is, so 2.3 gives "距您2.3km｜".
            if(list[0].minlength<1){
                tv_distance.text =  "距您${((list[0].minlength) * 1000).roundToInt()}m｜"
            }else{
                tv_distance.text =  "距您${list[0].minlength}km｜"
            }

            // Schools replace any earlier list. Every other use of mSchoolList reads index 0,
            // the nearest school.
            mSchoolList.clear()
            // Old markers are cleared before the new ones are drawn, matching the replaced list.
            bmapView_school.map.clear()
            mSchoolList.addAll(list)
            addMarker()
            mTargetPt = LatLng(list[0].map_y, list[0].map_x)

            // Receives route durations in seconds in arg1, tagged by what: 1 for transit, 2 for
            // driving, 3 for riding. handleMessage runs on the looper of the thread that created
            // it.
            val mHandler: Handler = object : Handler() {
                override fun handleMessage(mes: Message) {
                    super.handleMessage(mes)
                    if (1 == mes.what) {
                        tv_routeplan_transit.text = "公交${Utility.secToTime(mes.arg1)}"
                    }

                    if (2 == mes.what) {
                        tv_routeplan_driving.text = "驾车${Utility.secToTime(mes.arg1)}"
                    }

                    if (3 == mes.what) {
                        tv_routeplan_riding.text = "骑行${Utility.secToTime(mes.arg1)}"
                    }
                }
            }


            // Without a fix, the route queries start from "0","0".
            val mCurPt1: String = if(mCurPt ==null) "0" else mCurPt?.latitude.toString()
            val mCurPt2:String = if(mCurPt ==null) "0" else mCurPt?.longitude.toString()



            // Three route queries from the current point to the nearest school, each tagged with
            // the what value that mHandler switches on.
            DownloadUtil.directionlite_transit(mHandler, 1, mCurPt1, mCurPt2, list[0].map_y.toString(), list[0].map_x.toString())
            DownloadUtil.directionlite_driving(mHandler, 2, mCurPt1, mCurPt2, list[0].map_y.toString(), list[0].map_x.toString())
            DownloadUtil.directionlite_riding(mHandler, 3, mCurPt1, mCurPt2, list[0].map_y.toString(), list[0].map_x.toString())
        }

    }

    /**
     * Teachers are appended to mTeacherList, and a tap opens that teacher's detail.
     */
    override fun getComTeacherListSuccess(list: List<ComTeacherListBean>) {
        if(list.size<=0){
            divider_teacher.visibility = View.GONE
            tv_teacher.visibility = View.GONE
        }else{
           tv_teacher.text = "授课老师(${list.size})"
           mTeacherList.addAll(list)
            mTeacherAdapter = ComDetailTeacherAdapter( mTeacherList)
           rv_teacher.adapter = mTeacherAdapter
           mTeacherAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
               override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                   startToTeacherDetail(position)
               }
           })
        }
       // Sent whether or not any teachers came back, so the chain always goes on to the
       // evaluations.
       mPresenter.getAuthenticEvaluate("AuthenticEvaluate", comename, null, null, null, null, null,mData?.service_id.toString(), null, null,5,0)
    }

    /**
     * The check parses as (size ?: 0) <= 0, so both a null and an empty list show the empty
     * placeholder. Otherwise the heading shows the size of this response, which replaces the count
     * set from num_pj.
     */
    override fun getAuthenticEvaluateSuccess(list: List<ComCommentListBean>?) {

       if(list?.size?:0<=0){
           tv_comment.text = "学员评价"
           ftv_comment_next.visibility = View.INVISIBLE
           layout_comment_null.visibility = View.VISIBLE
           rv_stucomment.visibility = View.GONE
           layout_tocomment.visibility = View.GONE
       }else{

           layout_comment_null.visibility = View.GONE
           rv_stucomment.visibility = View.VISIBLE
           tv_comment.text = "学员评价(${list!!.size})"
            mCommentList.addAll(list)
            mCommentAdapter = ComCommentAdapter(mCommentList)
           rv_stucomment.adapter = mCommentAdapter
           mCommentAdapter?.setOnCommentLoginClick(object : ComCommentAdapter.OnCommentLoginClick {
               override fun loginClick(pos: Int) {
                   OneKeyLogin(activity, OneKeyLoginListener { }).customActLogin(activityComponent)
               }
           })
           // Opens the subject detail on tab type 4.
           layout_stucomment.setOnClickListener {
               startToSubjectDetail(4,
                   getVideoCompanyInfo(),
                   getSubject_menu_list(),
                   subject_list,
                   sb
               )

           }
       }

        // Requested after every evaluation response, so related courses load even when there are
        // no evaluations.
        comename?.let { mPresenter.getComCourseList("ComCourseList", it,null,
            null,null,null,null,null) }
    }
    @Subscribe
    fun updateLoginSuccess(eventMessage: EventMessage) {
        // Code 6 follows a login. The adapters redraw their login-gated rows, and the collect
        // state is checked again with the new passport once mData has loaded; before that, the
        // detail's success handler checks it.
        if (eventMessage.code == 6) {
            mCommentAdapter?.notifyDataSetChanged()
            mTruePriceAdapter?.notifyDataSetChanged()
            if (mData != null) mPresenter.checkCollect("WhetherCollected",ToolsUtil.getInstance().getPassport(this@ComCourseDetailActivity),"2",mData!!.cp_ename,mData!!.cityename,"${mData?.id}",
                "service",Utility.getIpAddress(),"","")
        }
    }


    /**
     * An empty list hides the section and returns before the friends-viewed request. Otherwise up
     * to three courses are kept and the current product is skipped; ids [12, 5, 7, 9, 3] with
     * productid 12 keep 5, 7 and 9. A tap opens another instance of this screen for that course.
     */
    override fun getComCourseListSuccess(list: List<ComCourseListBean>) {

        if(list.size<=0){
            tv_related_course.visibility = View.GONE
            rv_course.visibility = View.GONE
            return
        }
        var count = 0
        for(courseitem in list) {
            if(count ==3) break
            if(Integer.valueOf(productid)==courseitem.id)continue
            count+=1
            mCourseList.add(courseitem)

        }
        mCourseAdapter = ComCourseAdapter(mCourseList)
        //为recyclerview设置适配器
        rv_course.adapter = mCourseAdapter

        mCourseAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val intent = Intent(this@ComCourseDetailActivity, ComCourseDetailActivity::class.java)
                intent.putExtra("productid", mCourseList[position].id)
                intent.putExtra("comename",comename)
                startActivity(intent)
            }
        })


        mPresenter.getClassCourses("ClassCourses",null,comename, mData?.cityename ,null ,  mData?.service_id.toString(),10,0)
    }

    /**
     * A tap on a friends-viewed item opens a new instance of this screen for that course, with the
     * same company ename.
     */
    override fun getClassCoursesSuccess(list: List<ComClassCourseBean>) {

        if(list.size<=0){
            tv_friendlook.visibility = View.GONE
            rv_viewed.visibility = View.GONE
        }else{
            mFriendlookList.addAll(list)
            mFriendlookAdapter = ComCourseFriendlookAdapter(mFriendlookList,ScreenUtils.getScreenWidth())
            rv_viewed.adapter = mFriendlookAdapter
            mFriendlookAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    val intent = Intent(this@ComCourseDetailActivity, ComCourseDetailActivity::class.java)
                    intent.putExtra("productid", mFriendlookList[position].id)
                    intent.putExtra("comename",comename)
                    startActivity(intent)
                }
            })
        }

    }

    /**
     * 定位权限申请成功的回调
     */
    override fun onGranted() {
        super.onGranted()

    }

    /**
     * 拒绝权限申请的回调
     */
    override fun onDenied() {
    }

}
