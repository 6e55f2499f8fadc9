/*
 * Shows a paged list of courses narrowed by search keywords, a three-level category picker, a tag
 * row, a region or distance picker and a sort order. The current filters live in fields
 * (classename1, classTag, qu, length, order, coordinate, keywords). Most selections reset page to
 * 1, clear the list, show a progress dialog and call getCourseList, whose presenter results come
 * back through getCourseListsSuccess or showErrorMsg. On startup, location permission leads to
 * initLocation; the first fix loads the first page and the region list, and getRegionListSuccess
 * then requests business circles. A 30-tick countdown runs while the screen is resumed; once it
 * completes, pressing back saves the category to history.
 */
package com.ralnebex.student.ui.home

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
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
import com.ralnebex.student.mvp.RegionBean
import com.ralnebex.student.mvp.SubjectBean
import com.ralnebex.student.mvp.VirtualGroupBean
import com.ralnebex.student.ui.company.ClassAdapter
import com.ralnebex.student.ui.company.ClassTagAdapter
import com.ralnebex.student.ui.company.ComCourseDetailActivity
import com.ralnebex.student.ui.company.RegionAdapter
import com.ralnebex.student.ui.company.RegionAdapter2
import com.ralnebex.student.utils.EventBusUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.kazy.fontdrawable.FontDrawable

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.home_activity_courselist_searchresult.*

import org.greenrobot.eventbus.EventBus

/**
 * Implements ComContract.View to receive presenter results, PermissionUtils.SimpleCallback for the
 * location permission outcome, and Observer<Long> so that it subscribes to its own countdown.
 */
class CourseListSearchActivity : BaseInjectActivity<ComPresenter>(), ComContract.View, PermissionUtils.SimpleCallback, Observer<Long> {

    /**
     * tv_home and tv_join live inside mEmptyV, so they stay null when the empty view was not
     * inflated; their listeners are attached with ?. for that reason.
     */
    private var tv_home: TextView? = null
    private var tv_join: TextView? = null

    /**
     * Inflated once in onCreate and handed to the course adapter as its empty view whenever a load
     * leaves the list empty.
     */
    var mEmptyV: View? = null
    private var dbhelper: VisitComDBHelper? = null
    /**
     * Overwritten each time any of the three popups is built, so it only ever holds the content of
     * the most recent popup.
     */
    var mPopupView:View?=null
    var distancePop: PopupWindow?=null
    var orderPop: PopupWindow?=null
    var classPop: PopupWindow?=null
    /**
     * Sort mode passed to getCourseLists: null is the smart order and 1 is distance first; the
     * order popup and its dismiss handler test for exactly 1.
     */
    var order:Int?=null
    /**
     * Region or business-circle ename; getCourseList sends it as "qu_" plus this value. Null means
     * no area restriction.
     */
    var qu:String?=null
    /**
     * Radius sent as the length argument: 500, 1000, 2000 or 5000 from the distance options, 3000
     * for the "fujin_fujin" option, and null when no radius applies.
     */
    var length:Long?=null
    /**
     * Latitude and longitude joined by "_", in the format "lat_lng"; it is set by the location
     * listener or rebuilt from lati/longi when a circle is picked.
     */
    var coordinate:String?=null
    var classname:String?=null
    var keywords:String?=null
    var classename:String?=null
    /**
     * Ename of a tag whose classtag flag is true; getCourseList combines it with qu into
     * parameterename.
     */
    var classTag:String?=null
    var cityename:String?=null
    var parameterename:String?=null
    /**
     * Requested and checked together as one group in startLocation.
     */
    private val PERMISSIONS_LOCATION = arrayOf(Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * classname1 and classename1 are the working category label and ename. onCreate copies them
     * from the intent extras, and they change when a level-3 category or a non-tag chip is picked.
     */
    var classname1: String? = ""
    /**
     * lati and longi start at 0.0, so picking a business circle before the first location fix
     * sends the coordinate "0.0_0.0".
     */
    var lati: Double? = 0.0
    var longi: Double? = 0.0
    var classename1: String? = ""



    override fun getComLists2Success(list: List<ComListBean2>) {
        super.getComLists2Success(list)
    }

    override fun getFeatureLabelsSuccess(list: List<FeatureBean>) {
        super.getFeatureLabelsSuccess(list)
    }

    override fun getUserSubjectSuccess(list: List<SubjectBean>) {
        super.getUserSubjectSuccess(list)
    }

    override fun setUserSubjectSuccess() {
        super.setUserSubjectSuccess()
    }

    /**
     * Fills the injected fields; mPresenter must be set before initPresenter and any request uses
     * it.
     */
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        // Registers this activity as the view, so every presenter callback below is delivered
        // here.
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.home_activity_courselist_searchresult
    }
    /**
     * pressDrawable marks a filter button whose popup is open, and normalDrawable is restored by
     * each popup's dismiss listener.
     */
    var pressDrawable:FontDrawable?=null
    var normalDrawable:FontDrawable?=null
    /**
     * page is 1-based. Load-more infers that another page exists only when the list size is a
     * nonzero multiple of pagesize.
     */
    var pagesize: Int = 15
    var page: Int = 1
    var mCourseList: ArrayList<CourseItem1> = ArrayList()
    var mAdapter:CourseListAdapter?=null
    var mRegionList: ArrayList<RegionBean> = ArrayList()
    /**
     * The adapter is bound to mRegionList when the activity is constructed, so the list must be
     * changed in place (clear/add) and never reassigned.
     */
    val mRegionAdapter = RegionAdapter(mRegionList)
    /**
     * Index in mRegionList of the region picked in the left column; the circle click handler reads
     * it to label the button and choose qu.
     */
    var mSelectedRegionPos:Int = 0
    var mBusiCircleList: ArrayList<RegionBean> = ArrayList()
    var mBusiCircleAdapter = RegionAdapter2(mBusiCircleList)

