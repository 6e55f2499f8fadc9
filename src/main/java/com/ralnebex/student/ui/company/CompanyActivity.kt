package com.ralnebex.student.ui.company

import android.Manifest.permission
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.ComCourseGridAdapter
import com.ralnebex.student.adapter.ComRightsAdapter
import com.ralnebex.student.adapter.CompanyVideoListAdapter
import com.ralnebex.student.adapter.FavourActAdapter
import com.ralnebex.student.bean.ComCourseDataCompare
import com.ralnebex.student.db.VisitComDBHelper
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.mvp.ComAcListBean
import com.ralnebex.student.mvp.ComCommentListBean
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.ComKnowledgeListBean
import com.ralnebex.student.mvp.ComListBean2
import com.ralnebex.student.mvp.ComNewsListBean
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.mvp.ComTruePriceListBean
import com.ralnebex.student.mvp.CompanyContract
import com.ralnebex.student.mvp.CompanyPresenter
import com.ralnebex.student.mvp.MyComCourtesyBean
import com.ralnebex.student.mvp.MyRightsCourtesyBean
import com.ralnebex.student.mvp.PhotoImg
import com.ralnebex.student.mvp.Product
import com.ralnebex.student.mvp.RankItem
import com.ralnebex.student.view.LoadingButton

import java.util.ArrayList
import java.util.LinkedList

import org.greenrobot.eventbus.EventBus

