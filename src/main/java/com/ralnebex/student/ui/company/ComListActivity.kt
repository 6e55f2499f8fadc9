/*
 * Shows a paged company list for the selected city and narrows it by area or radius, category,
 * category tag, sort order and feature labels. Four radio buttons open popups that edit shared
 * filter fields (qu, length, classename1, classTag, order, labelename). Each confirmed choice
 * resets page to 1, clears mComList and calls getComLists, and getComLists2Success later fills the
 * adapter. The location listener sets the coordinate, requests a list page and requests the region
 * list, whose callback chain fills the two columns of the distance popup. setSelectClass1 maps
 * classename1 onto the category tree held by BaseApplication to prepare the three-column category
 * popup and the tag row. A countdown that runs while the activity is resumed sets a flag, and once
 * that flag is set the Back key saves the viewed category to history.
 */
package com.ralnebex.student.ui.company

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ClassParaBean
import com.ralnebex.student.mvp.ClassesBean
import com.ralnebex.student.mvp.ComContract
import com.ralnebex.student.mvp.ComListBean2
import com.ralnebex.student.mvp.ComPresenter
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.FeatureBean
import com.ralnebex.student.mvp.RegionBean
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.mvp.VirtualGroupBean
import com.ralnebex.student.ui.ComSubjectDetailActivity
import com.ralnebex.student.ui.home.SearchActivity
import com.ralnebex.student.utils.EventBusUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.kazy.fontdrawable.FontDrawable

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

/**
 * Besides the presenter's view callbacks, the activity is its own permission callback for location
 * access and its own Observer<Long> for the countdown started in onResume.
 */
class ComListActivity : BaseInjectActivity<ComPresenter>(), ComContract.View, PermissionUtils.SimpleCallback, Observer<Long> {

    /**
     * Fills mPresenter, which initPresenter then attaches this view to.
     */
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * classname and classename keep the category passed in the Intent. The fields that actually
     * change as the user picks categories are classname1 and classename1.
     */
    var classname: String? = null
    var classename: String? = null
    var keywords: String? = null
    var coordinate: String? = null
    /**
     * District or business-circle ename used as an area filter. getComLists sends it with a "qu_"
     * prefix, and it is null when no area is set or when a radius is used instead.
     */
    var qu: String? = null
    var order: String? = null
    /**
     * page is 1-based. The load-more handler derives it from the loaded count, so 30 loaded rows
     * with pagesize 15 give page 3.
     */
    var pagesize = 15
    var page = 1
    /**
     * Search radius taken from the distance popup: 500, 1000, 2000 or 5000 for the fixed entries
     * and 3000 for the near-by entry. It is null whenever an area filter or the whole city is
     * chosen.
     */
    var length: Long? = null
    var mSelectedRegionPos: Int = 0
    var class1SelectedPos: Int = 0
    var class2SelectedPos: Int = 0
    /**
     * ename of a category tag chosen in the tag row. It is combined with qu into parameterename
     * and does not change classename1.
     */
    var classTag: String? = null
    var parameterename: String? = null
    /**
     * Selected feature-label emc values, each followed by "|". It is null when no label is
     * selected.
     */
    var labelename: String? = null
    var mComList = arrayListOf<ComListBean2>()
    var mRegionList = arrayListOf<RegionBean>()
    /**
     * Region and business-circle adapters are built over these list objects. Callbacks therefore
     * refill the lists with clear/addAll and notifyDataSetChanged instead of assigning new lists.
     */
    val mRegionAdapter = RegionAdapter(mRegionList)
    var mBusiCircleList = arrayListOf<RegionBean>()
    var mBusiCircleAdapter = RegionAdapter2(mBusiCircleList)

    /**
     * Category tree searched up to three levels deep by getClassParaFromClassList and
     * getClassParaFromClassList_Brother.
     */
    var mClassesList = BaseApplication.instance.getmClassesList()

