/*
 * Shows a paged list of courses that the user narrows by subject tab, region or business circle,
 * distance radius, sort order, class tag and search keywords. Each filter control writes into
 * shared fields such as classename1, qu, length, order, classTag, keywords and coordinate, resets
 * page to 1 and calls getCourseList, which folds those fields into one presenter request.
 * Presenter callbacks refill the lists that the adapters hold, and the course list is cleared
 * whenever page is 1. The first course fetch is made after location finishes, either on a location
 * fix or on permission denial, together with the region list request. While the screen is resumed
 * a 30-second countdown runs, and once it completes, pressing back records the current class in
 * the viewing history.
 */
package com.ralnebex.student.ui.home

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.R
import com.ralnebex.student.bean.VisitComHisBean
import com.ralnebex.student.db.VisitComDBHelper
import com.ralnebex.student.mvp.ClassParaBean
import com.ralnebex.student.mvp.ClassesBean
import com.ralnebex.student.mvp.ComContract
import com.ralnebex.student.mvp.ComListBean2
import com.ralnebex.student.mvp.ComPresenter
import com.ralnebex.student.mvp.CourseData
import com.ralnebex.student.mvp.CourseItem1
import com.ralnebex.student.mvp.FeatureBean
import com.ralnebex.student.mvp.InterestBean
import com.ralnebex.student.mvp.RegionBean
import com.ralnebex.student.mvp.SubjectBean
import com.ralnebex.student.mvp.VirtualGroupBean
import com.ralnebex.student.ui.company.ClassAdapter
import com.ralnebex.student.ui.company.ClassTagAdapter
import com.ralnebex.student.ui.company.ComCourseDetailActivity
import com.ralnebex.student.ui.company.RegionAdapter
import com.ralnebex.student.ui.company.RegionAdapter2
import com.ralnebex.student.utils.EventBusUtil
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.kazy.fontdrawable.FontDrawable

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.home_activity_courselist.*

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the presenter's view, as the permission callback for the location request, and as the
 * Observer that receives the countdown ticks started in onResume.
 */