class CompanyActivity : BaseInjectActivity<CompanyPresenter>(),
    CompanyContract.View, PermissionUtils.SimpleCallback, OnVideoClickListener {

    private var bitmap: BitmapDescriptor? = null
    private var companyVideoAdapter: CompanyVideoListAdapter? = null
    private var coordinate: String? = null
    private var couponsPop: PopupWindow? = null
    private var curLocation: BDLocation? = null
    private var lastClickTime = 0L
    private var locationTag = false
    private val PERMISSIONS_CALL = arrayOf(permission.CALL_PHONE)
    private val PERMISSIONS_LOCATION = arrayOf(
        permission.ACCESS_NETWORK_STATE,
        permission.INTERNET,
        permission.ACCESS_COARSE_LOCATION,
        permission.ACCESS_FINE_LOCATION,
    )
    private var companyID: String? = null
    private var rankClassename: String? = null
    private var rankAreaename: String? = null
    private var rankItem: RankItem? = null
    /**
     * Lazy, so the extra is read on first use inside onCreate and not while the activity is being
     * constructed. It is null when the extra is absent.
     */
    private val comename: String? by lazy { intent.getStringExtra("comename") }
    private var mTabList = ArrayList<ComTabBean>()
    private var mSubjectMenuList = ArrayList<ComTabBean>()
    private var mSubjectList = ArrayList<ComTabBean>()
    /**
     * Property initializers run in declaration order, so mTabList is already assigned here. The
     * adapter is built from that list object.
     */
    private val mTabAdapter = ComTabAdapter(mTabList)
    private var mPhotoList = ArrayList<PhotoImg>()
    private var mPhotoList1 = ArrayList<PhotoImg>()
    private var mAcHotSubOriList = ArrayList<ComAcListBean>()
    private var mAcSubFavourOriList = ArrayList<ComAcListBean>()
    private var mAcOriList = ArrayList<ComAcListBean>()
    private var mAcRawList = ArrayList<ComAcListBean>()
    private var mAcList = ArrayList<ComAcListBean>()
    private var mAcAllList = ArrayList<ComAcListBean>()
    private var mAcAllList_hot = ArrayList<ComAcListBean>()
    /**
     * Seconds left in the resend countdown. The runnable restores it to 60 whenever the countdown
     * ends.
     */
    private var count = 60
    private val timeHandler = Handler()

    // Counts down the resend delay of the verification code button
    internal var runnable: Runnable = object : Runnable {
        // Each run either ticks once and re-posts itself one second later, or stops. From count 60
        // that is 60 ticks and then one restoring run, so the button comes back about 60 seconds
        // after the first run.
        override fun run() {
            // At zero it drops any pending post, restores the label, colour and enabled state, and
            // puts count back to 60 so the next countdown starts in full.
            if (count == 0) {
                timeHandler.removeCallbacks(this)
                mGetCodeTv?.text = "获取验证码"
                mGetCodeTv?.isEnabled = true
                mGetCodeTv?.setTextColor(resources.getColor(R.color.blue_1a))
                count = 60
            } else {
                // Decrements before showing, so the first label reads 59 and the last one reads 0.
                count--
                mGetCodeTv?.text = count.toString() + "秒重新发送"
                timeHandler.postDelayed(this, 1000L)
            }
        }
    }
    private var mPhotoAdapter: ComPhotoAdapter? = null
    private var mAcAdapter: ComAcAdapter? = null
    private var mCourseAdapter: ComCourseGridAdapter? = null
    private var mCourseTabAdapter: ComCourseTabAdapter? = null
    private var mComRightsAdapter: ComRightsAdapter? = null
    private var mFavourAdapter: FavourActAdapter? = null
    private var mFriendLookComAdapter: ComFriendLookAdapter? = null
    private var mNewsAdapter: ComNewsAdapter? = null
    private var mTeacherAdapter: ComTeacherAdapter? = null
    private var mSchoolAdapter: ComSchoolAdapter? = null
    private var mBaiduMap: BaiduMap? = null
    private var mLocClient: LocationClient? = null
    private var mData: ComDetailBean? = null
    private var mCodeEdt: EditText? = null
    private var mPhoneEdt: EditText? = null
    private var mGetCodeTv: TextView? = null
    private var mSelectCourseTv: TextView? = null
    private var mOkBtn: LoadingButton? = null
    private var mEdtContentLayout: LinearLayout? = null
    private var mSuccessLayout: LinearLayout? = null
    private var mPopupView: View? = null
    private var mSelectAcCourseid: Int? = null
    private var mSelectAcId: Int? = null
    private var mSelectPoint: LatLng? = null
    private var mIsWhiteBgTitle = false
    private var myRightsCourtesyBean: MyRightsCourtesyBean? = null
    private var progress: ProgressBar? = null
    private var text: TextView? = null
    private var text1: TextView? = null
    private var webHeight = 0
    private var whiteBgFlag = false
    private val mAcCourseList = ArrayList<Product>()
    private var mCourseList = ArrayList<ComCourseListBean>()
    private var mCurCourseList = ArrayList<ComCourseListBean>()
    private var mRightsList = ArrayList<MyComCourtesyBean>()
    private var mTeacherList = ArrayList<ComTeacherListBean>()
    private var mSchoolList = ArrayList<ComSchoolListBean>()
    private var mSchoolAllList = ArrayList<ComSchoolListBean>()
    private var myListener = MyLocationListenner()
    private var mTargetLat = 36.645894
    private var mTargetLon = 117.042425
    private var mCommentList = ArrayList<ComCommentListBean>()
    private var mCommentAdapter: ComCommentAdapter? = null
    private var mTruePriceList = ArrayList<ComTruePriceListBean>()
    private var mKnowledgeList = ArrayList<ComKnowledgeListBean>()
    private var mNewsList = ArrayList<ComNewsListBean>()
    private var mTruePriceAdapter: ComTruePriceAdapter? = null
    private var mKnowledgeAdapter: ComKnowledgeAdapter? = null
    private val dbhelper: VisitComDBHelper = VisitComDBHelper(this)
    private var mFriendLookComList = ArrayList<ComListBean2>()
    var childViews: MutableList<View> = LinkedList()
    var collectUnicode: String? = ""
    /**
     * 113 dp in pixels, fixed once at construction. At a density of 3.0 this is 339 px.
     */
    private val m113px = ConvertUtils.dp2px(113F)
    private val TAB_KNOWLEDGE_STR = "知识库"
    private val TAB_NEWS_STR = "机构资讯"
    private var mGroupList = ArrayList<ComCourseDataCompare>()
    private var mAllList = ArrayList<ComCourseListBean>()
    private var arryCountList = ArrayList<String>()
    var nestedScrollViewTop = 0
    var mSelectTabFlag = false

    override fun initInject() {
        this.activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_company_pk).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_receive_rights).visibility = View.GONE
        findViewById<FrameLayout>(R.id.frame_com_near_school).visibility = View.GONE
        setReceiveRightsState(0)
        mBaiduMap = findViewById<MapView>(R.id.bmapView_school).map
        ImmersionBar.with(this)
            .statusBarAlpha(1F)
            .statusBarDarkFont(false, 1F)
            .init()
        EventBus.getDefault().register(this)
        mCourseAdapter = ComCourseGridAdapter(mCurCourseList)
        findViewById<RecyclerView>(R.id.rv_course).adapter = mCourseAdapter
        // Both rank names must be read before the rank request below, which passes them through
        // even when they are null.
        if (intent.hasExtra("rankClassename")) {
            rankClassename = intent.getStringExtra("rankClassename")
            Log.e("类别英文名", rankClassename + "")
        }
        if (intent.hasExtra("rankAreaename")) {
            rankAreaename = intent.getStringExtra("rankAreaename")
        }
        if (intent.hasExtra("companyUqId")) {
            companyID = intent.getStringExtra("companyUqId")
            Log.e("当前课程的id", companyID + "")
        }
        if (intent.hasExtra("rankItem")) {
            // The extra must hold a RankItem. If it is present but null or of another type, the
            // cast throws.
            rankItem = intent.getSerializableExtra("rankItem") as RankItem
            setRankView()
        } else {
            // With no rankItem extra, the rank is requested instead. When comename is null,
            // neither this request nor the detail request is made.
            comename?.apply {
                mPresenter.getOrganizationRank("OrganizationRank", this, rankClassename, rankAreaename)
            }
        }
        showTabbarAnimation()
        comename?.apply {
            mPresenter.getComDetail("ComDetail", this)
        }
        updatePkCount()
        mPresenter.getComTruePriceList("TrueFinalPrice", null, comename, null, null, null, null, null,
            null)
        // Keeps only the last segment of the short class name, so ".ui.company.CompanyActivity"
        // becomes "CompanyActivity". If there is no dot, lastIndexOf gives -1 and the whole name
        // is kept.
        val pagecode = componentName.shortClassName.substring(
            componentName.shortClassName.lastIndexOf(".") + 1
        )
        // A null comename is concatenated as the text "null", for example
        // "CompanyActivity?comename=null".
        setUserAccess1(pagecode + "?comename=" + comename)
        // 配置科目列表
        mCourseTabAdapter = ComCourseTabAdapter(mGroupList, 0)
        findViewById<RecyclerView>(R.id.rv_course_label).adapter = mCourseTabAdapter
        setTopTabView()
        initListener()
    }


    fun onCompanyPkClick(view: View) {
        // mData must already be set, or the non-null assertion throws when this is tapped.
        onCompanyPk(mData!!, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return refreshes anything. The two request codes are checked
        // independently, and since they differ at most one branch runs.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            updatePkCount()
        }
        if (requestCode == 1110 && resultCode == Activity.RESULT_OK) {
            locMainSubject()
        }
    }
}