    /**
     * setSelectClass1 and the popup click handlers set isSelect flags directly on the items of
     * this list, and vir_classList1 is filled with the same items.
     */
    var mVirtualList = BaseApplication.instance.getmVirtualList()
    /**
     * The three columns of the category popup: top level, children of the selected top node, and
     * children of the selected second-level node.
     */
    var vir_classList1 = arrayListOf<VirtualGroupBean>()
    var vir_classList2 = arrayListOf<VirtualGroupBean>()
    var vir_classList3 = arrayListOf<VirtualGroupBean>()
    var mClass1Adapter = ClassAdapter(vir_classList1)
    var mClass2Adapter = ClassAdapter(vir_classList2)
    var mClass3Adapter = ClassAdapter(vir_classList3)
    var mFilterList = arrayListOf<FeatureBean>()
    var mClassTagAdapter: ClassTagAdapter? = null
    /**
     * Items shown in the tag row under the filter bar. They come either from the category tree or
     * from the ClassParameter request.
     */
    var mClassParaList = arrayListOf<ClassParaBean>()
    var distancePop: PopupWindow? = null
    var classPop: PopupWindow? = null
    var orderPop: PopupWindow? = null
    var filterPop: PopupWindow? = null
    var cityename: String? = null
    var classename1: String? = ""
    var classname1: String? = ""
    /**
     * Both coordinates start at 0.0 until the first location fix, so a distance-popup reload made
     * before a fix sends "0.0_0.0".
     */
    var lati: Double? = 0.0
    var longi: Double? = lati
    var mFilterAdapter: FilterAdapter? = null
    var mPopupView: View? = null
    var normalDrawable: FontDrawable? = null
    var pressDrawable: FontDrawable? = null
    /**
     * Set only when the permission request is actually made, so onGranted starts location only in
     * answer to that request.
     */
    var locationTag: Boolean = false
    var mSeachType: String? = null
    var myListener: MyLocationListenner = MyLocationListenner()
    private val PERMISSIONS_LOCATION = arrayOf("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
    /**
     * Number of category columns in use (2 or 3). The tag handler reads it to decide which column
     * supplies the parent category when "quanbu" is tapped.
     */
    var mClassColumNum: Int = 0
    var mAdapter: ComListAdapter? = null

    public override fun getLayout() = R.layout.company_activity_comlist

    /**
     * The order of these steps matters. Intent extras are read before setSearchView reads
     * keywords, and the icons are built before initRbtnView applies normalDrawable. mAdapter and
     * the empty-view TextViews exist before initListener registers on them, and classename1 is
     * copied before setSelectClass1 and getFeatureLabels use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        classename = intent.getStringExtra("classename")
        classname = intent.getStringExtra("classname")
        keywords = intent.getStringExtra("keywords")
        mSeachType = intent.getStringExtra("mSeachType")

        setSearchView()

        pressDrawable = FontDrawable.Builder(this, '\ue686', "font/iconfont.ttf").setSizeDp(8).setColor(resources.getColor(R.color.gray_d9)).build()
        normalDrawable = FontDrawable.Builder(this, '\ue687', "font/iconfont.ttf").setSizeDp(8).setColor(resources.getColor(R.color.gray_d9)).build()

        mAdapter = ComListAdapter(mComList, ScreenUtils.getScreenWidth())
        findViewById<RecyclerView>(R.id.rv_comlist).adapter = mAdapter
        // The empty view is inflated without a parent and is handed to the adapter only when a
        // successful load leaves mComList empty.
        mEmptyV = context?.let { (it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)?.inflate(R.layout.emptyview_comlist, null) }
        tv_home = mEmptyV?.findViewById(R.id.tv_home)
        tv_join = mEmptyV?.findViewById(R.id.tv_join)
        initRbtnView()
        initListener()
        setClassTagView()

        classename1 = classename
        classname1 = classname
        cityename = mPreference.cityename

        // The category button is highlighted only when a category arrived in the Intent, and its
        // text falls back to the default label otherwise.
        if (classname == null) {
            findViewById<RadioButton>(R.id.rbtn_class).setTextColor(resources.getColor(R.color.black_26))
        } else {
            findViewById<RadioButton>(R.id.rbtn_class).setTextColor(resources.getColor(R.color.yellow_fe8a))
        }
        findViewById<RadioButton>(R.id.rbtn_class).text = classname ?: "类别"
        // No list request is issued here. The first page is requested from MyLocationListenner
        // once a location fix arrives.
        setSelectClass1()
        startLocation()
        getFeatureLabels()

        // Null extras are concatenated as the text "null", for example
        // "ComListActivity?cityename=x&classename=null&keywords=null".
        setUserAccess1("ComListActivity?cityename=" + mPreference.cityename + "&classename=" + classename1 + "&keywords=" + keywords)
    }

    /**
     * Gives all four filter buttons the normal icon. The click handlers swap in pressDrawable, and
     * each popup's dismiss listener restores this one.
     */
    private fun initRbtnView() {
        findViewById<RadioButton>(R.id.rbtn_distance).setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
        findViewById<RadioButton>(R.id.rbtn_class).setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
        findViewById<RadioButton>(R.id.rbtn_order).setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
        findViewById<RadioButton>(R.id.rbtn_filter).setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
    }

    /**
     * Registers every click, refresh and load-more handler. mAdapter, tv_join and tv_home must
     * already be set, because the handlers are attached through safe calls that do nothing on
     * null.
     */
    fun initListener() {
        findViewById<RadioButton>(R.id.rbtn_distance).setOnClickListener { v: View ->
            findViewById<RadioButton>(R.id.rbtn_distance).setTextColor(resources.getColor(R.color.yellow_fe8a))
            findViewById<RadioButton>(R.id.rbtn_distance).setCompoundDrawablesWithIntrinsicBounds(null, null, pressDrawable, null)
            showDistancePop(v)
        }
        // Unlike the other buttons, the category button's colour is not changed on open. It
        // changes only when a category or tag is actually chosen.
        findViewById<RadioButton>(R.id.rbtn_class).setOnClickListener { v: View ->
            findViewById<RadioButton>(R.id.rbtn_class).setCompoundDrawablesWithIntrinsicBounds(null, null, pressDrawable, null)
            showClassPop(v)
        }
        findViewById<RadioButton>(R.id.rbtn_order).setOnClickListener { v: View ->
            findViewById<RadioButton>(R.id.rbtn_order).setTextColor(resources.getColor(R.color.yellow_fe8a))
            findViewById<RadioButton>(R.id.rbtn_order).setCompoundDrawablesWithIntrinsicBounds(null, null, pressDrawable, null)
            showOrderPop()
        }
        findViewById<RadioButton>(R.id.rbtn_filter).setOnClickListener {
            findViewById<RadioButton>(R.id.rbtn_filter).setCompoundDrawablesWithIntrinsicBounds(null, null, pressDrawable, null)
            findViewById<RadioButton>(R.id.rbtn_filter).setTextColor(resources.getColor(R.color.yellow_fe8a))
            showFilterPop()
        }
        // The idle search bar and the search-result bar both open SearchActivity with searchType
        // "1".
        findViewById<View>(R.id.layout_search).setOnClickListener {
            val intent = Intent(this@ComListActivity, SearchActivity::class.java)
            intent.putExtra("searchType", "1")
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.layout_search_resultclick).setOnClickListener {
            val intent = Intent(this@ComListActivity, SearchActivity::class.java)
            intent.putExtra("searchType", "1")
            startActivity(intent)
        }
        // Marks a single selected region and fills the business-circle column, but does not reload
        // the company list; that happens only when a circle is tapped. "quanbu" requests the
        // circles of the whole city (region null), "fujin" fills fixed radius entries locally, and
        // any other region requests its own circles.
        mRegionAdapter?.setOnItemClickListener { adapter, view, i ->
            for (bean in mRegionList) {
                bean.isSelect = false
            }
            mSelectedRegionPos = i
            mRegionList[i].isSelect = true
            mRegionAdapter?.notifyDataSetChanged()
            if ("quanbu" == mRegionList[i].ename) {
                mPresenter.getBusinessCircles("BusinessCircles", mPreference.cityename, null)
            } else if ("fujin" == mRegionList[i].ename) {
                setNearData()
            } else {
                mPresenter.getBusinessCircles("BusinessCircles", mPreference.cityename, mRegionList[i].ename)
            }
        }
        // Turns the tapped circle into the qu and length filters. For example, "1000" gives qu =
        // null and length = 1000. "quanbu" falls back to the district chosen in the left column,
        // or to no area when that is also "quanbu". "fujin_fujin" uses 3000, and any other ename
        // becomes qu with no radius.
        mBusiCircleAdapter?.setOnItemClickListener { adapter, view, i ->
            if ("quanbu" == mBusiCircleList[i].ename) {
                if ("quanbu" == mRegionList[mSelectedRegionPos].ename) {
                    qu = null
                    findViewById<RadioButton>(R.id.rbtn_distance).text = mRegionList[mSelectedRegionPos].name
                } else {
                    findViewById<RadioButton>(R.id.rbtn_distance).text = mRegionList[mSelectedRegionPos].name
                    qu = mRegionList[mSelectedRegionPos].ename
                }
                length = null
            } else if ("fujin_fujin" == mBusiCircleList[i].ename) {
                qu = null
                length = 3000L
                findViewById<RadioButton>(R.id.rbtn_distance).text = mRegionList[mSelectedRegionPos].name
            } else if ("500" == mBusiCircleList[i].ename) {
                qu = null
                length = 500L
                findViewById<RadioButton>(R.id.rbtn_distance).text = mBusiCircleList[i].name
            } else if ("1000" == mBusiCircleList[i].ename) {
                qu = null
                length = 1000L
                findViewById<RadioButton>(R.id.rbtn_distance).text = mBusiCircleList[i].name
            } else if ("2000" == mBusiCircleList[i].ename) {
                qu = null
                length = 2000L
                findViewById<RadioButton>(R.id.rbtn_distance).text = mBusiCircleList[i].name
            } else if ("5000" == mBusiCircleList[i].ename) {
                qu = null
                length = 5000L
                findViewById<RadioButton>(R.id.rbtn_distance).text = mBusiCircleList[i].name
            } else {
                findViewById<RadioButton>(R.id.rbtn_distance).text = mBusiCircleList[i].name
                qu = mBusiCircleList[i].ename
                length = null
            }
            // After the filters change, reloads from page 1 with an empty list. The coordinate is
            // rebuilt from the last fix, so lat 30.5 and long 120.2 give "30.5_120.2".
            findViewById<RadioButton>(R.id.rbtn_distance).setTextColor(resources.getColor(R.color.yellow_fe8a))
            mComList.clear()
            showProgressDialog2("加载中...", true)
            page = 1
            coordinate = lati?.toString() + "_" + longi
            getComLists()
            for (bean in mBusiCircleList) {
                bean.isSelect = false
            }
            mBusiCircleList[i].isSelect = true
            mBusiCircleAdapter?.notifyDataSetChanged()
            distancePop?.dismiss()
        }
        // Only resets page. The old rows stay visible until getComLists2Success clears them,
        // because page equals 1.
        findViewById<SwipeRefreshLayout>(R.id.refresh_comlist).setOnRefreshListener {
            page = 1
            mAdapter?.loadMoreComplete()
            getComLists()
        }
        // Asks for the next page only when the loaded count is a whole number of pages. With
        // pagesize 15, 45 rows request page 4, while 40 rows or 0 rows end loading. The
        // loadMoreEnd argument is true when fewer than one page is loaded (0 or 7 rows) and false
        // otherwise.
        mAdapter?.setOnLoadMoreListener({
            if (mComList.size != 0 && mComList.size % pagesize == 0) {
                page = mComList.size / pagesize + 1
                getComLists()
            } else {
                mAdapter?.loadMoreEnd(if (mComList.size >= pagesize) false else true)
            }
        }, findViewById(R.id.rv_comlist))
        // Opens the company page with its ename and id. The rank item is passed when present, the
        // current category is passed as rankClassename, and the area is passed only when an area
        // filter is set.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@ComListActivity, CompanyActivity::class.java)
            intent.putExtra("comename", mComList[position]!!.ename)
            mComList[position]?.rankItem?.apply {
                intent.putExtra("rankItem", this as Serializable)
            }
            intent.putExtra("companyUqId", mComList[position]!!.id.toString())
            intent.putExtra("rankClassename", classename1)
            qu?.apply { intent.putExtra("rankAreaename", qu) }
            startActivity(intent)
        }
        mAdapter?.setOnRecyclerClick(object : ComListAdapter.OnRecyclerClick {
            // Checks only that the list is non-empty, so pos must come from a row that is
            // currently bound.
            override fun toRankClick(pos: Int) {
                if (mComList.size > 0) {
                    val intent = Intent(this@ComListActivity, RankListActivity::class.java)
                    intent.putExtra("rankItem", mComList.get(pos).rankItem as Serializable)
                    intent.putExtra("coordinate", coordinate)
                    startActivity(intent)
                }
            }

            // The tab list is new on every call and starts empty, so the first branch adds the
            // single "校区" tab with id 8. The subject-name list sent alongside stays empty.
            override fun toCommentClick(pos: Int) {
                var mComListSchildSubjectList = arrayListOf<String>()
                val bean = mComList.get(pos)
                val mSubjectMenuList = arrayListOf<ComTabBean>()
                if (mSubjectMenuList.size <= 0) {
                    mSubjectMenuList.add(ComTabBean(8, "校区", false))
                } else {
                    var tag = false
                    for (bean in mSubjectMenuList) {
                        if (bean.name.equals("校区")) {
                            tag = true
                        }
                    }
                    if (!tag) {
                        mSubjectMenuList.add(ComTabBean(8, "校区", false))
                    }
                }
                // Only the name, cover image URL, ename and id come from the row. The remaining
                // constructor arguments are passed as empty strings, nulls or zeros.
                val data = VideoCompanyInfo(bean.name, bean.company_cover?.imageurl, "", bean.ename, bean.id, null, null, 0, 0, "", "")

                val intent = Intent(this@ComListActivity, ComSubjectDetailActivity::class.java)
                intent.putExtra("videoCompanyInfo", data as Serializable)
                intent.putExtra("subject_type", 4)
                intent.putExtra("currentSchoolPos", 0)
                intent.putExtra("subject_menu_list", mComListSchildSubjectList as Serializable)
                intent.putExtra("subject_list", mSubjectMenuList as Serializable)
                intent.putExtra("sb", "")
                startActivityForResult(intent, 1110)
            }
        })
        // The join link opens a web page whose URL is the joinURI of the application's
        // privacy-policy bean.
        tv_join?.setOnClickListener {
            val intent = Intent(activity, CommonWebActivity::class.java)
            intent.putExtra("title", "品牌合作")
            intent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().joinURI)
            startActivity(intent)
        }
        // Calls BaseApplication.exitOther and then closes this screen as well.
        tv_home?.setOnClickListener {
            BaseApplication.instance.exitOther()
            finish()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the hidden bar, so switching between the
     * keyword bar and the plain search bar does not shift the layout.
     */
    private fun setSearchView() {
        if (keywords != null) {
            findViewById<View>(R.id.layout_search_result).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_search).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_searchname).text = keywords
        } else {
            findViewById<View>(R.id.layout_search).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_search_result).visibility = View.INVISIBLE
        }
    }

    /**
     * Builds parameterename from the tag and area filters: classTag "a" with qu "b" gives
     * "a-qu_b", only qu gives "qu_b", only classTag gives "a", and neither gives null. The request
     * sends the current page, radius, coordinate, keywords and labels. It does not clear mComList;
     * callers do that before requesting page 1.
     */
    fun getComLists() {
        if (classTag != null && qu != null) {
            parameterename = classTag + "-qu_" + qu
        } else if (classTag == null && qu != null) {
            parameterename = "qu_" + qu
        } else if (qu == null && classTag != null) {
            parameterename = classTag
        } else {
            parameterename = null
        }
        mPresenter.getComLists2("ComLists", pagesize, page, cityename, classename1, order, parameterename, null, length, coordinate, keywords, labelename, 2)
    }

    /**
     * With no category the tag row is hidden. Otherwise ClassParameter is requested, and
     * getClassParaSuccess appends its result to mClassParaList.
     */
    fun getClassParam() {
        if (classename1 == null) {
            findViewById<RecyclerView>(R.id.rv_classtag).setVisibility(View.GONE)
        } else {
            findViewById<RecyclerView>(R.id.rv_classtag).setVisibility(View.VISIBLE)
            mPresenter.getClassPara("ClassParameter", mPreference.cityename, classename1!!)
        }
    }

    /**
     * The result replaces mFilterList in getFeatureLabelsSuccess. Callers invoke this again
     * whenever classename1 changes, so the labels match the category.
     */
    fun getFeatureLabels() {
        mPresenter.getFeatureLabels("FeatureLabels", mPreference.cityename, classename1)
    }

    /**
     * The popup view and FilterAdapter are rebuilt each time over the same mFilterList. Label
     * selections are stored on the beans, so they survive closing and reopening. The popup is the
     * screen width minus 30dp.
     */
    fun showFilterPop() {
        val inflater = LayoutInflater.from(this@ComListActivity)
        mPopupView = inflater.inflate(R.layout.pop_filter, null)
        val gv = mPopupView?.findViewById<GridView>(R.id.gv)
        val tv_clear = mPopupView?.findViewById<TextView>(R.id.tv_clear)
        val tv_ok = mPopupView?.findViewById<TextView>(R.id.tv_ok)
        mFilterAdapter = FilterAdapter(this@ComListActivity, mFilterList)
        gv?.adapter = mFilterAdapter
        filterPop = PopupWindow(mPopupView, ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30F), WindowManager.LayoutParams.WRAP_CONTENT).apply {
            this.isTouchable = true
        }
        filterPop?.isOutsideTouchable = true
        filterPop?.isFocusable = true
        // A transparent background is set so that, together with isOutsideTouchable, a tap outside
        // the popup dismisses it on all platform versions.
        filterPop?.setBackgroundDrawable(ColorDrawable(0x00000000))
        filterPop?.isClippingEnabled = true
        filterPop?.showAsDropDown(findViewById(R.id.group))

        // Restores the plain look on every dismiss. This includes the dismiss() calls inside the
        // clear and OK handlers, which is why those handlers set the final colour after
        // dismissing.
        filterPop?.setOnDismissListener {
            filterPop?.dismiss()
            findViewById<RadioButton>(R.id.rbtn_filter).setTextColor(resources.getColor(R.color.black_26))
            findViewById<RadioButton>(R.id.rbtn_filter).setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
        }
        // Tapping a label only toggles its flag. Nothing is requested until OK or clear is
        // pressed.
        gv?.setOnItemClickListener { parent, view, position, id ->
            mFilterList.get(position).isSelect = !mFilterList.get(position).isSelect
            mFilterAdapter?.notifyDataSetChanged()
        }
        // Clears every label and reloads page 1 without a label filter.
        tv_clear?.setOnClickListener {
            for (bean in mFilterList) {
                bean.isSelect = false
            }
            labelename = null
            filterPop?.dismiss()
            findViewById<RadioButton>(R.id.rbtn_filter).setTextColor(resources.getColor(R.color.black_26))
            mComList.clear()
            showProgressDialog2("加载中...", true)
            page = 1
            getComLists()
        }
        // Joins the emc of each selected label with a trailing separator, so "a" and "b" give
        // "a|b|". When nothing is selected the empty result becomes null and the button returns to
        // black.
        tv_ok?.setOnClickListener {
            labelename = ""
            for (bean in mFilterList) {
                if (bean.isSelect) {
                    labelename = labelename + bean.emc + "|"
                }
            }
            filterPop?.dismiss()
            if (labelename == null || "".equals(labelename)) {
                labelename = null
                findViewById<RadioButton>(R.id.rbtn_filter).setTextColor(resources.getColor(R.color.black_26))
            } else {
                findViewById<RadioButton>(R.id.rbtn_filter).setTextColor(resources.getColor(R.color.yellow_fe8a))
            }
            mComList.clear()
            showProgressDialog2("加载中...", true)
            page = 1
            getComLists()

        }
    }

    /**
     * The option matching the current order is shown in blue when the popup opens. Only the value
     * "1" (distance first) is ever set; null means the default order.
     */
    fun showOrderPop() {
        val inflater = LayoutInflater.from(this@ComListActivity)
        mPopupView = inflater.inflate(R.layout.pop_order, null)
        val tv_smartorder = mPopupView?.findViewById<TextView>(R.id.tv_smartorder)
        val tv_distancefirst = mPopupView?.findViewById<TextView>(R.id.tv_distancefirst)
        orderPop = PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT).apply {
            this.isTouchable = true
        }
        orderPop?.isOutsideTouchable = true
        orderPop?.isFocusable = true
        orderPop?.setBackgroundDrawable(ColorDrawable(0x00000000))
        orderPop?.isClippingEnabled = true
        orderPop?.showAsDropDown(findViewById(R.id.group))

        orderPop?.setOnDismissListener {
            orderPop?.dismiss()
            findViewById<RadioButton>(R.id.rbtn_order).setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
            // Highlights the button after dismissal only while distance-first sorting is active.
            if ("1" == order) {
                findViewById<RadioButton>(R.id.rbtn_order).setTextColor(resources.getColor(R.color.yellow_fe8a))
            } else {
                findViewById<RadioButton>(R.id.rbtn_order).setTextColor(resources.getColor(R.color.black_26))
            }
        }
        if ("1".equals(order)) {
            tv_distancefirst?.setTextColor(resources.getColor(R.color.blue_1a))
            tv_smartorder?.setTextColor(resources.getColor(R.color.black_26))
        } else {
            tv_distancefirst?.setTextColor(resources.getColor(R.color.black_26))
            tv_smartorder?.setTextColor(resources.getColor(R.color.blue_1a))
        }
        tv_smartorder?.setOnClickListener {
            order = null
            findViewById<RadioButton>(R.id.rbtn_order).text = "智能排序"
            findViewById<RadioButton>(R.id.rbtn_order).setTextColor(resources.getColor(R.color.yellow_fe8a))
            orderPop?.dismiss()
            mComList.clear()
            showProgressDialog2("加载中...", true)
            page = 1
            getComLists()
        }
        // Distance sorting is applied only when the located city equals the selected city,
        // compared by name. Otherwise the switch-city dialog is shown, and accepting it applies
        // the same order.
        tv_distancefirst?.setOnClickListener {
            if (mPreference.cityNameLoc.equals(mPreference.cityName)) {
                order = "1"
                findViewById<RadioButton>(R.id.rbtn_order).text = "距离优先"
                findViewById<RadioButton>(R.id.rbtn_order).setTextColor(resources.getColor(R.color.yellow_fe8a))
                orderPop?.dismiss()
                mComList.clear()
                showProgressDialog2("加载中...", true)
                page = 1
                getComLists()
            } else {
                showSwitchTCurCityDialog()
            }
        }
    }

    /**
     * The popup reuses the shared region and circle adapters, so the previous selection is still
     * marked when it is reopened. The distance button stays highlighted after dismissal while an
     * area or radius filter is active.
     */
    fun showDistancePop(view: View) {
        val inflater = LayoutInflater.from(this@ComListActivity)
        mPopupView = inflater.inflate(R.layout.pop_distance, null)
        val rv_1_distance = mPopupView?.findViewById<RecyclerView>(R.id.rv_1_distance)
        val rv_2_distance = mPopupView?.findViewById<RecyclerView>(R.id.rv_2_distance)
        rv_1_distance?.adapter = mRegionAdapter
        rv_2_distance?.adapter = mBusiCircleAdapter
        distancePop = PopupWindow(mPopupView, ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30F), WindowManager.LayoutParams.WRAP_CONTENT).apply {
            this.isTouchable = true
        }
        distancePop?.isOutsideTouchable = true
        distancePop?.isFocusable = true
        distancePop?.setBackgroundDrawable(ColorDrawable(0x00000000))
        distancePop?.isClippingEnabled = true
        distancePop?.showAsDropDown(findViewById(R.id.group))
        distancePop?.setOnDismissListener {
            distancePop?.dismiss()
            findViewById<RadioButton>(R.id.rbtn_distance).setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
            if (qu == null && length == null) {
                findViewById<RadioButton>(R.id.rbtn_distance).setTextColor(resources.getColor(R.color.black_26))
            } else {
                findViewById<RadioButton>(R.id.rbtn_distance).setTextColor(resources.getColor(R.color.yellow_fe8a))
            }
        }
    }

    /**
     * Shows the three category columns over the vir_classList lists prepared by setSelectClass1.
     * Picking in column 1 or 2 only navigates. A category is applied only by picking in column 3.
     */
    fun showClassPop(view: View) {
        val inflater = LayoutInflater.from(this@ComListActivity)
        mPopupView = inflater.inflate(R.layout.pop_class, null)
        val rv_1 = mPopupView?.findViewById<RecyclerView>(R.id.rv_1)
        val rv_2 = mPopupView?.findViewById<RecyclerView>(R.id.rv_2)
        val rv_3 = mPopupView?.findViewById<RecyclerView>(R.id.rv_3)
        rv_1?.adapter = mClass1Adapter
        rv_2?.adapter = mClass2Adapter
        rv_3?.adapter = mClass3Adapter
        classPop = PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT).apply {
            this.isTouchable = true
        }
        classPop?.isOutsideTouchable = true
        classPop?.isFocusable = true
        classPop?.setBackgroundDrawable(ColorDrawable(0x00000000))
        classPop?.isClippingEnabled = true
        classPop?.showAsDropDown(findViewById(R.id.group))

        classPop?.setOnDismissListener {
            classPop?.dismiss()
            findViewById<RadioButton>(R.id.rbtn_class).setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
        }
        // Picking a top-level category loads its children into column 2 with all flags cleared and
        // empties column 3, so no stale third-level items remain.
        mClass1Adapter?.setOnItemClickListener { adapter, view, position ->
            class1SelectedPos = position
            val size = vir_classList1.size
            for (i in 0 until size) {
                vir_classList1[i].isSelect = false
            }
            vir_classList1[position].isSelect = true
            mClass1Adapter?.notifyDataSetChanged()

            vir_classList2.clear()
            vir_classList2.addAll(vir_classList1[position].childList)
            vir_classList2?.apply {
                for (bean in this) {
                    bean.isSelect = false
                }
            }
            mClass2Adapter.notifyDataSetChanged()

            vir_classList3.clear()
            mClass3Adapter.notifyDataSetChanged()
        }
        // Picking a second-level category loads its children into column 3 with all flags cleared.
        // class2SelectedPos is kept for the "全部" case in column 3 and in the tag row.
        mClass2Adapter?.setOnItemClickListener { adapter, view, position ->
            class2SelectedPos = position
            val size = vir_classList2.size
            for (i in 0 until size) {
                vir_classList2[i].isSelect = false
            }
            vir_classList2[position].isSelect = true
            mClass2Adapter?.notifyDataSetChanged()

            vir_classList3.clear()
            vir_classList3.addAll(vir_classList2[position].childList)
            vir_classList3?.apply {
                for (bean in this) {
                    bean.isSelect = false
                }
            }
            mClass3Adapter?.notifyDataSetChanged()
        }
        // Applies the chosen category. A "全部" entry labels the button with its parent in column 2,
        // but classename1 still takes that entry's own ename.
        mClass3Adapter?.setOnItemClickListener { adapter, view, position ->
            for (bean in vir_classList3) {
                bean.isSelect = false
            }
            vir_classList3[position].isSelect = true
            mClass3Adapter?.notifyDataSetChanged()
            mClassColumNum = 3
            classPop?.dismiss()
            if ("全部" == vir_classList3[position].classname) {
                findViewById<RadioButton>(R.id.rbtn_class).text = vir_classList2[class2SelectedPos].classname
            } else {
                findViewById<RadioButton>(R.id.rbtn_class).text = vir_classList3[position].classname
            }
            findViewById<RadioButton>(R.id.rbtn_class).setTextColor(resources.getColor(R.color.yellow_fe8a))
            classename1 = vir_classList3[position].classename
            classname1 = vir_classList3[position].classname

            // Applying a category rebuilds the tag row and discards any keyword search, hiding the
            // keyword bar. It then reloads page 1 and the feature labels for the new category.
            getClassParaFromClassList(classename1)
            mComList.clear()
            showProgressDialog2("加载中...", true)
            page = 1
            keywords = null
            setSearchView()
            getComLists()
            getFeatureLabels()
        }
    }

    /**
     * Handles taps in the tag row. Entries with classtag false switch the category itself. Entries
     * with classtag true only set classTag as an extra filter on the current category.
     */
    fun setClassTagView() {
        mClassTagAdapter = ClassTagAdapter(mClassParaList)
        findViewById<RecyclerView>(R.id.rv_classtag).adapter = mClassTagAdapter
        mClassTagAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mClassParaList.size <= 0) {
                return@setOnItemClickListener;
            }
            for (bean in mClassParaList) {
                bean.isSelect = false
            }
            mClassParaList[position].isSelect = true
            mClassTagAdapter?.notifyDataSetChanged()

            if (!mClassParaList[position].classtag) {
                classTag = null
                // A "quanbu" entry keeps the current category unless a column count of 2 or 3 is
                // recorded. In that case it climbs to the selected category in column 1 or column
                // 2.
                if (!"quanbu".equals(mClassParaList[position].ename)) {
                    classename1 = mClassParaList[position].ename
                    classname1 = mClassParaList[position].name
                    findViewById<RadioButton>(R.id.rbtn_class).text = mClassParaList[position].getSafeShortName()
                    findViewById<RadioButton>(R.id.rbtn_class).setTextColor(resources.getColor(R.color.yellow_fe8a))
                }
                if (mClassColumNum == 2) {
                    if ("quanbu".equals(mClassParaList[position].ename)) {
                        findViewById<RadioButton>(R.id.rbtn_class).text = vir_classList1[class1SelectedPos].classname
                        findViewById<RadioButton>(R.id.rbtn_class).setTextColor(resources.getColor(R.color.yellow_fe8a))
                        classename1 = vir_classList1[class1SelectedPos].classename
                        classname1 = vir_classList1[class1SelectedPos].classname

                    }
                } else if (mClassColumNum == 3) {
                    if ("quanbu".equals(mClassParaList[position].ename)) {
                        findViewById<RadioButton>(R.id.rbtn_class).text = vir_classList2[class2SelectedPos].classname
                        findViewById<RadioButton>(R.id.rbtn_class).setTextColor(resources.getColor(R.color.yellow_fe8a))
                        classename1 = vir_classList2[class2SelectedPos].classename
                        classname1 = vir_classList2[class2SelectedPos].classname

                    }
                }
                // A category found in the virtual tree goes through setSelectClass1, which also
                // rebuilds the tag row. A category not found there only requests its
                // ClassParameter entries.
                if (checkVirtualListHasClass()) {
                    setSelectClass1()
                } else {
                    getClassParam()
                }
                mComList.clear()
                showProgressDialog2("加载中...", true)
                page = 1
                getComLists()
                getFeatureLabels()
            } else {
                classTag = mClassParaList[position].ename
                mComList.clear()
                showProgressDialog2("加载中...", true)
                page = 1
                getComLists()
            }
        }
    }

    /**
     * 获取该类别的子类别
     */
    fun getClassParaFromClassList(ename: String?) {
        mClassParaList.clear()
        if (ename == null || "".equals(ename)) {
            return
        }
        for (bean in mClassesList) {
            if (ename.equals(bean.ename)) {
                setClassParmList(bean.child)
                break
            }
            for (bean1 in bean.child) {
                if (ename.equals(bean1.ename)) {
                    setClassParmList(bean1.child)
                    break
                }
                for (bean2 in bean1.child) {
                    if (ename.equals(bean2.ename)) {
                        setClassParmList(bean2.child)
                        break
                    }
                }
            }
        }
        // The server's ClassParameter result is appended after any children added above.
        getClassParam()
    }


    /**
     * 获取兄弟类别
     */
    private fun getClassParaFromClassList_Brother() {
        for (i in mClassesList.indices) {
            for (j in mClassesList[i].child.indices) {
                if (classename1 == mClassesList[i].child[j].ename) {
                    for (bean in mClassesList[i].child) {
                        mClassParaList.add(ClassParaBean(bean.code, bean.ename, bean.id, 0, bean.name, bean.shortname, bean.stylename, bean.xu, false))
                    }
                    break
                }
            }
        }
    }

    /**
     * Converts tree nodes to tag entries with jb 0 and nothing selected.
     */
    private fun setClassParmList(list: List<ClassesBean>) {
        for (bean in list) {
            mClassParaList.add(ClassParaBean(bean.code, bean.ename, bean.id, 0, bean.name, bean.shortname, bean.stylename, bean.xu, false))
        }
    }

    /**
     * Returns true when classename1 equals the classename of any node on the first three levels of
     * the virtual tree. A null classename1 matches only nodes whose classename is also null.
     */
    fun checkVirtualListHasClass(): Boolean {
        var has = false
        val size = mVirtualList.size
        for (i in 0 until size) {
            if (mVirtualList[i].classename == classename1) {
                has = true
                break
            }
            val size1 = mVirtualList[i].childList.size
            for (i1 in 0 until size1) {
                if (mVirtualList[i].childList[i1].classename == classename1) {
                    has = true
                    break
                }
                val size2 = mVirtualList[i].childList[i1].childList.size
                for (i2 in 0 until size2) {
                    if (mVirtualList[i].childList[i1].childList[i2].classename == classename1) {
                        has = true
                        break
                    }
                }
            }
        }
        return has
    }

    /**
     * 根据classename确定虚拟列表目录
     */
    fun setSelectClass1() {
        var flag = false
        val size = mVirtualList.size
        for (i in 0 until size) {
            mVirtualList[i].isSelect = false
            val size1 = mVirtualList[i].childList.size
            for (i1 in 0 until size1) {
                mVirtualList[i].childList[i1].isSelect = false
                val size2 = mVirtualList[i].childList[i1].childList.size
                for (i2 in 0 until size2) {
                    mVirtualList[i].childList[i1].childList[i2].isSelect = false
                }
            }
        }
        run breaking@{
            val size1 = mVirtualList.size
            for (index in 0 until size1) {
                if (classename1 == mVirtualList[index].classename) {
                    mVirtualList[index].isSelect = true
                    class1SelectedPos = index
                    mVirtualList[index].childList[0].isSelect = true
                    mVirtualList[index].childList[0]?.childList?.apply {
                        if (this.size > 0) {
                            mVirtualList[index].childList[0]?.childList?.get(0)?.isSelect = true
                        }
                    }

                    flag = true
                    getClassParaFromClassList(mVirtualList[index].classename)
                    return@breaking
                }
            }
        }
        // Only a match on the second level skips the third-level search
        var secondLevelFlag = false
        run {
            if (!flag) {
                val size1 = mVirtualList.size
                run {
                    var index = 0
                    while (index < size1) {
                        val size2 = mVirtualList[index].childList.size
                        for (index1 in 0 until size2) {
                            if (classename1 == mVirtualList[index].childList[index1].classename) {
                                mVirtualList[index].isSelect = true
                                mVirtualList[index].childList[index1].isSelect = true
                                mVirtualList[index].childList[index1]?.childList?.apply {
                                    if (this.size > 0) {
                                        mVirtualList[index].childList[index1]?.childList?.get(0)?.isSelect = true
                                    }
                                }

                                class2SelectedPos = index1
                                class1SelectedPos = index
                                secondLevelFlag = true
                                getClassParaFromClassList(mVirtualList[index].childList[index1].classename)
                                break
                            }
                        }
                        index++
                    }
                }
            }
        }
        run {
            if (!secondLevelFlag) {
                val size1 = mVirtualList.size
                for (index in 0 until size1) {
                    val size2 = mVirtualList[index].childList.size
                    for (index1 in 0 until size2) {
                        val size3 = mVirtualList[index].childList[index1].childList.size
                        for (index2 in 0 until size3) {
                            if (classename1 == mVirtualList[index].childList[index1].childList[index2].classename) {
                                mVirtualList[index].isSelect = true
                                mVirtualList[index].childList[index1].isSelect = true
                                mVirtualList[index].childList[index1].childList[index2].isSelect = true
                                class2SelectedPos = index1
                                class1SelectedPos = index
                                getClassParaFromClassList(mVirtualList[index].childList[index1].childList[index2].classename)
                                break
                            }
                        }
                    }
                }
            }
        }
        // Refills the popup columns from the marked path. For example, a match on the second child
        // of the third top node puts the top nodes in column 1, that node's children in column 2
        // and the match's children in column 3. mClassColumNum becomes 3 only when column 3 has
        // more than one entry.
        vir_classList1.clear()
        vir_classList1.addAll(mVirtualList)
        mClass1Adapter.notifyDataSetChanged()
        run {
            var index = 0
            val size = vir_classList1.size
            while (index < size) {
                if (vir_classList1[index].isSelect) {
                    vir_classList2.clear()
                    vir_classList2.addAll(vir_classList1[index].childList)
                    mClass2Adapter.notifyDataSetChanged()
                    mClassColumNum = 2
                    run {
                        var index = 0
                        val size1 = vir_classList2.size
                        while (index < size1) {
                            if (vir_classList2[index].isSelect) {
                                vir_classList3.clear()
                                vir_classList3.addAll(vir_classList2[index].childList)
                                mClass3Adapter.notifyDataSetChanged()
                                if (vir_classList3.size > 1) {
                                    mClassColumNum = 3
                                }
                                break
                            }
                            ++index
                        }
                    }
                    break
                }
                ++index
            }
        }
    }

    /**
     * Fixed radius entries use negative ids and ename values that the circle click handler maps to
     * length values: "fujin_fujin" to 3000 and "500" to 500.
     */
    fun setNearData() {
        /*附近（智能范围）/500m/1km/2km/5km*/
        mBusiCircleList.clear()
        mBusiCircleList.add(RegionBean("0", "fujin_fujin", -1, "附近（智能范围）", ""))
        mBusiCircleList.add(RegionBean("0", "500", -2, "500m", ""))
        mBusiCircleList.add(RegionBean("0", "1000", -3, "1km", ""))
        mBusiCircleList.add(RegionBean("0", "2000", -4, "2km", ""))
        mBusiCircleList.add(RegionBean("0", "5000", -5, "5km", ""))
        mBusiCircleAdapter.notifyDataSetChanged()
    }

    /**
     * On the first non-null fix, stores the coordinate in "lat_long" form and stops the client, so
     * the 1000 ms scan span does not keep reporting. It then requests a list page and the district
     * list for the selected city.
     */
    inner class MyLocationListenner : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null)
                return
            findViewById<RadioButton>(R.id.rbtn_distance).text = "附近"
            longi = location.longitude
            lati = location.latitude
            coordinate = location.latitude.toString() + "_" + location.longitude
            mLocClient?.stop()
            showProgressDialog2("加载中...", true)
            getComLists()
            mPresenter.getRegionList("RegionLists", mPreference.cityename)

        }
    }

    private var mLocClient: LocationClient? = null

    /**
     * From Android 6.0 onward, the four permissions are requested at runtime when any is missing.
     * onGranted then starts location because locationTag is set.
     */
    fun startLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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

    // 初始化定位相关信息
    fun initLocation() {
        mLocClient?.unRegisterLocationListener(myListener)
        mLocClient?.stop()
        mLocClient = LocationClient(activity)
        mLocClient?.registerLocationListener(myListener)
        var option = LocationClientOption()
        option.isOpenGps = true// 打开gps

        option.setCoorType("bd09ll") // 设置坐标系

        // Scan span in milliseconds. The listener stops the client after the first fix, so only
        // one fix is used.
        option.setScanSpan(1000)
        option.setAddrType("all")// 返回的定位结果包含地址信息

        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving)//可选，设置定位模式

        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述

        mLocClient?.locOption = option

        mLocClient?.start()
    }

    private var openSettingLocation = false

    /**
     * 显示打开定位弹出框
     */
    fun showOpenLocationDialog() {
        var dia = Dialog(this@ComListActivity, R.style.dialog)
        dia.setContentView(R.layout.dialog_location)
        dia.setCanceledOnTouchOutside(false)
        dia.show()
        val txt_open = dia.findViewById<TextView>(R.id.txt_open)
        val txt_cancel = dia.findViewById<TextView>(R.id.txt_cancel)
        txt_open.setOnClickListener {
            dia.dismiss()
            openSettingLocation = true
            val intent = Intent()
            intent.action = "android.settings.LOCATION_SOURCE_SETTINGS"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // 该手机没有定位服务
                // 其他设备特殊处理
                intent.action = Settings.ACTION_SETTINGS
                try {
                    context.startActivity(intent)
                } catch (ne: Exception) {
                    ne.printStackTrace()
                    ToastUtils.showLong("请到手机设置中开启应用的通知")
                }
            }
        }
        txt_cancel.setOnClickListener { dia.dismiss() }
    }

    private var mNeedSaveHis: Boolean = false

    /**
     * 弹出框显示切换到定位城市悬浮框
     */
    fun showSwitchTCurCityDialog() {
        var dia = Dialog(activity, R.style.dialog)
        dia.setContentView(R.layout.dialog_switchtocurcity)
        dia.setCanceledOnTouchOutside(false)
        dia.show()
        val txt_cancel = dia.findViewById<TextView>(R.id.txt_cancel)
        val txt_ok = dia.findViewById<TextView>(R.id.txt_ok)
        txt_ok?.setOnClickListener {
            dia.dismiss()

            cityename = mPreference.cityenameLoc
            mPreference.cityename = mPreference.cityenameLoc
            mPreference.cityName = mPreference.cityNameLoc

            EventBus.getDefault().post(EventBusUtil(274, "aa"))

            order = "1"
            findViewById<RadioButton>(R.id.rbtn_order).text = "距离优先"
            findViewById<RadioButton>(R.id.rbtn_order).setTextColor(resources.getColor(R.color.yellow_fe8a))
            findViewById<RadioButton>(R.id.rbtn_distance).text = "附近"
            qu = null
            orderPop?.dismiss()
            mComList.clear()
            showProgressDialog2("加载中...", true)
            page = 1
            getComLists()
            getFeatureLabels()

            mPresenter.getRegionList("RegionLists", mPreference.cityename)
        }
        txt_cancel.setOnClickListener {
            dia.dismiss()
            orderPop?.dismiss()
        }
    }

    /**
     * Builds the district column: a preselected "fujin" entry only when the located city equals
     * the selected city, then "quanbu", then the server list. In the same-city case the circle
     * column gets the radius entries, and a search launch (non-empty mSeachType) switches to the
     * whole city. In any other city the whole city is selected.
     */
    override fun getRegionListSuccess(list: List<RegionBean>) {
        mRegionList.clear()
        if (mPreference.cityNameLoc.equals(mPreference.cityName)) {
            mRegionList.add(RegionBean("-1", "fujin", 0, "附近", "", 0, true))
        }
        mRegionList.add(RegionBean("0", "quanbu", 0, "全部", "", 0))
        mRegionList.addAll(list)
        mRegionAdapter.notifyDataSetChanged()
        if (mPreference.cityNameLoc.equals(mPreference.cityName)) {
            setNearData()
            if (!TextUtils.isEmpty(mSeachType)) {
                initAllCity()
            }
        } else {
            initAllCity()
        }
    }

    /**
     * Does not reload the company list or change qu. It only marks the whole city and requests the
     * business circles of the whole city.
     */
    fun initAllCity() {
        // Deselects index 0 and selects the "quanbu" entry, which is index 1 after "fujin" and
        // index 0 otherwise.
        val allPos = if ("fujin" == mRegionList[0].ename) 1 else 0
        mRegionList[0].isSelect = false
        mRegionList[allPos].isSelect = true
        mSelectedRegionPos = allPos
        findViewById<RadioButton>(R.id.rbtn_distance).text = "全城"
        mPresenter.getBusinessCircles("BusinessCircles", mPreference.cityename, null)
    }

    /**
     * "quanbu" is always the first circle. The click handler maps it back to the district chosen
     * in the left column.
     */
    override fun getBusinessCirclesSuccess(list: List<RegionBean>) {
        mBusiCircleList.clear()
        mBusiCircleList.add(RegionBean("0", "quanbu", 0, "全部", "", 0))
        mBusiCircleList.addAll(list)
        mBusiCircleAdapter.notifyDataSetChanged()
    }

    override fun getBusinessCirclesFail() {
        // A failed business-circle request empties the circle column.
        mBusiCircleList.clear()
        mBusiCircleAdapter.notifyDataSetChanged()
    }

    /**
     * Keeps only level-4 parameters and appends them to mClassParaList. When the list is still
     * empty afterwards, sibling categories are used instead.
     */
    override fun getClassParaSuccess(list: List<ClassParaBean>) {
        for (bean in list) {
            if (bean.jb == 4) {
                mClassParaList.add(bean)
            }
        }
        /*没有返回第4级参数时使用兄弟类别*/
        if (mClassParaList.size == 0) {
            getClassParaFromClassList_Brother()
        }
        mClassTagAdapter?.notifyDataSetChanged()
    }

    /**
     * No adapter is notified here, because showFilterPop builds a new FilterAdapter over
     * mFilterList every time it opens.
     */
    override fun getFeatureLabelsSuccess(list: List<FeatureBean>) {
        mFilterList.clear()
        mFilterList.addAll(list)
    }

    /**
     * Page 1 replaces the rows and later pages append. An empty later page ends load-more, and any
     * other result marks the load complete. The empty view is attached once the list has no rows.
     */
    override fun getComLists2Success(list: List<ComListBean2>) {
        dismissProgressDialog2()
        findViewById<SwipeRefreshLayout>(R.id.refresh_comlist).isRefreshing = false
        if (page == 1)
            mComList.clear()
        mComList.addAll(list)
        if (page > 1 && list.isEmpty()) {
            mAdapter?.loadMoreEnd(false)
        } else {
            mAdapter?.loadMoreComplete()
        }
        mAdapter?.notifyDataSetChanged()
        if (mComList.size <= 0) {
            mAdapter?.setEmptyView(mEmptyV)
        }
    }

    var mEmptyV: View? = null
    private var tv_home: TextView? = null
    private var tv_join: TextView? = null
    /**
     * Clears the loading dialog, the refresh spinner and the load-more state, so the user can
     * retry by refreshing or scrolling.
     */
    override fun showErrorMsg(code: Int, msg: String) {
        ToastUtils.showLong(msg)
        dismissProgressDialog2()
        findViewById<SwipeRefreshLayout>(R.id.refresh_comlist).isRefreshing = false
        mAdapter?.loadMoreComplete()
    }

    override fun onGranted() {
        super.onGranted()
        if (locationTag) {
            initLocation()
        }
    }

    /**
     * Without the permissions no location fix arrives, so the first list load that depends on it
     * is not made.
     */
    override fun onDenied() {
        ToastUtils.showLong("请授予应用所需权限,否则无法获取数据")
    }

    private fun saveToDb(mData: ComListBean2) {
    }

    /**
     * An error from the countdown is ignored, and mNeedSaveHis stays false.
     */
    override fun onError(e: Throwable) {
    }

    private var mSubscribe: Disposable? = null
    /**
     * Countdown length in seconds, shared by the map and take steps in startCountDown.
     */
    private var mTotalTime: Long = 30L

    /**
     * Emits 30, 29, … 0, one value per second, and completes after the 31st value. onSubscribe
     * keeps the Disposable so that stopCountDown can cancel it.
     */
    private fun startCountDown() {
        Observable.interval(1, TimeUnit.SECONDS)
                .map({ aLong -> mTotalTime - aLong })
                .take(mTotalTime + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this)
    }

    /**
     * Disposing before completion means onComplete never runs. A visit must therefore stay resumed
     * for about 31 seconds at a stretch to set mNeedSaveHis.
     */
    private fun stopCountDown() {
        // 切断事件
        mSubscribe?.isDisposed
        if (mSubscribe?.isDisposed != true) {
            mSubscribe?.dispose()
            mSubscribe = null
        }
    }

    /**
     * Individual ticks are not used. Only completion matters.
     */
    override fun onNext(t: Long) {
    }

    /**
     * Marks that the screen stayed in view long enough for onKeyDown to save the category history.
     */
    override fun onComplete() {
        mNeedSaveHis = true
    }

    override fun onSubscribe(d: Disposable) {
        mSubscribe = d
    }

    /**
     * On Back, saves classname1 to the viewed-class history once the countdown has completed. Both
     * branches pass the key on to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mNeedSaveHis) {
                Utility.saveViewClassHistory(this, classname1)
            }
            return super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Every resume starts a fresh 30-second countdown. Returning from location settings clears the
     * flag and restarts location, which requests page 1 once a fix arrives.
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
        stopCountDown()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Stops location updates and detaches the listener before the activity is torn down, so no
     * later fix reaches this destroyed activity.
     */
    override fun onDestroy() {
        mLocClient?.unRegisterLocationListener(myListener)
        mLocClient?.stop()
        super.onDestroy()
    }
}