class CourseListActivity : BaseInjectActivity<ComPresenter>(),
    ComContract.View,
    PermissionUtils.SimpleCallback, Observer<Any> {
    /**
     * Hands the result to the interface's default implementation, so this screen does nothing with
     * these lists itself.
     */
    override fun getComLists2Success(list: List<ComListBean2>) {
        super<ComContract.View>.getComLists2Success(list)
    }
    override fun getFeatureLabelsSuccess(list: List<FeatureBean>) {
        super<ComContract.View>.getFeatureLabelsSuccess(list)
    }
    /**
     * Countdown values arrive as Any. They are cast to Number and passed to the Long overload, so
     * any value that is not a Number would throw here.
     */
    override fun onNext(t: Any) {
        onNext((t as Number).toLong())
    }
    /**
     * mPresenter is filled in by this injection, and no presenter call can work before it has run.
     */
    override fun initInject() {
        this.activityComponent.inject(this)
    }

    override fun getLayout(): Int {
        return R.layout.home_activity_courselist
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * Search text passed in by the intent. When it is non-null the header switches to the result
     * view, and the location callback leaves coordinate unchanged. Changing the subject tab clears
     * it.
     */
    var keywords: String? =null
    var classPop: PopupWindow? = null
    var distancePop: PopupWindow? =null
    var orderPop: PopupWindow?=null
    var mPopupView: View?=null
    /**
     * null means smart sort and 1 means distance first. The value is sent as-is in every course
     * request.
     */
    var order:Int?=null
    /**
     * Search radius in metres, taken from the fixed nearby entries: 500, 1000, 2000 or 5000, or
     * 3000 for the smart-range entry. It is null when no radius applies.
     */
    var length:Long ?= null
    /**
     * Built as "latitude_longitude", for example "31.2_121.4", and sent with each course request.
     */
    var coordinate:String?=null
    /**
     * ename of the chosen region or business circle. getCourseList prefixes it with "qu_".
     */
    var qu:String?=null
    var classTag:String?=null
    var parameterename:String?=null
    private lateinit var dbhelper: VisitComDBHelper
    private var savehisBean: VisitComHisBean?=null
    /**
     * Becomes true only when the countdown completes. onKeyDown checks it before saving history.
     */
    private var mNeedSaveHis = false
    var cityename:String?=null

    var mAdapter: CourseListAdapter? = null
    var mEmptyV: View?=null
    private var tv_join:TextView?=null
    private var tv_home:TextView?=null
    /**
     * Set to true by the first location fix and to false on permission denial.
     * getRegionListSuccess offers the "fujin" region only while it is true.
     */
    private var mLocationAllow = false

    var pressDrawable: FontDrawable? = null
    var normalDrawable: FontDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // keywords must be read before setSearchView, which picks the header layout from it.
        keywords = intent.getStringExtra("keywords")
        val tv_search2 = findViewById<TextView>(R.id.tv_search2)
        tv_search2.text = "请输入课程名称"

        setSearchView()

        // Both arrow drawables must exist before initRbtnView runs, because the buttons receive
        // normalDrawable there and a null drawable would show no arrow.
        pressDrawable = FontDrawable.Builder(this, '\ue686',
            "font/iconfont.ttf").setSizeDp(8).setColor(resources.getColor(R.color.gray_d9)).build()
        normalDrawable = FontDrawable.Builder(this, '\ue687',
            "font/iconfont.ttf").setSizeDp(8).setColor(resources.getColor(R.color.gray_d9)).build()

        // The adapter keeps a reference to mCourseList, so every later change clears or appends to
        // this same list and then notifies the adapter.
        mAdapter = CourseListAdapter(mCourseList, ScreenUtils.getScreenWidth())
        rv_courselist.adapter = mAdapter

        // The empty view is inflated without a parent. It is attached only when a response leaves
        // the list empty.
        mEmptyV = context?.let {
            (it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.emptyview_courselist, null)
        }
        tv_home = mEmptyV?.findViewById(R.id.tv_home)
        tv_join = mEmptyV?.findViewById(R.id.tv_join)

        // mSubList is read lazily from the "mSubList" intent extra. The cast fails if the extra is
        // missing.
        mSubAdapter = HomeSubAdapter(mSubList)
        rv_subject.adapter = mSubAdapter

        initRbtnView()
        
        initListener()

        // Order matters: setClassesValue decides classename1, getClassParaFromClassList builds the
        // tag list for that class, and setClassTagView then binds a new adapter to that list.
        setClassesValue()
        getClassParaFromClassList(classename1)
        setClassTagView()

        cityename = mPreference.cityename
        // No course request is made directly here. The first one comes from the location callback,
        // onGranted or onDenied.
        startLocation()
        setUserAccess1("ComListActivity?cityename=" + mPreference.cityename + "&classename=" + classename1
                + "&keywords=" + keywords)
    }

    /*
    * 初始化筛选按钮
    * */
    private fun initRbtnView(){
        // All three filter buttons start with the closed-arrow icon. Their click handlers switch
        // to pressDrawable, and the popups' dismiss listeners switch back.
        val rbtn_distance = findViewById<RadioButton>(R.id.rbtn_distance)
        rbtn_distance.setCompoundDrawablesWithIntrinsicBounds(null,null, normalDrawable, null)
        val rbtn_order = findViewById<RadioButton>(R.id.rbtn_order)
        rbtn_order.setCompoundDrawablesWithIntrinsicBounds(null,null,normalDrawable,null)

        val rbtn_filter = findViewById<RadioButton>(R.id.rbtn_filter)
        rbtn_filter.setCompoundDrawablesWithIntrinsicBounds(null,null,normalDrawable,null)
    }

    /**
     * Subject tabs passed in by the caller. getUserSubjectSuccess later clears and refills this
     * same list.
     */
    val mSubList: ArrayList<InterestBean> by lazy {
        intent.getSerializableExtra("mSubList") as ArrayList<InterestBean>
    }
    var subjectcode = ""
    var classename1: String? = ""
    private var mSubAdapter:HomeSubAdapter?=null

    /**
     * Paging relies on every full page holding exactly pagesize items. The load-more check assumes
     * a list length that is a multiple of 15 means more pages may follow.
     */
    var pagesize = 15
    var page = 1
    /**
     * True only while a load-more request is pending, so showErrorMsg knows whether to step page
     * back.
     */
    private var mLoadingMore = false
    var mCourseList = ArrayList<CourseItem1>()

    var mRegionList = ArrayList<RegionBean>()
    /**
     * The adapters keep these list objects. Handlers clear and refill the lists rather than
     * assigning new ones.
     */
    val mRegionAdapter = RegionAdapter(mRegionList)

    var mBusiCircleList = ArrayList<RegionBean>()
    var mBusiCircleAdapter = RegionAdapter2(mBusiCircleList)

    //课程分类
    var mClassesList =
        BaseApplication.instance.getmClassesList()
    var mVirtualList =
        BaseApplication.instance.getmVirtualList()
    var vir_classList1 = ArrayList<VirtualGroupBean>()
    var vir_classList2 = ArrayList<VirtualGroupBean>()
    var vir_classList3 = ArrayList<VirtualGroupBean>()
    var mClass1Adapter = ClassAdapter(vir_classList1)
    var mClass2Adapter = ClassAdapter(vir_classList2)
    var mClass3Adapter = ClassAdapter(vir_classList3)
    var mClassParaList = ArrayList<ClassParaBean>()

    var mClassColumNum = 0

    /**
     * Index into mRegionList of the last tapped region. The business-circle handler reads that
     * region's name and ename through it.
     */
    var mSelectedRegionPos = 0

    /**
     * Set only when this screen asks for the location permission, so onGranted starts location
     * only in that case.
     */
    var locationTag = false
    fun initListener(){
        // Makes exactly one tab selected, recomputes the class and its tags, and drops keywords
        // and classTag. It then restarts paging and fetches page 1.
        mSubAdapter?.setOnItemClickListener { adapter, view, position ->
            for (interestBean in mSubList){
                interestBean.isSelect = false
            }
            mSubList[position].isSelect = true
            mSubAdapter?.notifyDataSetChanged()
            showProgressDialog2("加载中", true)
            setClassesValue()
            getClassParaFromClassList(classename1)
            mCourseList.clear()
            page = 1
            keywords = null
            classTag = null
            setSearchView()
            getCourseList()
        }

        val rbtn_distance = findViewById<RadioButton>(R.id.rbtn_distance)
        // Highlights the button and opens the region popup. The popup's dismiss listener resets
        // the arrow and decides the final text colour.
        rbtn_distance.setOnClickListener {
            rbtn_distance.setTextColor(resources.getColor(R.color.blue_1a))
            rbtn_distance.setCompoundDrawablesWithIntrinsicBounds(null, null,
                pressDrawable, null)
            showDistancePop(it)
        }

        val rbtn_order = findViewById<RadioButton>(R.id.rbtn_order)
        rbtn_order.setOnClickListener {
            rbtn_order.setTextColor(resources.getColor(R.color.blue_1a))
            rbtn_order.setCompoundDrawablesWithIntrinsicBounds(null, null,
                pressDrawable, null)
            showOrderPop()
        }

        val rbtn_filter = findViewById<RadioButton>(R.id.rbtn_filter)
        // Only changes the button's look; no popup or request follows.
        rbtn_filter.setOnClickListener {
            rbtn_filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                pressDrawable, null)
            rbtn_filter.setTextColor(resources.getColor(R.color.blue_1a))
        }

        // Both the empty search bar and the result bar open SearchActivity with searchType "2".
        layout_search.setOnClickListener{
            val intent = Intent(this@CourseListActivity, SearchActivity::class.java)
            intent.putExtra("searchType","2")
            startActivity(intent)
        }
        layout_search_resultclick.setOnClickListener{
            val intent = Intent(this@CourseListActivity, SearchActivity::class.java)
            intent.putExtra("searchType","2")
            startActivity(intent)
        }

        // Selecting a region loads only the second column; courses are fetched when a business
        // circle is chosen. "quanbu" requests all circles of the city with a null region. "fujin"
        // fills the fixed distance entries locally, and any other region requests its own circles.
        mRegionAdapter?.setOnItemClickListener { adapter, view, position ->
            for (regionbean in mRegionList){
                regionbean.isSelect = false
            }
            mSelectedRegionPos = position
            mRegionList[position].isSelect = true
            mRegionAdapter.notifyDataSetChanged()
            if ("quanbu" == mRegionList[position].ename){
                mPresenter.getBusinessCircles("BusinessCircles",mPreference.cityename,null)
            }else if ("fujin" == mRegionList[position].ename){
                setNearData()
            }else{
                mPresenter.getBusinessCircles("BusinessCircles",mPreference.cityename,mRegionList[position].ename)
            }
        }

        // Maps the chosen circle to qu and length. Example: "1000" gives qu = null and length =
        // 1000, and the button shows that entry's name. "quanbu" under the "quanbu" region gives
        // qu = null and length = null. A named circle puts its ename into qu.
        mBusiCircleAdapter?.setOnItemClickListener { adapter, view, position ->
            if ("quanbu" == mBusiCircleList[position].ename){
                if ("quanbu" == mRegionList[mSelectedRegionPos].ename){
                    qu = null
                    findViewById<RadioButton>(R.id.rbtn_distance).text = mRegionList[mSelectedRegionPos].name
                }else{
                    findViewById<RadioButton>(R.id.rbtn_distance).text = mRegionList[mSelectedRegionPos].name
                    qu = mRegionList[mSelectedRegionPos].ename
                }

                length = null

            }else if ("fujin_fujin" == mBusiCircleList[position].ename){
                qu = null
                length = 3000L
                findViewById<RadioButton>(R.id.rbtn_distance).text = mRegionList[mSelectedRegionPos].name
            }else if ("500" == mBusiCircleList[position].ename){
                qu = null
                length = 500L
                findViewById<RadioButton>(R.id.rbtn_distance).text = mBusiCircleList[position].name
            }else if ("1000" == mBusiCircleList[position].ename){
                qu = null
                length = 1000L
                findViewById<RadioButton>(R.id.rbtn_distance).text = mBusiCircleList[position].name
            }else if ("2000" == mBusiCircleList[position].ename){
                qu = null
                length = 2000L
                findViewById<RadioButton>(R.id.rbtn_distance).text = mBusiCircleList[position].name
            }else if ("5000" == mBusiCircleList[position].ename){
                qu = null
                length = 5000L
                findViewById<RadioButton>(R.id.rbtn_distance).text = mBusiCircleList[position].name
            }
            else{
                findViewById<RadioButton>(R.id.rbtn_distance).text = mBusiCircleList[position].name
                qu = mBusiCircleList[position].ename
            }
            findViewById<RadioButton>(R.id.rbtn_distance).setTextColor(resources.getColor(R.color.blue_1a))
            mCourseList.clear()
            showProgressDialog2("加载中...", true)
            page = 1
            // Rebuilt from the last fix on every choice. Before any fix both values are 0.0,
            // giving "0.0_0.0".
            coordinate = lati.toString() + "_" + longi
            getCourseList()
            // The selection mark is updated after the request is sent. Dismissing the popup then
            // runs its colour logic.
            for (regionbean in mBusiCircleList){
                regionbean.isSelect = false
            }
            mBusiCircleList[position].isSelect = true
            mBusiCircleAdapter.notifyDataSetChanged()
            distancePop?.dismiss()
        }

        // Pull-to-refresh asks for page 1. getCourseListsSuccess clears the old items when page is
        // 1, so the new page replaces them.
        refresh_courselist.setOnRefreshListener {
            page = 1
            mAdapter?.loadMoreComplete()
            getCourseList()
        }

        mAdapter?.setOnLoadMoreListener({
            // 第一页如果不够一页就不显示没有更多数据布局
            if (mCourseList.size != 0 && mCourseList.size % pagesize == 0) {
                page++
                mLoadingMore = true
                getCourseList()
            } else {
                mAdapter?.loadMoreEnd(mCourseList.size < pagesize)
            }
        }, rv_courselist)

        // The detail screen receives the course id and the ename of its company, both taken from
        // the tapped list item.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent=Intent(this@CourseListActivity.activity,
                ComCourseDetailActivity::class.java)
            intent.putExtra("productid",mCourseList[position].id)
            intent.putExtra("comename",mCourseList[position].companyename)
            startActivity(intent)
        }

        // Opens a web page at the join URI held by the application object.
        tv_join?.setOnClickListener {
            val intent = Intent(this@CourseListActivity.activity, CommonWebActivity::class.java)
            intent.putExtra("title", "品牌合作")
            intent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().joinURI)
            startActivity(intent)
        }
        // Calls exitOther on the application object and then closes this screen.
        tv_home?.setOnClickListener{
            BaseApplication.instance.exitOther()
            finish()
        }

        iv_edit_class.setOnClickListener(EditClassClickListener(this))
    }

    /**
     * Does nothing when mSubList is empty. If the first tab is not selected, or it is the only
     * tab, classename1 becomes the ename of the selected tab, or of the last selected tab if
     * several are. If the first tab is selected and other tabs exist, every non-empty ename is
     * joined with a trailing "|": tabs "", "a", "b" give "a|b|".
     */
    private fun setClassesValue(){
        if (mSubList.size > 0){
            if (!mSubList.get(0).isSelect || mSubList.size == 1){
                for (interest in mSubList){
                    if (interest.isSelect){
                        classename1 = interest.ename
                        classname1 = interest.name
                    }
                }
            }else{
                classename1 = ""
                classname1 = mSubList.get(0).name
                for (interest in mSubList){
                    if ("" == interest.ename){
                        continue
                    }
                    classename1 = classename1 + interest.ename + "|"
                }
            }
        }
    }
    /**
     * INVISIBLE keeps the hidden bar's space, so the header height stays fixed. The main menu view
     * is hidden only when there are no keywords.
     */
    private fun setSearchView(){
        if (keywords != null){
            layout_search_result.visibility = View.VISIBLE
            layout_search.visibility = View.INVISIBLE
            tv_searchname.text = keywords
        }else{
            layout_search.visibility = View.VISIBLE
            layout_search_result.visibility = View.INVISIBLE
            ftv_mainmenu.visibility = View.GONE
        }
    }

    /**
     * Combines tag and area. Tag "t" with qu "r" gives "t-qu_r", qu "r" alone gives "qu_r", tag
     * "t" alone gives "t", and neither gives null. Callers set page before calling, and the stored
     * city ename is read on each request.
     */
    private fun getCourseList() {
        if (classTag != null && qu != null){
            parameterename = classTag + "-qu_" + qu
        }else if (classTag == null && qu != null){
            parameterename = "qu_" + qu
        }else if (qu == null && classTag != null){
            parameterename = classTag
        }else{
            parameterename = null
        }

        mPresenter.getCourseLists("CourseLists",mPreference.cityename,classename1, parameterename,null,null,keywords,length,order, coordinate,null,pagesize, page,null)
    }
    /**
     * Display name of the current class. onKeyDown saves it to the viewing history.
     */
    var classname1: String? = ""
    /*
   * 获取课程分类参数
   * */
    fun getClassParam(){
        if (classename1 == null){
            rv_classtag.visibility = View.GONE
        }else{
            rv_classtag.visibility = View.VISIBLE
            mPresenter.getClassPara("ClassParameter",mPreference.cityename,classename1!!)
        }
    }

    /**
     * Both stay 0.0 until the first location fix arrives.
     */
    var lati: Double? = 0.0
    var longi: Double? = lati
    /**
     * A single listener instance is kept so initLocation and onDestroy can unregister the same
     * object they registered.
     */
    var myListener:MyLocationListenner=MyLocationListenner()
    /**
     * The "fujin" entry is added first only when the located city matches the chosen city and a
     * fix has arrived, and it is created already selected. Otherwise "quanbu" sits at index 0 and
     * is selected, and all business circles of the city are requested.
     */
    override fun getRegionListSuccess(list: List<RegionBean>) {
        mRegionList.clear()
        if (mPreference.cityNameLoc == mPreference.cityName && mLocationAllow){
            mRegionList.add(RegionBean("-1","fujin",0,"附近","",0,true))
        }
        mRegionList.add(RegionBean("0","quanbu",0,"全部","",0))
        mRegionList.addAll(list)
        mRegionAdapter.notifyDataSetChanged()

        if (mPreference.cityNameLoc == mPreference.cityName && mLocationAllow){
            setNearData()
        }else{
            mRegionList[0].isSelect = true
            mPresenter.getBusinessCircles("BusinessCircles",mPreference.cityename,null)
        }
    }

    /**
     * Fills the second column with the five fixed enames that the business-circle handler
     * recognises. No request is sent.
     */
    fun setNearData(){
        mBusiCircleList.clear()
        mBusiCircleList.add(RegionBean("0","fujin_fujin",-1,"附近（智能范围）",""))
        mBusiCircleList.add(RegionBean("0","500",-2,"500米",""))
        mBusiCircleList.add(RegionBean("0","1000",-3,"1000米",""))
        mBusiCircleList.add(RegionBean("0","2000",-4,"2000米",""))
        mBusiCircleList.add(RegionBean("0","5000",-5,"5000米",""))
        mBusiCircleAdapter.notifyDataSetChanged()
    }
    /**
     * "quanbu" is always placed before the server's circles, so index 0 of the second column
     * clears the area filter.
     */
    override fun getBusinessCirclesSuccess(list: List<RegionBean>) {
        mBusiCircleList.clear()
        mBusiCircleList.add(RegionBean("0","quanbu",0,"全部","",0))
        mBusiCircleList.addAll(list)
        mBusiCircleAdapter.notifyDataSetChanged()
    }

    /**
     * A failed business-circle request empties the circle list.
     */
    override fun getBusinessCirclesFail() {
        mBusiCircleList.clear()
        mBusiCircleAdapter.notifyDataSetChanged()
    }

    /**
     * Only entries with jb 4 become tags, and they are appended without clearing because
     * getClassParaFromClassList has already cleared the list. If none qualify, sibling classes are
     * used instead. The adapter may still be null on the first call, so notify uses a null-checked
     * call.
     */
    override fun getClassParaSuccess(list: List<ClassParaBean>) {
        for (classPara in list){
            if (classPara.jb == 4){
                mClassParaList.add(classPara)
            }
        }
        if (mClassParaList.size == 0){
            getClassParaFromClassList_Brother()
        }
        mClassTagAdapter?.notifyDataSetChanged()
    }

    /**
     * A new popup is built on each opening, anchored below group. Being focusable and
     * outside-touchable with a transparent background lets a tap outside close it.
     */
    fun showOrderPop(){
        var inflater: LayoutInflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_order, null);
        var tv_smartorder = mPopupView?.findViewById<TextView>(R.id.tv_smartorder)
        var tv_distancefirst = mPopupView?.findViewById<TextView>(R.id.tv_distancefirst)

        orderPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        orderPop?.isTouchable = true
        orderPop?.isOutsideTouchable = true
        orderPop?.isFocusable = true
        orderPop?.setBackgroundDrawable(ColorDrawable(0))
        orderPop?.isClippingEnabled = true
        orderPop?.showAsDropDown(group)

        // On dismiss the button keeps its blue colour only when order is 1. Otherwise it goes back
        // to black.
        orderPop?.setOnDismissListener {
            orderPop?.dismiss()
            findViewById<RadioButton>(R.id.rbtn_order).setCompoundDrawablesWithIntrinsicBounds(null,null,
                normalDrawable, null)
            if(order == null || 1 != order){
                findViewById<RadioButton>(R.id.rbtn_order).setTextColor(resources.getColor(R.color.black_26))
            }else{
                findViewById<RadioButton>(R.id.rbtn_order).setTextColor(resources.getColor(R.color.blue_1a))
            }
        }
        // Highlights the row that matches the current order so the popup opens showing the active
        // choice.
        if(order == null || 1 != order){
            tv_distancefirst?.setTextColor(resources.getColor(R.color.black_26))
            tv_smartorder?.setTextColor(resources.getColor(R.color.blue_1a))
        }else{
            tv_distancefirst?.setTextColor(resources.getColor(R.color.blue_1a))
            tv_smartorder?.setTextColor(resources.getColor(R.color.black_26))
        }
        tv_smartorder?.setOnClickListener {
            order = null
            findViewById<RadioButton>(R.id.rbtn_order).text = "智能排序"
            findViewById<RadioButton>(R.id.rbtn_order).setTextColor(resources.getColor(R.color.blue_1a))
            orderPop?.dismiss()
            mCourseList.clear()
            showProgressDialog2("加载中...", true)
            page = 1
            getCourseList()
        }
        // Distance-first sorting is applied only when the located city is the selected city.
        // Otherwise the user is offered a switch to the located city.
        tv_distancefirst?.setOnClickListener {
            if (mPreference.cityNameLoc == mPreference.cityName){
                order = 1
                findViewById<RadioButton>(R.id.rbtn_order).text = "距离优先"
                findViewById<RadioButton>(R.id.rbtn_order).setTextColor(resources.getColor(R.color.blue_1a))
                orderPop?.dismiss()
                mCourseList.clear()
                showProgressDialog2("加载中...", true)
                page = 1
                getCourseList()
            }else{
                showSwitchTCurCityDialog()
            }
        }
    }

    /**
     * Both columns reuse the shared region and circle adapters, so selections persist between
     * openings.
     */
    fun showDistancePop(view: View){
        var inflater: LayoutInflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_distance, null);
        var rv_si_distance = mPopupView?.findViewById<RecyclerView>(R.id.rv_1_distance)
        var rv_si_busicircle = mPopupView?.findViewById<RecyclerView>(R.id.rv_2_distance)

        rv_si_distance?.adapter = mRegionAdapter
        rv_si_busicircle?.adapter = mBusiCircleAdapter

        distancePop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        distancePop?.isTouchable = true
        distancePop?.isOutsideTouchable = true
        distancePop?.isFocusable = true
        distancePop?.setBackgroundDrawable(ColorDrawable(0))
        distancePop?.isClippingEnabled = true
        distancePop?.showAsDropDown(group)
        // The button stays blue after closing only while an area (qu) or a radius (length) is in
        // effect.
        distancePop?.setOnDismissListener {
            distancePop?.dismiss()
            findViewById<RadioButton>(R.id.rbtn_distance).setCompoundDrawablesWithIntrinsicBounds(null,null,
                normalDrawable, null)
            if (qu == null && length == null){
                findViewById<RadioButton>(R.id.rbtn_distance).setTextColor(resources.getColor(R.color.black_26))
            }else{
                findViewById<RadioButton>(R.id.rbtn_distance).setTextColor(resources.getColor(R.color.blue_1a))
            }
        }
    }

    /**
     * Creates a new adapter over mClassParaList on every call. It is called from onCreate and
     * after the user's subjects are reloaded.
     */
    fun setClassTagView(){
        mClassTagAdapter = ClassTagAdapter(mClassParaList)
        rv_classtag.adapter = mClassTagAdapter
        mClassTagAdapter?.setOnItemClickListener({ adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int ->
            if (mClassParaList.size <= 0){
                return@setOnItemClickListener
            }
            for (classPara in mClassParaList) {
                classPara.isSelect = false
            }
            mClassParaList[i].isSelect = true
            mClassTagAdapter?.notifyDataSetChanged()

            // An entry with classtag false is a class: it switches classename1, unless its ename
            // is "quanbu", which keeps the current class, and then reloads the tag row. An entry
            // with classtag true only sets classTag. Both paths restart paging from page 1.
            if (!mClassParaList[i].classtag){
                classTag = null
                if ("quanbu" != mClassParaList[i].ename){
                    classename1 = mClassParaList[i].ename
                    classname1 = mClassParaList[i].name
                }
                getClassParaFromClassList(classename1)
                mClassTagAdapter?.notifyDataSetChanged()
                mCourseList.clear()
                showProgressDialog2("加载中...", true)
                page = 1
                getCourseList()
            }else{
                classTag = mClassParaList[i].ename
                mCourseList.clear()
                showProgressDialog2("加载中...", true)
                page = 1
                getCourseList()
            }
        })
    }

    var mClassTagAdapter:ClassTagAdapter ?=null
    /**
     * A null, empty or multi-class value containing "|" hides the row. Otherwise the tree is
     * searched to three levels for a matching ename, and that node's children become tags. Each
     * break ends only the loop it sits in. getClassParam then also asks the server.
     */
    fun getClassParaFromClassList(ename:String?){
        mClassParaList.clear()
        if (ename == null || ename == "" || ename.contains("|")){
            rv_classtag.visibility = View.GONE
        }else{
            rv_classtag.visibility = View.VISIBLE
            for (mClassbean in mClassesList){
                if (ename == mClassbean.ename){
                    setClassParmList(mClassbean.child)
                    break
                }else{
                    for (mClassbean1 in mClassbean.child){
                        if (ename == mClassbean1.ename){
                            setClassParmList(mClassbean1.child)
                            break
                        }else{
                            for (mClassbean2 in mClassbean1.child){
                                if (ename == mClassbean2.ename){
                                    setClassParmList(mClassbean2.child)
                                    break
                                }
                            }
                        }
                    }
                }
            }
            getClassParam()
        }
    }
    // 用与当前分类同级的分类作为参数
    private fun getClassParaFromClassList_Brother(){
        for (mClassbean in mClassesList){
            for (mClassbean1 in mClassbean.child){
                if (!classename1.equals(mClassbean1.ename)){
                    continue
                }else{
                    for (mClassbean2 in mClassbean.child){
                        val classPara = ClassParaBean(mClassbean2.code,
                            mClassbean2.ename,
                            mClassbean2.id,
                            0,
                            mClassbean2.name,
                            mClassbean2.shortname,
                            mClassbean2.stylename,
                            mClassbean2.xu, false)
                        mClassParaList.add(classPara)
                    }
                    break
                }
            }
        }
    }
    /**
     * Appends one unselected tag with jb 0 for each class in the list, keeping code, ename, id,
     * names, style name and xu.
     */
    private fun setClassParmList(list: MutableList<ClassesBean>){
        for (mClassbean2 in list){
            val classPara = ClassParaBean(mClassbean2.code,
                mClassbean2.ename,
                mClassbean2.id,
                0,
                mClassbean2.name,
                mClassbean2.shortname,
                mClassbean2.stylename,
                mClassbean2.xu,false)
            mClassParaList.add(classPara)
        }
    }

    /**
     * Stores the new subjects on the application object and rebuilds the tabs with a leading
     * selected "推荐" entry whose ename is empty. With more than one tab this makes setClassesValue
     * join all subjects. The rest repeats the tab-change reset and rebinds the tag adapter.
     */
    override fun getUserSubjectSuccess(list: List<SubjectBean>) {
        val interestBeans :ArrayList<InterestBean> = arrayListOf()
        for (orgBean in list){
            interestBeans.add(InterestBean(orgBean.class_id,orgBean.class_ename,orgBean.class_name,false))
        }
        BaseApplication.instance.setUserSubjectList(interestBeans)
        showProgressDialog2("加载中", true)
        mSubList.clear()
        mSubList.add(0,InterestBean("","","推荐",true))
        mSubList.addAll(BaseApplication.instance.getUserSubjectList())
        mSubAdapter?.notifyDataSetChanged()

        setClassesValue()
        getClassParaFromClassList(classename1)
        setClassTagView()

        mCourseList.clear()
        page = 1
        keywords = null
        classTag = null
        setSearchView()
        getCourseList()
    }

    private fun saveToDb(mData: ComListBean2) {
    }

    /**
     * Reads the login flag from the "user_info" preferences. A logged-in user's subjects are
     * fetched with the passport, otherwise with the silent passport, and subjectcode is stored for
     * the silent user.
     */
    override fun setUserSubjectSuccess() {
        val sp: SharedPreferences? = activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)
        val isLogin = sp?.getBoolean("isLogin", false)
        if (isLogin == true) {
            mPresenter.getUserSubject("UserSubject", ToolsUtil.getInstance().getPassport(this))
        }else{
            mPresenter.getUserSubject("UserSubject", ToolsUtil.getInstance().getSilencepassport(this))
            BaseApplication.instance.saveSilenceSubjectcode(subjectcode)
        }
    }

    /**
     * Any response ends the spinner, the refresh animation and the pending load-more. A null data
     * field ends load-more. The empty view is attached only when no items remain.
     */
    override fun getCourseListsSuccess(data: CourseData) {
        mLoadingMore = false
        dismissProgressDialog2()
        refresh_courselist.isRefreshing = false
        if (page == 1) {
            mCourseList.clear()
        }
        if (data.data != null) {
            mCourseList.addAll(data.data)
            mAdapter?.loadMoreComplete()
        }else {
            mAdapter?.loadMoreEnd()
        }
        mAdapter?.notifyDataSetChanged()

        if (mCourseList.size <= 0){
            mAdapter?.setEmptyView(mEmptyV)
        }
    }

    /**
     * Example: a load-more from page 2 to page 3 fails, so page goes back to 2 and the next scroll
     * asks for page 3 again. Failures of page-1 requests leave page unchanged.
     */
    override fun showErrorMsg(code: Int, msg: String) {
        if (mLoadingMore && page > 1) {
            page--
        }
        mLoadingMore = false
        ToastUtils.showLong(msg)
        dismissProgressDialog2()
        refresh_courselist.isRefreshing = false
        mAdapter?.loadMoreComplete()
    }

    /**
     * History is saved only after the countdown has completed once while this screen was resumed.
     * Both paths then defer to the default key handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mNeedSaveHis){
                Utility.saveViewClassHistory(this,classname1)
            }
            return super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }


    /*---------------------定位------start--------------*/
    private var mLocClient: LocationClient? = null
    /**
     * All four must be granted before location starts without a prompt.
     */
    private val PERMISSIONS_LOCATION = arrayOf(
        "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET", "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION")
    /**
     * On API 23 and above a missing permission triggers a runtime request whose result arrives in
     * onGranted or onDenied. Older versions start location at once.
     */
    fun startLocation(){
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGranted(*PERMISSIONS_LOCATION)) {
                initLocation()
            } else {
                locationTag = true
                PermissionUtils.permission(*PERMISSIONS_LOCATION).callback(this).request()
            }
        } else {
            initLocation()
        }
    }

    /**
     * Set just before the location settings screen opens, so that returning here restarts location
     * once.
     */
    private var openSettingLocation = false
    override fun onResume() {
        super.onResume()
        // The countdown restarts from 30 on every resume and is disposed on pause. A visit
        // therefore has to last one uninterrupted run for history to be saved.
        startCountDown()
        if (openSettingLocation){
            openSettingLocation = false
            page = 1
            initLocation()
        }
    }

    override fun onPause() {
        super.onPause()
        stopCountDown()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // The listener is removed and the client stopped before the activity is torn down, so no
        // fix is delivered afterwards.
        mLocClient?.unRegisterLocationListener(myListener)
        mLocClient?.stop()
        super.onDestroy()
    }

    fun initLocation(){
        // Any earlier client is stopped and unregistered first, so repeated calls do not leave the
        // listener registered on two clients.
        mLocClient?.unRegisterLocationListener(myListener)
        mLocClient?.stop()
        mLocClient = LocationClient(activity)
        mLocClient?.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.isOpenGps = true
        option.setCoorType("bd09ll")
        // Fixes are requested every 1000 ms in bd09ll coordinates, but the listener stops the
        // client after the first fix.
        option.scanSpan = 1000
        option.setAddrType("all")
        option.locationMode = LocationClientOption.LocationMode.Battery_Saving
        option.setIsNeedLocationDescribe(true)
        mLocClient?.setLocOption(option)
        mLocClient?.start()
    }

    /**
     * Handles only the first non-null fix, then stops the client.
     */
    inner class MyLocationListenner : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null){
                return
            }
            // Must be set before getRegionList is called, because its success callback decides
            // from this flag whether to offer "fujin".
            mLocationAllow = true
            findViewById<RadioButton>(R.id.rbtn_distance).text = "附近"

            longi = location.longitude  //  经度
            lati = location.latitude    //  纬度
            // With an active keyword search the coordinate is not refreshed from this fix.
            if (keywords == null || "" == keywords){
                coordinate = location.latitude.toString() + "_" + location.longitude
            }
            mLocClient?.stop()
            showProgressDialog2("加载中...", true)
            getCourseList()
            // 获取区域列表
            mPresenter.getRegionList("RegionLists",mPreference.cityename)
        }
    }
    /**
     * Starts location only when the permission request came from startLocation.
     */
    override fun onGranted() {
        super.onGranted()
        if (locationTag){
            initLocation()
        }
    }
    /**
     * Loads courses and regions without a fix. With mLocationAllow false, no "fujin" region is
     * offered.
     */
    override fun onDenied() {
        findViewById<RadioButton>(R.id.rbtn_distance)?.text = mPreference.cityName
        mLocationAllow = false
        ToastUtils.showLong("请授予应用所需权限,否则无法获取数据")
        showProgressDialog2("加载中...", true)
        getCourseList()
        mPresenter.getRegionList("RegionLists",mPreference.cityename)
    }

    /**
     * Confirming copies the located city into the stored city and posts event 274. It then forces
     * distance-first order, clears the area filter and reloads courses and regions. Cancel closes
     * both the dialog and the order popup.
     */
    fun showSwitchTCurCityDialog(){
        var cityDialog : Dialog ?= null
        cityDialog = Dialog(activity, R.style.dialog)
        cityDialog.setContentView(R.layout.dialog_switchtocurcity)
        cityDialog.setCanceledOnTouchOutside(false)
        cityDialog.show()

        val txt_cancel = cityDialog.findViewById<TextView>(R.id.txt_cancel) as TextView
        val txt_ok = cityDialog.findViewById<TextView>(R.id.txt_ok)

        txt_ok?.setOnClickListener{
            cityDialog.dismiss()
            cityename = mPreference.cityenameLoc
            mPreference.cityename = mPreference.cityenameLoc
            mPreference.cityName = mPreference.cityNameLoc
            EventBus.getDefault().post(EventBusUtil(274, "aa"))

            //选择切换城市 就按距离优先排序
            order = 1
            findViewById<RadioButton>(R.id.rbtn_order).text = "距离优先"
            findViewById<RadioButton>(R.id.rbtn_order).setTextColor(resources.getColor(R.color.blue_1a))
            findViewById<RadioButton>(R.id.rbtn_distance).text = "附近"
            qu = null
            orderPop?.dismiss()
            mCourseList.clear()
            showProgressDialog2("加载中...", true)
            page = 1
            getCourseList()
            mPresenter.getRegionList("RegionLists",mPreference.cityename)
        }
        txt_cancel.setOnClickListener{
            cityDialog.dismiss()
            orderPop?.dismiss()
        }
    }
    /**
     * Opens the location settings screen and falls back to the general settings screen if no
     * activity handles the first. openSettingLocation is set beforehand so onResume restarts
     * location on return.
     */
    fun showOpenLocationDialog(){
        var locationDialog : Dialog ?= null
        locationDialog = Dialog(this, R.style.dialog)
        locationDialog.setContentView(R.layout.dialog_location)
        locationDialog.setCanceledOnTouchOutside(false)
        locationDialog.show()

        val txt_open = locationDialog.findViewById<TextView>(R.id.txt_open) as TextView
        val txt_cancel = locationDialog.findViewById<TextView>(R.id.txt_cancel)
        txt_open.setOnClickListener(View.OnClickListener {
            locationDialog.dismiss()

            openSettingLocation = true
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                context.startActivity(intent)
            } catch (exception_nosuch: ActivityNotFoundException) {
                intent.action = Settings.ACTION_SETTINGS
                try {
                    context.startActivity(intent)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    ToastUtils.showLong("请到手机设置中开启应用的通知")
                }
            }
        })
        txt_cancel.setOnClickListener(CancelLocationClickListener(locationDialog))
    }

    fun onNext(t: Long){

    }
    /**
     * The disposable is kept so stopCountDown can end the count on pause.
     */
    override fun onSubscribe(d: Disposable) {
        mSubscribe = d
    }
    override fun onError(e: Throwable) {

    }
    /**
     * Runs only when every tick has been emitted without disposal, which enables history saving on
     * back.
     */
    override fun onComplete() {
        mNeedSaveHis = true
    }
    private fun startCountDown() {
        // interval emits 0, 1, 2, … once per second, mapped to 30 - n, giving 30 down to 0.
        // take(31) completes after the 31st value, about 31 seconds after subscription.
        val observable = Observable.interval(1, TimeUnit.SECONDS)
        observable.map(Function<Long, Long> {
            mTotalTime - it
        }).take((mTotalTime + 1))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this)
    }

    private var mTotalTime = 30L
    private var mSubscribe: Disposable?=null

    /**
     * Disposing before the count ends prevents onComplete, so a paused visit does not enable
     * history saving.
     */
    private fun stopCountDown() {
        if (!(mSubscribe == null || mSubscribe!!.isDisposed)) {
            if (!(mSubscribe == null || mSubscribe!!.isDisposed)) {
                mSubscribe!!.dispose()
            }
            mSubscribe = null
        }
    }
    /*---------------------定位-------end-------------*/
}