    /**
     * Category tree taken from the application when the activity is constructed;
     * getClassParaFromClassList searches up to three levels of it for tag sources.
     */
    var mClassesList: List<ClassesBean> = BaseApplication.instance.getmClassesList()
    var mClassColumNum = 0
    /**
     * Three-level tree behind the category popup. Its isSelect flags are written directly on these
     * shared objects by setSelectClass1 and the popup clicks.
     */
    var mVirtualList: List<VirtualGroupBean> = BaseApplication.instance.getmVirtualList()
    /**
     * The three popup columns: column 2 holds the children of the selected column-1 item, and
     * column 3 holds the children of the selected column-2 item.
     */
    var vir_classList1:ArrayList<VirtualGroupBean> = ArrayList();
    var vir_classList2:ArrayList<VirtualGroupBean> = ArrayList();
    var vir_classList3:ArrayList<VirtualGroupBean> = ArrayList();
    var mClass1Adapter = ClassAdapter(vir_classList1)
    var mClass2Adapter = ClassAdapter(vir_classList2)
    var mClass3Adapter = ClassAdapter(vir_classList3)
    /**
     * Positions of the selected items in columns 1 and 2; the level-3 click uses class2SelectedPos
     * to label a "全部" choice with its parent's name.
     */
    var class1SelectedPos = 0
    var class2SelectedPos = 0

    /**
     * Chips in the tag row. It is filled from the local tree and then extended by
     * getClassParaSuccess, so both sources end up in one list.
     */
    var mClassParaList:ArrayList<ClassParaBean> = ArrayList();
    var mClassTagAdapter:ClassTagAdapter?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras are read first because setSearchView and the later category setup depend on
        // keywords and classename.
        classename = intent.getStringExtra("classename")
        classname = intent.getStringExtra("classname")
        keywords = intent.getStringExtra("keywords")

        setSearchView()

        pressDrawable = FontDrawable.Builder(this,
                '\ue686', "font/iconfont.ttf")
                .setSizeDp(8)
                .setColor(resources.getColor(R.color.gray_d9))
                .build()
        normalDrawable = FontDrawable.Builder(this,
                '\ue687', "font/iconfont.ttf")
                .setSizeDp(8)
                .setColor(resources.getColor(R.color.gray_d9))
                .build()

        // The adapter must exist before initListener, because its load-more and item-click
        // listeners are attached through mAdapter?. and would be silently skipped if it were null.
        mAdapter= CourseListAdapter(mCourseList,ScreenUtils.getScreenWidth())
        rv_courselist.adapter = mAdapter

        // Inflated without a parent; tv_home and tv_join are looked up inside it right after.
        mEmptyV = if (context != null) {
            val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflater.inflate(R.layout.emptyview_courselist, null)
        }else null
        tv_home = mEmptyV?.findViewById(R.id.tv_home)
        tv_join = mEmptyV?.findViewById(R.id.tv_join)

        // The drawables built above must exist before initRbtnView applies normalDrawable;
        // setClassTagView must create the tag adapter before setSelectClass1 fills mClassParaList.
        initRbtnView()
        initListener()
        setClassTagView()

        classename1 = classename
        classname1 = classname

        // Remembers the selected city at entry; showSwitchTCurCityDialog overwrites it.
        cityename = mPreference.cityename
        // The category button is highlighted only when a category arrived with the intent;
        // otherwise it shows the default label in the neutral colour.
        if(classname==null){
            rbtn_class.setTextColor(resources.getColor(R.color.black_26))
        }
        else{
            rbtn_class.setTextColor(resources.getColor(R.color.yellow_fe8a))
        }
        rbtn_class.text = classname?:"类别"

        // Marks the incoming category in the popup tree and builds its tag row. startLocation then
        // leads, through a fix or a denial, to the first course load.
        setSelectClass1()
        startLocation()

        // The path embeds the city, the working category ename and the keywords; a null value is
        // written into the string as "null" by Kotlin string templates.
        setUserAccess1("ComListActivity?cityename=${mPreference.cityename}&classename=$classename1&keywords=$keywords")

    }

    /**
     * All four filter buttons start with the collapsed arrow.
     */
    private fun initRbtnView() {
        rbtn_distance.setCompoundDrawablesWithIntrinsicBounds(null,null,normalDrawable,null)
        rbtn_class.setCompoundDrawablesWithIntrinsicBounds(null,null,normalDrawable,null)
        rbtn_order.setCompoundDrawablesWithIntrinsicBounds(null,null,normalDrawable,null)
        rbtn_filter.setCompoundDrawablesWithIntrinsicBounds(null,null,normalDrawable,null)
    }

    fun  initListener(){
        // Highlights the button and opens the two-column region/distance popup; the popup's
        // dismiss listener decides the final colour.
        rbtn_distance.setOnClickListener {
            rbtn_distance.setTextColor(resources.getColor(R.color.blue_1a))
            rbtn_distance.setCompoundDrawablesWithIntrinsicBounds(null,null,pressDrawable,null)
            showDistancePop(it)
        }
        // Only the arrow changes here; the text colour changes when a level-3 category is picked.
        rbtn_class.setOnClickListener {
            rbtn_class.setCompoundDrawablesWithIntrinsicBounds(null,null,pressDrawable,null)
            showClassPop(it)
        }
        rbtn_order.setOnClickListener {
            rbtn_order.setTextColor(resources.getColor(R.color.blue_1a))
            rbtn_order.setCompoundDrawablesWithIntrinsicBounds(null,null,pressDrawable,null)
            showOrderPop()
        }
        rbtn_filter.setOnClickListener {
            rbtn_filter.setCompoundDrawablesWithIntrinsicBounds(null,null,pressDrawable,null)
            rbtn_filter.setTextColor(resources.getColor(R.color.blue_1a))

        }

        // Both search areas open SearchActivity with searchType "2", whichever one is visible.
        layout_search.setOnClickListener {
            val intent=Intent(this@CourseListSearchActivity,SearchActivity::class.java)
            intent.putExtra("searchType","2")
            startActivity(intent)
        }
        layout_search_resultclick.setOnClickListener {
            val intent=Intent(this@CourseListSearchActivity,SearchActivity::class.java)
            intent.putExtra("searchType","2")
            startActivity(intent)
        }

        // A region click only changes the right-hand column and loads nothing. "quanbu" requests
        // circles for the whole city, "fujin" swaps in the fixed distance options, and any other
        // region requests circles for that region's ename.
        mRegionAdapter?.setOnItemClickListener { adapter, view, position ->
            for(item in mRegionList){
                item.isSelect = false
            }
            mSelectedRegionPos = position
            mRegionList[position].isSelect = true
            mRegionAdapter?.notifyDataSetChanged()

            if("quanbu".equals(mRegionList[position].ename)) {
                mPresenter.getBusinessCircles("BusinessCircles", mPreference.cityename,null)
            }
            else if("fujin".equals(mRegionList[position].ename)){
                setNearData()
            }
            else{
                mPresenter.getBusinessCircles("BusinessCircles", mPreference.cityename, mRegionList[position].ename)
            }
        }

        // Turns the chosen circle into qu and length. For example, "1000" gives qu=null and
        // length=1000. "quanbu" under region "quanbu" clears both; "quanbu" under a named region
        // sets qu to that region. Any other circle sets qu to the circle's ename and keeps length
        // as it was.
        mBusiCircleAdapter?.setOnItemClickListener { adapter, view, position ->
            if("quanbu".equals(mBusiCircleList[position].ename)){
                if("quanbu".equals(mRegionList[mSelectedRegionPos].ename)) {
                    qu = null
                    rbtn_distance.setText(mRegionList[mSelectedRegionPos].name)
                }
                else{
                    rbtn_distance.setText(mRegionList[mSelectedRegionPos].name)
                    this.qu = mRegionList[mSelectedRegionPos].ename
                }
                length = null
            }else if("fujin_fujin".equals(mBusiCircleList[position].ename)){
                qu = null
                length=3000L
                rbtn_distance.setText(mRegionList[mSelectedRegionPos].name)
            }
            else if("500".equals(mBusiCircleList[position].ename)){
                qu = null
                length=500L
                rbtn_distance.setText(mBusiCircleList[position].name)
            }
            else if("1000".equals(mBusiCircleList[position].ename)){
                qu = null
                length=1000L
                rbtn_distance.setText(mBusiCircleList[position].name)
            }
            else if("2000".equals(mBusiCircleList[position].ename)){
                qu = null
                length=2000L
                rbtn_distance.setText(mBusiCircleList[position].name)
            }
            else if("5000".equals(mBusiCircleList[position].ename)){
                qu = null
                length=5000L
                rbtn_distance.setText(mBusiCircleList[position].name)
            }
            else{
                rbtn_distance.setText(mBusiCircleList[position].name)
                qu = mBusiCircleList[position].ename
            }
            rbtn_distance.setTextColor(resources.getColor(R.color.blue_1a))

            // Any circle choice reloads from page 1 with an emptied list.
            mCourseList.clear()
            showProgressDialog2("加载中...",true)
            page=1
            // Rebuilt from lati/longi on every circle choice, so a keyword search, which the
            // location listener leaves without a coordinate, gets one from this point on.
            coordinate = lati.toString() + "_" + longi.toString()
            getCourseList()

            // Single selection: clear every flag, then mark the clicked circle.
            for(item in mBusiCircleList){
                item.isSelect = false
            }
            mBusiCircleList[position].isSelect = true
            mBusiCircleAdapter?.notifyDataSetChanged()

            // Dismissing runs distancePop's dismiss listener, which restores the arrow and colours
            // the button from qu and length.
            distancePop?.dismiss()
        }

        // Pull-to-refresh resets to page 1 without clearing here; getCourseListsSuccess replaces
        // the list when page is 1.
        refresh_courselist.setOnRefreshListener {
            page=1
            mAdapter?.loadMoreComplete()
            getCourseList()
        }
        // Example: with 30 items, page becomes 3 and is requested. With 22 items the end is
        // reached and loadMoreEnd(false) is used; with 7 items, fewer than one page, it receives
        // true.
        mAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                if (mCourseList.size != 0 && mCourseList.size % pagesize == 0) {
                    page++
                    getCourseList()
                } else {
                    mAdapter?.loadMoreEnd(if (mCourseList.size < pagesize) true else false)
                }
            }
        },rv_courselist)
        // Opens the detail screen for the tapped course, passing its id as "productid" and its
        // companyename as "comename".
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val itemintent = Intent(activity, ComCourseDetailActivity::class.java)
            itemintent.putExtra("productid", mCourseList[position].id)
            itemintent.putExtra("comename", mCourseList[position].companyename)
            startActivity(itemintent)
        }

        // Opens the cooperation page in the shared web activity, using joinURI from the
        // application's privacy-policy bean.
        tv_join?.setOnClickListener {
            val intent=Intent(activity, CommonWebActivity::class.java)
            intent.putExtra("title","品牌合作")
            intent.putExtra("url",BaseApplication.instance.getmPrivacyPolicyBean().joinURI)
            startActivity(intent)
        }
        // Calls exitOther on the application and then closes this screen.
        tv_home?.setOnClickListener {
            BaseApplication.instance.exitOther()
            finish()
        }


    }

    //搜索框
    private fun setSearchView() {
        // With keywords, the result bar showing the keyword replaces the search box. Without
        // keywords, the plain box is shown and ftv_mainmenu is hidden. This is called again after
        // a level-3 category pick clears keywords.
        if(keywords!=null){
            layout_search_result.visibility=View.VISIBLE
            layout_search.visibility = View.INVISIBLE
            tv_searchname.text = keywords
        }
        else{
            layout_search.visibility = View.VISIBLE
            layout_search_result.visibility=View.INVISIBLE
            ftv_mainmenu.visibility = View.GONE
        }
    }

    /**
     * Example: classTag "t1" with qu "d2" gives "t1-qu_d2". Only classTag gives "t1", only qu
     * gives "qu_d2", and neither gives null. All other current filters go to the presenter with
     * page and pagesize.
     */
    private fun getCourseList(){
        if(this.classTag==null || this.qu==null){
            parameterename = null
            if(classTag!=null)
                parameterename = classTag
            if(qu!=null)
                parameterename = "qu_$qu"
        }
        else{
            parameterename = "$classTag-qu_$qu"
        }
        mPresenter.getCourseLists("CourseLists",mPreference.cityename,classename1,parameterename,null
                ,null,keywords,length,order,coordinate,null,pagesize,page,null)
    }

    /**
     * Requests server parameters for classename1; getClassParaSuccess appends the level-4 items to
     * the tag row.
     */
    fun getClassParam(){
        if(classename1 ==null){
                rv_classtag.visibility = View.GONE
        }
        else{
            rv_classtag.visibility = View.VISIBLE
            mPresenter.getClassPara("ClassParameter",mPreference.cityename,classename1!!)
        }
    }

    /**
     * Builds a new popup on every tap. The selected option is shown in blue: distance-first when
     * order is 1, otherwise smart order.
     */
    fun showOrderPop(){
        val inflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_order, null)
        var tv_smartorder:TextView? = mPopupView?.findViewById(R.id.tv_smartorder)
        var tv_distancefirst:TextView? = mPopupView?.findViewById(R.id.tv_distancefirst)

        orderPop = PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        orderPop?.isTouchable = true
        orderPop?.isOutsideTouchable = true
        orderPop?.isFocusable=true
        orderPop?.setBackgroundDrawable(ColorDrawable(0))
        orderPop?.isClippingEnabled = true
        // Anchored under the filter bar group, not under the tapped button, so all popups drop
        // from the same place.
        orderPop?.showAsDropDown(group)
        orderPop?.setOnDismissListener {
            orderPop?.dismiss()
            rbtn_order.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
            // After closing, the button stays blue only while distance-first (order 1) is active.
            if(order==null || 1!=order){
                rbtn_order.setTextColor(resources.getColor(R.color.black_26))
            }
            else{
                rbtn_order.setTextColor(resources.getColor(R.color.blue_1a))
            }
        }

        if(order!=null && 1==order) {
            tv_distancefirst?.setTextColor(resources.getColor(R.color.blue_1a))
            tv_smartorder?.setTextColor(resources.getColor(R.color.black_26))
        }
        else{
            tv_distancefirst?.setTextColor(resources.getColor(R.color.black_26))
            tv_smartorder?.setTextColor(resources.getColor(R.color.blue_1a))
        }

        // Smart order clears order and reloads from page 1.
        tv_smartorder?.setOnClickListener {
            this.order = null
            rbtn_order.text = "智能排序"
            rbtn_order.setTextColor(resources.getColor(R.color.blue_1a))
            orderPop?.dismiss()

            mCourseList.clear()
            showProgressDialog2("加载中...",true)
            page=1
            getCourseList()
        }
        tv_distancefirst?.setOnClickListener {
            // Distance-first is applied only when the located city equals the selected city;
            // otherwise the user is offered a switch to the located city.
            if(mPreference.cityNameLoc.equals(mPreference.cityName)) {
                this.order = 1
                rbtn_order.text = "距离优先"
                rbtn_order.setTextColor(resources.getColor(R.color.blue_1a))
                orderPop?.dismiss()

                mCourseList.clear()
                showProgressDialog2("加载中...", true)
                page = 1
                getCourseList()
            }
            else{
                showSwitchTCurCityDialog()
            }
        }
    }

    /**
     * Each opening builds a new window but reuses the region and circle adapters, so earlier
     * selections are still marked.
     */
    fun showDistancePop(view: View){
        val inflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_distance, null)
        var rv_1_distance:RecyclerView? = mPopupView?.findViewById(R.id.rv_1_distance)
        var rv_2_distance:RecyclerView? = mPopupView?.findViewById(R.id.rv_2_distance)

        rv_1_distance?.adapter = mRegionAdapter
        rv_2_distance?.adapter = mBusiCircleAdapter

        distancePop = PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        distancePop?.isTouchable = true
        distancePop?.isOutsideTouchable = true
        distancePop?.isFocusable=true
        distancePop?.setBackgroundDrawable(ColorDrawable(0))
        distancePop?.isClippingEnabled = true
        distancePop?.showAsDropDown(group)
        distancePop?.setOnDismissListener {
            distancePop?.dismiss()
            rbtn_distance.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
            // After closing, the button is neutral only when neither an area (qu) nor a radius
            // (length) is set.
            if(qu==null && length==null){
                rbtn_distance.setTextColor(resources.getColor(R.color.black_26))
            }
            else{
                rbtn_distance.setTextColor(resources.getColor(R.color.blue_1a))
            }
        }
    }

    /**
     * Each opening builds a new window and sets the click listeners on the three shared adapters
     * again, replacing the previous ones.
     */
    fun showClassPop(view:View){
        val inflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_class, null)

        var rv_1:RecyclerView? = mPopupView?.findViewById(R.id.rv_1)
        var rv_2:RecyclerView? = mPopupView?.findViewById(R.id.rv_2)
        var rv_3:RecyclerView? = mPopupView?.findViewById(R.id.rv_3)

        rv_1?.adapter = mClass1Adapter
        rv_2?.adapter = mClass2Adapter
        rv_3?.adapter = mClass3Adapter

        classPop = PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        classPop?.isTouchable = true
        classPop?.isOutsideTouchable = true
        classPop?.isFocusable=true
        classPop?.setBackgroundDrawable(ColorDrawable(0))
        classPop?.isClippingEnabled = true
        classPop?.showAsDropDown(group)
        classPop?.setOnDismissListener {
            classPop?.dismiss()
            rbtn_class.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)

        }

        // A column-1 click only navigates: it marks the item, loads its children unselected into
        // column 2 and empties column 3. No query is sent.
        mClass1Adapter.setOnItemClickListener { adapter, view, position ->
            this.class1SelectedPos = position
                for(i in 0..(vir_classList1.size-1)){
                    vir_classList1[i].isSelect = false
                }
                vir_classList1[position].isSelect = true
                mClass1Adapter.notifyDataSetChanged()

                vir_classList2.clear()
                vir_classList2.addAll(vir_classList1[position].childList)

                for (vir_group_bean in this.vir_classList2) {
                    vir_group_bean.isSelect = false
                }
                mClass2Adapter.notifyDataSetChanged()

                vir_classList3.clear()
                mClass3Adapter.notifyDataSetChanged()

        }
        // A column-2 click marks the item and loads its children, unselected, into column 3.
        mClass2Adapter.setOnItemClickListener { adapter, view, position ->
            this.class2SelectedPos = position
                for(i in 0..(vir_classList2.size-1)){
                    vir_classList2[i].isSelect = false
                }
                vir_classList2[position].isSelect = true
                mClass2Adapter.notifyDataSetChanged()

                vir_classList3.clear()
                vir_classList3.addAll(vir_classList2[position].childList)

                for (vir_group_bean in this.vir_classList3) {
                    vir_group_bean.isSelect = false
                }
                mClass3Adapter.notifyDataSetChanged()

        }
        // Only a column-3 pick applies a category. It closes the popup, labels the button, updates
        // the working category, rebuilds the tags, clears keywords and reloads from page 1.
        mClass3Adapter.setOnItemClickListener { adapter, view, position ->
            for(i in 0..(vir_classList3.size-1)){
                vir_classList3[i].isSelect = false
            }
            vir_classList3[position].isSelect = true
            mClass3Adapter.notifyDataSetChanged()

            mClassColumNum = 3

            classPop?.dismiss()
            // A "全部" entry is labelled with its parent column-2 name instead of its own.
            if("全部".equals(vir_classList3[position].classname))
                rbtn_class.text = vir_classList2[class2SelectedPos].classname
            else
                rbtn_class.text = vir_classList3[position].classname
            rbtn_class.setTextColor(resources.getColor(R.color.yellow_fe8a))

            classename1 = vir_classList3[position].classename
            classname1 =  vir_classList3[position].classname
            getClassParaFromClassList(classename1)

            mCourseList.clear()
            showProgressDialog2("加载中...",true)
            page = 1
            keywords=null
            setSearchView()
            getCourseList()

        }

    }

    /**
     * Chip clicks come in two kinds. A chip with classtag false switches the category, except for
     * "quanbu", which keeps the current one; it clears classTag and rebuilds the row. A chip with
     * classtag true only sets classTag. Both reload from page 1.
     */
    fun setClassTagView(){
        mClassTagAdapter = ClassTagAdapter(mClassParaList)
        rv_classtag.adapter = mClassTagAdapter
        mClassTagAdapter?.setOnItemClickListener { adapter, view, position ->
            if(mClassParaList.size<=0)
                return@setOnItemClickListener
            for(item in mClassParaList){
                item.isSelect = false
            }
            mClassParaList[position].isSelect = true
            mClassTagAdapter?.notifyDataSetChanged()

            if(!mClassParaList[position].classtag) {
                this.classTag = null
                if(!"quanbu".equals(mClassParaList[position].ename)) {
                    this.classename1 = mClassParaList[position].ename
                    this.classname1 = mClassParaList[position].name
                }
                // Clears and refills mClassParaList for the current category; this also requests
                // its server parameters.
                getClassParaFromClassList(classename1)
                mClassTagAdapter?.notifyDataSetChanged()
                mCourseList.clear()
                showProgressDialog2("加载中...", true)
                page = 1
                getCourseList()
            }
            else{
                this.classTag = mClassParaList[position].ename
                mCourseList.clear()
                showProgressDialog2("加载中...", true)
                page = 1
                getCourseList()
            }
        }
    }

    /**
     * Clears the tag row. A null or empty ename, or one containing "|", hides the row. Otherwise
     * it finds the node with this ename at one of three tree levels and copies that node's
     * children as chips.
     */
    fun getClassParaFromClassList(ename:String?){
        mClassParaList.clear()
        if(ename==null || "".equals(ename) || ename.contains("|"))
           rv_classtag.visibility = View.GONE
        else {
           rv_classtag.visibility = View.VISIBLE
           for(ClassData in mClassesList){
               if(ename == ClassData.ename){
                   setClassParmList(ClassData.child)
                   break
               }
               for(ClassData1 in ClassData.child){
                   if(ename == ClassData1.ename){
                       setClassParmList(ClassData1.child)
                       break
                   }
                   for(ClassData2 in ClassData1.child){
                       if(ename == ClassData2.ename){
                           setClassParmList(ClassData2.child)
                           break
                       }
                   }
               }
           }
           // getClassParam queries by classename1 rather than ename; each caller here passes a
           // value equal to classename1.
           getClassParam()
      }
    }

    /**
     * Used when no chips were found: it locates the level-2 node matching classename1 and adds all
     * of that node's siblings (its parent's children) as chips.
     */
    private fun getClassParaFromClassList_Brother(){
        for(i in 0..mClassesList.size-1){
            for (j in 0..mClassesList[i].child.size-1){
                if(classename1 == mClassesList[i].child[j].ename){
                    for(item in mClassesList[i].child){
                        mClassParaList.add(ClassParaBean(item.code,item.ename,item.id,0,item.name,
                                item.shortname,item.stylename,item.xu,false))
                    }
                    break
                }
            }
        }
    }

    /**
     * Appends each tree node as a chip with jb 0 and no selection, after any chips already in the
     * list.
     */
    private fun setClassParmList(clazzList:List<ClassesBean>){
        for (clazzbean in clazzList){
            mClassParaList.add(ClassParaBean(clazzbean.code,clazzbean.ename,clazzbean.id,0,clazzbean.name,
                    clazzbean.shortname,clazzbean.stylename,clazzbean.xu,false))
        }
    }

    /**
     * Returns true if classename1 equals a classename at any of the three levels of mVirtualList.
     */
    fun checkVirtualListHasClass() : Boolean{
        var result = false
        for (i in 0..(mVirtualList.size-1)){
            if(mVirtualList[i].classename == classename1){
                result =true
                break
            }

            var childSize = mVirtualList[i].childList.size
            for (j in 0..(childSize-1)) {
                if(mVirtualList[i].childList[j].classename == classename1){
                    result =true
                    break
                }

                var childSize2 = mVirtualList[i].childList[j].childList.size
                for (k in 0..(childSize2-1)){
                    if(mVirtualList[i].childList[j].childList[k].classename == classename1){
                        result =true
                        break
                    }
                }
            }
        }

        return result
    }

    /**
     * First clears every isSelect flag in the three-level tree, so that only the path for
     * classename1 ends up marked.
     */
    fun setSelectClass1(){
            for (i in 0..(mVirtualList.size - 1)) {
                mVirtualList[i].isSelect = false
                for (j in 0..(mVirtualList[i].childList.size - 1)) {
                    mVirtualList[i].childList[j].isSelect = false
                    for (k in 0..(mVirtualList[i].childList[j].childList.size - 1)) {
                        mVirtualList[i].childList[j].childList[k].isSelect = false
                    }
                }
            }
            // Searches level 1, then level 2, then level 3. A match marks its path, records the
            // column positions and rebuilds the tag row. A level-1 match also marks its first
            // child, so that node must have at least one child.
            var flag = false
            for (i in 0..(mVirtualList.size - 1)) {
                if (classename1 == mVirtualList[i].classename) {
                    flag = true
                    mVirtualList[i].isSelect = true
                    this.class1SelectedPos = i
                    mVirtualList[i].childList[0].isSelect = true
                    if(mVirtualList[i].childList[0].childList.size>0)
                        mVirtualList[i].childList[0].childList?.get(0)?.isSelect = true
                    this.getClassParaFromClassList(mVirtualList[i].classename)
                    break
                }
            }

            if (!flag) {
                for (i in 0..(mVirtualList.size - 1)) {
                    for (j in 0..(mVirtualList[i].childList.size - 1)) {
                        if (classename1 == mVirtualList[i].childList[j].classename) {
                            flag = true
                            mVirtualList[i].isSelect = true
                            mVirtualList[i].childList[j].isSelect = true
                            if(mVirtualList[i].childList[j].childList.size>0)
                                mVirtualList[i].childList[j].childList?.get(0)?.isSelect = true
                            this.class2SelectedPos = j
                            this.class1SelectedPos = i
                            this.getClassParaFromClassList(mVirtualList[i].childList[j].classename)
                            break
                        }
                    }
                }
            }
            if (!flag) {
                for (i in 0..(mVirtualList.size - 1)) {
                    for (j in 0..(mVirtualList[i].childList.size - 1)) {
                        for (k in 0..mVirtualList[i].childList[j].childList.size - 1) {
                            if (classename1 == mVirtualList[i].childList[j].childList[k].classename) {
                                flag = true
                                mVirtualList[i].isSelect = true
                                mVirtualList[i].childList[j].isSelect = true
                                mVirtualList[i].childList[j].childList[k].isSelect = true
                                this.class2SelectedPos = j
                                this.class1SelectedPos = i
                                this.getClassParaFromClassList(mVirtualList[i].childList[j].childList[k].classename)
                                break
                            }
                        }
                    }
                }
            }

            // Rebuilds the columns from the marked path. Example: a match at i=1, j=2 shows level
            // 1, then node 1's children, then the children of child 2. With no match, columns 2
            // and 3 are left as they were.
            vir_classList1.clear()
            vir_classList1.addAll(mVirtualList)
            mClass1Adapter.notifyDataSetChanged()

            for (i in 0..(vir_classList1.size - 1)) {
                if (vir_classList1[i].isSelect) {
                    vir_classList2.clear()
                    vir_classList2.addAll(vir_classList1[i].childList)
                    mClass2Adapter.notifyDataSetChanged()
                    mClassColumNum = 2

                    for (j in 0..(vir_classList2.size - 1)) {
                        if (vir_classList2[j].isSelect) {
                            vir_classList3.clear()
                            vir_classList3.addAll(vir_classList2[j].childList)
                            mClass3Adapter.notifyDataSetChanged()
                            if (vir_classList3.size > 1)
                                mClassColumNum = 3

                            break
                        }
                    }
                    break
                }
            }
    }

    /**
     * Replaces the right-hand column with fixed distance choices; the circle click handler
     * recognises their enames ("fujin_fujin", "500" … "5000").
     */
    fun setNearData(){
        mBusiCircleList.clear()
        mBusiCircleList.add(RegionBean("0","fujin_fujin",-1,"附近（智能范围）","" ))
        mBusiCircleList.add(RegionBean("0","500",-2,"500米","" ))
        mBusiCircleList.add(RegionBean("0","1000",-3,"1000米","" ))
        mBusiCircleList.add(RegionBean("0","2000",-4,"2000米","" ))
        mBusiCircleList.add(RegionBean("0","5000",-5,"5000米","" ))

        mBusiCircleAdapter.notifyDataSetChanged()
    }

    /**
     * On Android M and later, permissions are checked at runtime; locationTag records that a
     * request was made, so onGranted knows to start locating.
     */
    fun startLocation() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(*PERMISSIONS_LOCATION)) {
                initLocation()
            } else {
                locationTag = true
                PermissionUtils.permission(*PERMISSIONS_LOCATION)
                        .callback(this)
                        .request()
            }
        }
        else{
            initLocation()
        }
    }

    var locationTag = false
    private var mLocClient: LocationClient? = null
    /**
     * One listener instance is reused across location clients and is unregistered by
     * releaseLocation.
     */
    var myListener: MyLocationListenner = MyLocationListenner()

    /**
     * Any previous client is released first, so only one client delivers fixes. Coordinates use
     * bd09ll, and the scan span repeats every 1000, but the listener stops the client after the
     * first non-null fix.
     */
    fun initLocation() {
        releaseLocation()
        mLocClient = LocationClient(activity)
        mLocClient?.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.setOpenGps(true) // 打开gps
        option.coorType = "bd09ll" // 设置坐标类型
        option.setScanSpan(1000)
        option.setAddrType("all")
        option.locationMode = LocationClientOption.LocationMode.Battery_Saving
        option.setIsNeedLocationDescribe(true)
        mLocClient?.setLocOption(option)
        mLocClient?.start()
    }

    /**
     * Does nothing when no client exists, because every call goes through ?.
     */
    private fun releaseLocation() {
        mLocClient?.unRegisterLocationListener(myListener)
        mLocClient?.stop()
        mLocClient = null
    }

    override fun onGranted() {
        super.onGranted()
        if(locationTag) {
            initLocation()
        }
    }
    /**
     * Without location, the distance button shows the city name and mLocationAllow stays false, so
     * "fujin" is left out. Courses load with no coordinate, and no region list is requested here.
     */
    override fun onDenied() {
        rbtn_distance.text = mPreference.cityName
        mLocationAllow = false
        ToastUtils.showLong("请授予应用所需权限,否则无法获取数据")

        showProgressDialog2("加载中...",true)
        getCourseList()
    }

    /**
     * Set when the user is sent to system settings; onResume restarts location once on return.
     */
    private var openSettingLocation = false
    /**
     * Tries the location settings screen first and falls back to the general settings screen; if
     * both fail, a toast is shown.
     */
    fun showOpenLocationDialog(){
        val dia = Dialog(this, R.style.dialog)
        dia.setContentView(R.layout.dialog_location)
        dia.setCanceledOnTouchOutside(false)
        dia.show()

        var txt_open = dia.findViewById<TextView>(R.id.txt_open)
        var txt_cancel = dia.findViewById<TextView>(R.id.txt_cancel)
        txt_open.setOnClickListener {
            dia.dismiss()
            openSettingLocation = true
            var intent = Intent()
            intent.action = "android.settings.LOCATION_SOURCE_SETTINGS"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                context.startActivity(intent)
            }
            catch (e:ActivityNotFoundException){
                intent.action = "android.settings.SETTINGS"
                try {
                    context.startActivity(intent)
                }
                catch (e:Exception){
                    e.printStackTrace()
                    ToastUtils.showLong("请到手机设置中开启应用的通知")
                }
            }
        }
        txt_cancel.setOnClickListener {
            dia.dismiss()
        }
    }

    //切换到定位城市
    fun showSwitchTCurCityDialog(){
        val dia = Dialog(activity, R.style.dialog)
        dia.setContentView(R.layout.dialog_switchtocurcity)
        dia.setCanceledOnTouchOutside(false)
        dia.show()

        var txt_cancel = dia.findViewById<TextView>(R.id.txt_cancel)
        var txt_ok = dia.findViewById<TextView>(R.id.txt_ok)
        txt_ok?.setOnClickListener {
            dia.dismiss()
            cityename = mPreference.cityenameLoc
            mPreference.cityename = mPreference.cityenameLoc
            mPreference.cityName = mPreference.cityNameLoc
            EventBus.getDefault().post(EventBusUtil(274, "aa"))

            this.order = 1
            rbtn_order.text = "距离优先"
            rbtn_order.setTextColor(resources.getColor(R.color.blue_1a))
            rbtn_distance.text = "全城"
            qu = null
            orderPop?.dismiss()

            mCourseList.clear()
            showProgressDialog2("加载中...", true)
            page = 1
            getCourseList()
            mPresenter.getRegionList("RegionLists",mPreference.cityename)
        }
        txt_cancel.setOnClickListener {
            dia.dismiss()
            orderPop?.dismiss()
        }
    }

    /**
     * True after any non-null fix; together with the city match, it decides whether the "fujin"
     * region is offered.
     */
    private var mLocationAllow: Boolean = false
    inner class MyLocationListenner : BDAbstractLocationListener() {
        /**
         * Null fixes are ignored. The coordinate is set only when there are no keywords. The
         * client is stopped so later fixes stop arriving, then the current page and the region
         * list are loaded.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null)
                return
            mLocationAllow = true

            rbtn_distance.text = "全城"
            longi = location.getLongitude()
            lati = location.getLatitude()
            if(keywords==null || "".equals(keywords))
                coordinate = location.getLatitude().toString() + "_" + location.getLongitude().toString()

            mLocClient?.stop()
            showProgressDialog2("加载中...",true)
            getCourseList()

            mPresenter.getRegionList("RegionLists",mPreference.cityename)
        }
    }

    /**
     * Builds the region column: "fujin" (only when located in the selected city with location
     * allowed), then "quanbu", then the server list. "quanbu" is always added, so indexOfFirst
     * finds it at index 0 or 1 and never returns -1.
     */
    override fun getRegionListSuccess(list: List<RegionBean>) {
        mRegionList.clear()
        if(mPreference.cityNameLoc.equals(mPreference.cityName) && mLocationAllow)
            mRegionList.add(RegionBean("-1","fujin",0,"附近","",0,true))
        mRegionList.add(RegionBean("0","quanbu",0,"全部","",0))
        mRegionList.addAll(list)

        mRegionList[0].isSelect = false
        mRegionList[mRegionList.indexOfFirst { "quanbu" == it.ename }].isSelect = true
        rbtn_distance.text = "全城"
        mRegionAdapter.notifyDataSetChanged()


        // Both branches request whole-city circles; when that succeeds, its list replaces the
        // distance options setNearData has just added.
        if(mPreference.cityNameLoc.equals(mPreference.cityName) && mLocationAllow) {
            setNearData()
            mPresenter.getBusinessCircles("BusinessCircles",mPreference.cityename,null)
        }
        else {
            mPresenter.getBusinessCircles("BusinessCircles",mPreference.cityename,null)
        }
    }


    /**
     * Puts a "quanbu" entry in front of the server's circles.
     */
    override fun getBusinessCirclesSuccess(list: List<RegionBean>) {
        mBusiCircleList.clear()
        mBusiCircleList.add(RegionBean("0","quanbu",0,"全部","",0))
        mBusiCircleList.addAll(list)
        mBusiCircleAdapter.notifyDataSetChanged()
    }

    override fun getBusinessCirclesFail() {
        // A failed circle request empties the circle column.
        mBusiCircleList.clear()
        mBusiCircleAdapter.notifyDataSetChanged()
    }

    /**
     * Only items with jb == 4 are appended, after any chips copied from the local tree. The
     * sibling fallback runs only when the row is still completely empty.
     */
    override fun getClassParaSuccess(list: List<ClassParaBean>) {
        for(item in list){
            if(item.jb == 4)
                mClassParaList.add(item)
        }
        if(mClassParaList.size==0)
            getClassParaFromClassList_Brother()

        mClassTagAdapter?.notifyDataSetChanged()
    }

    /**
     * Page 1 replaces the list and later pages append. Example: a second page of 15 items makes
     * 30, so load-more will ask for page 3. Null data ends load-more, and an empty list shows
     * mEmptyV.
     */
    override fun getCourseListsSuccess(data: CourseData) {
        dismissProgressDialog2()
        refresh_courselist.isRefreshing = false
        if(page==1)
            mCourseList.clear()
        if (data.data != null) {
            mCourseList.addAll(data.data)
            mAdapter?.loadMoreComplete()
        } else
            mAdapter?.loadMoreEnd()
        mAdapter?.notifyDataSetChanged()

        if(mCourseList.size<=0)
            mAdapter?.setEmptyView(mEmptyV)


    }

    /**
     * Rolls page back after a failed load-more, so the next attempt asks for the same page; page
     * never drops below 1.
     */
    override fun showErrorMsg(code:Int,msg: String) {
        ToastUtils.showLong(msg)
        dismissProgressDialog2()
        refresh_courselist.isRefreshing = false
        if (page > 1)
            page--
        mAdapter?.loadMoreComplete()
    }

    private var mSubscribe: Disposable? = null
    private var mTotalTime: Long = 30
    /**
     * interval emits 0, 1, 2… each second, and map turns these into 30, 29…. take(31) stops after
     * 31 ticks, about 31 seconds, and then onComplete fires.
     */
    private fun startCountDown() {
        Observable.interval(1, TimeUnit.SECONDS).map { t -> mTotalTime - t }.take(mTotalTime+1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this)
    }

    /**
     * Disposing cancels the countdown before it completes, so onComplete never fires for it.
     * Leaving the screen earlier than that leaves mNeedSaveHis unchanged.
     */
    private fun stopCountDown() {
        mSubscribe?.isDisposed
        if (mSubscribe == null || !mSubscribe!!.isDisposed) {
            mSubscribe?.dispose()
            mSubscribe = null
        }
    }

    /**
     * Once set, the flag is never cleared in this activity.
     */
    override fun onComplete() {
        mNeedSaveHis=true
    }

    /**
     * Keeps the handle that stopCountDown disposes.
     */
    override fun onSubscribe(d: Disposable) {
        mSubscribe = d
    }

    /**
     * Individual ticks are not used; only completion matters.
     */
    override fun onNext(t: Long) {

    }

    override fun onError(e: Throwable) {
    }

    private var mNeedSaveHis = false

    /**
     * The back key saves classname1 to the view history only after a full countdown has completed,
     * then continues with the default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mNeedSaveHis)
                Utility.saveViewClassHistory(this@CourseListSearchActivity, classname1)
            super.onKeyDown(keyCode, event)
        }
        else super.onKeyDown(keyCode, event)
    }


    private var savehisBean: VisitComHisBean? = null
    /**
     * Every resume starts a new 30-tick countdown from the start. Returning from the settings
     * screen also restarts location with page reset to 1.
     */
    override fun onResume() {
        super.onResume()

        startCountDown()

        if (openSettingLocation) {
            openSettingLocation = false
            page = 1
            initLocation()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the start in onResume, so at most one countdown is subscribed at a time.
        stopCountDown()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Unregisters the listener and stops the location client before the activity is torn down.
        releaseLocation()
        super.onDestroy()
    }

    private fun saveToDb(mData: ComListBean2?) {
    }
}
