/*
 * Lets the user pick a city from a pinyin-sorted, letter-indexed list, from hot or recently chosen
 * cities shown in a list header, or from a search panel. Each pick saves the city name and ename
 * to mPreference and finishes with result code 272. Every pick path also moves the chosen city to
 * the front of the history saved under "city_history". The list, hot cities and located city are
 * read from BaseApplication caches, and the presenter callbacks write fresh results back into
 * those caches. The relocate action starts a location client whose first usable fix updates the
 * stored located city and the header text.
 */
package com.ralnebex.student.ui.home

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.CityBean
import com.ralnebex.student.mvp.SelectCityContract
import com.ralnebex.student.mvp.SelectCityPresenter
import com.ralnebex.student.utils.PinyinComparator
import com.ralnebex.student.utils.PinyinUtils
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.FontIconView
import com.ralnebex.student.view.SideBar
import com.ralnebex.student.view.TitleItemDecoration

import java.util.Collections

/**
 * Implements the presenter's view contract so list results arrive in the success callbacks, and
 * PermissionUtils.SimpleCallback so the location permission result comes back to onGranted or
 * onDenied.
 */
class SelectCityActivity: BaseInjectActivity<SelectCityPresenter>(), SelectCityContract.View, PermissionUtils.SimpleCallback {

    override fun getLayout(): Int {
        return R.layout.home_activity_selectcity
    }
    override fun initInject() {
        activityComponent.inject(this)
    }
    override fun initPresenter() {
        // Registers this activity as the presenter's view so getCityListSuccess,
        // getCityHotListSuccess and showErrorMsg are called on it.
        mPresenter.attachView(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2F).init()
        var titleTv: TextView = findViewById(R.id.text_title)
        titleTv.setText("切换城市")
        var sideBar: SideBar = findViewById(R.id.sideBar)
        // Gives the side bar the overlay TextView it uses to show the letter being touched.
        sideBar.setTextView(findViewById(R.id.dialog) as TextView)
        // The progress dialog stays up until one of the presenter callbacks dismisses it, whether
        // the request succeeds or fails.
        showProgressDialog2("加载中...", true)
        mPresenter.getCityList("CityLists", null,null,null,null,1)
        // setViewData builds every adapter and header view before initListener runs, because
        // initListener attaches listeners to mRelatedAdapter, which setViewData creates.
        setViewData()
        initListener()
        setUserAccess1("SelectCityActivity")
    }

    fun setViewData() {
        mComparator = PinyinComparator()

        // The list is read from the cached copy in BaseApplication, so the rows show whatever was
        // cached when the screen opened. The request started in onCreate asks for the hot cities,
        // which getCityHotListSuccess hands to the hot list.
        mSortList.addAll(filledData(BaseApplication.instance.getmCityList()))
        // 对数据进行排名
        mCopyList.addAll(mSortList)
        Collections.sort(
            mSortList,
            mComparator
        )
        // 为 recyclerView 设置适配器
        mAdapter = SortAdapter1(mSortList)
        findViewById<RecyclerView>(R.id.rv_mail).adapter = mAdapter
        // 设置 recyclerView 为垂直线性布局
        manager = LinearLayoutManager(activity).also {
            it.setOrientation(LinearLayoutManager.VERTICAL)
        }
        findViewById<RecyclerView>(R.id.rv_mail).setLayoutManager(manager)

        //创建适配器的头布局
        val header: View = LayoutInflater.from(activity).inflate(R.layout.home_activity_selectcity_header, null, false)
        var contacterAdapter: SortAdapter1? = mAdapter
        if (contacterAdapter != null) {
            // The header has to be added before its child views are looked up below, because those
            // lookups go through the inflated header.
            contacterAdapter.addHeaderView(header)
        }
        mCurCityTv = header.findViewById<TextView>(R.id.tv_curcity)
        if (mCurCityTv != null) {
            (mCurCityTv as TextView).setText("当前定位：" + mPreference.cityNameLoc)
        }
        mRelocTv = header.findViewById(R.id.tv_relocation)
        mHisTv = header.findViewById(R.id.tv_his)
        mHisRv = header.findViewById(R.id.rv_history)
        mHotRv = header.findViewById(R.id.rv_hot)
        mTopLayout = header.findViewById(R.id.layout_top)
        mSearchClickLayout = header.findViewById(R.id.layout_search_click)
        val hotManager: GridLayoutManager = GridLayoutManager(this, 3)
        val hisManager: GridLayoutManager = GridLayoutManager(this, 3)
        mHisRv?.setLayoutManager(hisManager)
        mHotRv?.setLayoutManager(hotManager)

        // History comes from storage. When storage holds nothing, it is seeded with the cached
        // city whose name equals the last located city name, so a first visit still shows that
        // city.
        mHisList.addAll(Utility.getDataList(this, "city_history"))
        if (mHisList.size <= 0)
            for (item in BaseApplication.instance.getmCityList()) {
                if (mPreference.cityNameLoc.equals(item.name)) {
                    mHisList.add(item)
                    break
                }
            }

        mHisAdapter = SelectCityAdapter(mHisList, true)
        // If there is still no history after seeding, the history title is hidden.
        if (mHisList.size <= 0) {
            mHisTv?.setVisibility(View.GONE)
        }
        mHisRv?.adapter = mHisAdapter

        // The hot grid starts on the cached hot list and is swapped for fresh data in
        // getCityHotListSuccess.
        mHotAdapter = SelectCityAdapter(BaseApplication.instance.getmHotCityList(), false)
        mHotRv?.adapter = mHotAdapter

        // 实例化装饰者和设置新的数据源
        mDecoration = TitleItemDecoration(this, mSortList)
        findViewById<RecyclerView>(R.id.rv_mail).addItemDecoration(this.mDecoration!!)

        mDecoration?.setTopLetterListener(object : TitleItemDecoration.letterChanged {
            override fun setCurLetter(str: String?) {
                // The side bar is updated only when the top section letter changes. A null letter
                // is stored as "A" for the next comparison.
                if (mOldLetter != str) {
                    findViewById<SideBar>(R.id.sideBar).setSelectedLetter(str)
                }
                mOldLetter = str ?: "A"
            }
        })
        mRelatedAdapter = SearchCityRelatedAdapter(mRelatedList)
        findViewById<RecyclerView>(R.id.rv_relate_city).setAdapter(mRelatedAdapter)
        initHeaderListener()
    }

    fun initListener() {
        //返回键的监听
        findViewById<FontIconView>(R.id.btn_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<SideBar>(R.id.sideBar).setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(str: String) {
                // The first character's code is looked up as a section. A result of -1 means no
                // row has that letter, and nothing scrolls. If there is no adapter yet, the index
                // is 0 and the list jumps to the top.
                val index: Int = mAdapter?.getPositionForSection(str.toCharArray()[0].toInt()) ?: 0
                if (index != -1) {
                    // An offset of 0 puts the first row of the section flush with the top of the
                    // list.
                    manager?.scrollToPositionWithOffset(index, 0)
                }
            }
        })

        mRelatedAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // This is the same move-to-front logic as updateHistoryList, applied to the tapped
                // search result. For example, with history [A,B,C], tapping B gives [B,A,C] and
                // tapping D gives [D,A,B,C]. No size limit is applied here.
                var index = -1
                if (mHisList.size > 0) {
                    for (i in 0..mHisList.size - 1) {
                        if (mHisList.get(i).name.equals(mRelatedList.get(position).name)) {
                            index = i
                            break
                        }
                    }
                }
                if (index == -1) {
                    mHisList.add(0, mRelatedList.get(position))
                } else {
                    mHisList.removeAt(index)
                    mHisList.add(0, mRelatedList.get(position))
                }
                // The history is saved before finishing, so the next visit reads the updated order
                // from "city_history".
                Utility.setDataList(this@SelectCityActivity, "city_history", mHisList)
                mPreference.cityName = mRelatedList.get(position).name
                mPreference.cityename = mRelatedList.get(position).ename
                setResult(272)
                finish()
            }
        })
    }

    /**
     * History entries are matched by name only. A match is removed and re-inserted at index 0;
     * otherwise the city is prepended. The list is then saved to storage.
     */
    fun updateHistoryList(cityBean: CityBean) {
        var index = -1
        if (mHisList.size > 0) {
            for (i in 0..mHisList.size - 1) {
                if (mHisList.get(i).name.equals(cityBean.name)) {
                    index = i
                    break
                }
            }
        }
        if (index == -1) {
            mHisList.add(0, cityBean)
        } else {
            mHisList.removeAt(index)
            mHisList.add(0, cityBean)
        }
        Utility.setDataList(this, "city_history", mHisList)
    }

    fun initHeaderListener() {
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                updateHistoryList(mSortList[position])
                mPreference.cityName = mSortList.get(position).name
                mPreference.cityename = mSortList.get(position).ename
                setResult(272)
                finish()
            }
        })

        // The hot list is read from BaseApplication at tap time, so it reflects whatever
        // getCityHotListSuccess last stored there.
        mHotAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                var index = -1
                if (mHisList.size > 0) {
                    for (i in 0..mHisList.size - 1) {
                        if (mHisList.get(i).name.equals(BaseApplication.instance.getmHotCityList().get(position).name)) {
                            index = i
                            break
                        }
                    }
                }
                if (index == -1) {
                    mHisList.add(0, BaseApplication.instance.getmHotCityList().get(position))
                } else {
                    mHisList.removeAt(index)
                    mHisList.add(0, BaseApplication.instance.getmHotCityList().get(position))
                }
                Utility.setDataList(this@SelectCityActivity, "city_history", mHisList)
                mPreference.cityName = BaseApplication.instance.getmHotCityList().get(position).name
                mPreference.cityename = BaseApplication.instance.getmHotCityList().get(position).ename
                setResult(272)
                finish()
            }
        })
        mHisAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // After updateHistoryList, the tapped entry is at index 0, so reading index 0 here
                // gives the city that was tapped.
                updateHistoryList(mHisList[position])
                mPreference.cityName = mHisList.get(0).name
                mPreference.cityename = mHisList.get(0).ename
                setResult(272)
                finish()
            }
        })
        mRelocTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startLocation()
            }
        })
        //点击搜索弹出键盘
        mSearchClickLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LinearLayout>(R.id.layout_search)?.setVisibility(View.VISIBLE)
                mTopLayout?.setVisibility(View.GONE)
                findViewById<SideBar>(R.id.sideBar)?.setVisibility(View.INVISIBLE)
                findViewById<RecyclerView>(R.id.rv_relate_city).setVisibility(View.VISIBLE)
                findViewById<EditText>(R.id.edt_search).setFocusable(true);
                findViewById<EditText>(R.id.edt_search).setFocusableInTouchMode(true);
                findViewById<EditText>(R.id.edt_search).requestFocus();

                var imm: InputMethodManager = findViewById<EditText>(R.id.edt_search).getContext()
                    .getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager;
                imm.showSoftInput(findViewById<EditText>(R.id.edt_search), 0);
            }
        })
        findViewById<EditText>(R.id.edt_search)?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filtering runs on every text change, including when the cancel button clears the
                // text.
                filterData(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the text triggers filterData(""), which makes the related list and
                // divider visible again. That is why they are hidden only after this call.
                findViewById<EditText>(R.id.edt_search).setText("")
                findViewById<RecyclerView>(R.id.rv_relate_city).setVisibility(View.INVISIBLE)
                findViewById<View>(R.id.divider).setVisibility(View.INVISIBLE)
                Utility.hideKeyboard(this@SelectCityActivity, findViewById<EditText>(R.id.edt_search))
                findViewById<LinearLayout>(R.id.layout_search)?.setVisibility(View.GONE)
                mTopLayout?.setVisibility(View.VISIBLE)
                findViewById<SideBar>(R.id.sideBar)?.setVisibility(View.VISIBLE)
            }
        })
    }

    /**
     * 为列表填充数据
     *
     * @param date date
     * @return CityBean list
     */
    private fun filledData(date: ArrayList<CityBean>?): List<CityBean> {
        // The result is a new list of copied CityBean objects whose letters field is filled in. A
        // null or empty input returns an empty list.
        val mSortList1 = ArrayList<CityBean>()
        if (date != null && date.size > 0)

            for (i in 0..date.size - 1) {
                val sortModel = CityBean(
                    date[i].code,
                    date[i].ename, date[i].hot,
                    date[i].id, date[i].name,
                    date[i].xu,
                    date[i].pinyin, "", date[i].parent_id, date[i].isCheck
                )
                // 汉字转换成拼音
                val pinyinResult = PinyinUtils.getPingYin(date[i].name)
                if (pinyinResult.length > 0) {
                    // The first pinyin character is upper-cased and kept as the section letter
                    // when it is in A–Z. A pinyin starting with "s" gives "S", while a digit or an
                    // empty pinyin gives "#".
                    val sortString = pinyinResult.substring(0, 1).toUpperCase()
                    // 正则表达式，判断首字母是否是字母
                    if (sortString.matches(Regex("[A-Z]"))) {
                        sortModel.letters = sortString.toUpperCase()
                    } else {
                        sortModel.letters = "#"
                    }
                } else {
                    sortModel.letters = "#"
                }
                mSortList1.add(sortModel)
            }

        return mSortList1

    }

    /**
     * The search text is stripped of spaces and lower-cased. A city matches if its name contains
     * the text, or if its first-letter spelling or full pinyin starts with it in any case form.
     * For an empty text, no city is added, so the related list ends up empty.
     */
    fun filterData(filterStr: String) {
        findViewById<RecyclerView>(R.id.rv_relate_city).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.divider).setVisibility(View.VISIBLE)
        var filterDateList: MutableList<CityBean> = ArrayList()
        var mSearchText1 = filterStr.replace(Regex(" "), "")
        mSearchText1 = mSearchText1.toLowerCase()

        if (!TextUtils.isEmpty(mSearchText1)) {
            filterDateList.clear()
            for (cityBean in mSortList) {
                val name: String = cityBean.name
                if (name.indexOf(mSearchText1) != -1 ||
                    PinyinUtils.getFirstSpell(name).startsWith(mSearchText1)
                    || PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(mSearchText1)
                    || PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(mSearchText1)
                    || PinyinUtils.getPingYin(name).startsWith(mSearchText1)
                    || PinyinUtils.getPingYin(name).toLowerCase().startsWith(mSearchText1)
                    || PinyinUtils.getPingYin(name).toUpperCase().startsWith(mSearchText1)
                ) {
                    filterDateList.add(cityBean)
                } else {
                    continue
                }
            }
        }
        // Matches are sorted with the same comparator as the main list, so results keep
        // alphabetical section order.
        Collections.sort(
            filterDateList,
            mComparator
        )
        // mRelatedList is cleared and refilled in place rather than replaced, because the related
        // adapter was built around this same list object.
        mRelatedList.clear()
        mRelatedList.addAll(filterDateList)
        mRelatedAdapter?.setSearchContent(findViewById<EditText>(R.id.edt_search).getText().toString())
    }

    fun startLocation() {
        // Runtime permission checks apply only from API 23. Older versions start locating
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 检测地图需要的权限。
            if (PermissionUtils.isGranted(*PERMISSIONS_LOCATION)) {//如果均拥有定位所需权限
                initLocation()
            } else {
                // locationTag marks that the permission request came from here, so onGranted
                // starts location only in that case.
                locationTag = true
                PermissionUtils.permission(*PERMISSIONS_LOCATION).callback(this).request()
            }
        } else {
            initLocation()
        }
    }

    fun initLocation() {
        // Any earlier client is stopped and its listener removed first, so repeated relocate taps
        // do not leave several clients reporting to myListener.
        mLocClient?.stop()
        mLocClient?.unRegisterLocationListener(myListener)
        mLocClient = LocationClient(activity)
        mLocClient?.registerLocationListener(myListener)
        var option: LocationClientOption = LocationClientOption()
        option.setOpenGps(true)// 打开gps
        option.setCoorType("bd09ll") // 设置坐标类型
        // A scan span of 1000 ms asks for repeated fixes. MyLocationListenner stops the client
        // after the first non-null location.
        option.setScanSpan(1000)
        option.setAddrType("all")
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving)
        //可选，设置是否需要地址描述
        option.setIsNeedLocationDescribe(true)
        mLocClient?.setLocOption(option)
        mLocClient?.start()

    }
    var locationTag = false
    private val PERMISSIONS_LOCATION =
        arrayOf(
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

    /**
     * The full list is only stored in the application cache; the rows built in setViewData are not
     * rebuilt here.
     */
    override fun getCityListSuccess(list: ArrayList<CityBean>) {
        dismissProgressDialog2()
        BaseApplication.instance.setmCityList(list)
    }
    override fun getCityHotListSuccess(list: ArrayList<CityBean>) {
        dismissProgressDialog2()
        BaseApplication.instance.setmHotCityList(list)
        // The hot adapter gets the same list that was just cached, so later taps that read the
        // cache index the rows shown.
        mHotAdapter?.setNewData(list)
    }
    /**
     * On failure the dialog is closed and the cached data already on screen stays as it is.
     */
    override fun showErrorMsg(code: Int, msg: String) {
        dismissProgressDialog2()
    }

    /**
     * The client is stopped and the listener removed before super.onDestroy, so no fix arrives for
     * a destroyed activity.
     */
    override fun onDestroy() {
        mLocClient?.stop()
        mLocClient?.unRegisterLocationListener(myListener)
        super.onDestroy()
    }

    /**
     * Inner class, so it can update mCurCityTv and mLocClient of this activity.
     */
    inner class MyLocationListenner : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null) {
                return
            }
            for (item in BaseApplication.instance.getmCityList()) {
                // The first cached city whose name is a prefix of the reported city wins. For
                // example, a reported "北京市" matches a cached "北京". If nothing matches, the stored
                // located city stays as it was, but the header text is still rewritten.
                if (location!!.getCity()?.startsWith(item.name) == true) {
                    mPreference.cityNameLoc = item.name
                    mPreference.cityenameLoc = item.ename
                    break
                }
            }
            if (mCurCityTv != null) {
                mCurCityTv?.setText("当前定位：" + mPreference.cityNameLoc)
            }
            mLocClient?.stop()
        }
    }

    /**
     * onGranted starts location only when the request came from startLocation.
     */
    override fun onGranted() {
        if (locationTag) initLocation()
    }
    override fun onDenied() {
        ToastUtils.showLong("请授予应用所需权限,否则无法获取数据")
    }
    var mAdapter: SortAdapter1? = null
    var myListener = MyLocationListenner()
    /**
     * This is the sorted main list. The adapter, the title decoration, filterData and the side-bar
     * scrolling all depend on its order.
     */
    var mSortList = ArrayList<CityBean>()
    var mCopyList = ArrayList<CityBean>()
    var contacts = ArrayList<CityBean>()
    /**
     * Views inside the list header are held here, because they live in the inflated header rather
     * than the activity layout, and listeners need them later.
     */
    private var mCurCityTv: TextView? = null
    private var mRelocTv: TextView? = null
    private var mHisTv: TextView? = null
    private var mHisRv: RecyclerView? = null
    private var mHotRv: RecyclerView? = null
    private var mTopLayout: LinearLayout? = null
    private var mSearchClickLayout: LinearLayout? = null

    /**
     * 根据拼音来排列RecyclerView里面的数据类
     */
    private var mComparator: PinyinComparator? = null

    private var mDecoration: TitleItemDecoration? = null

    private var manager: LinearLayoutManager? = null

    private var mRelatedAdapter: SearchCityRelatedAdapter? = null
    private var mHisAdapter: SelectCityAdapter? = null
    private var mHotAdapter: SelectCityAdapter? = null
    /**
     * mRelatedList holds the current search matches. filterData refills it, and the related
     * adapter's click handler reads it by position.
     */
    private var mRelatedList: ArrayList<CityBean> = ArrayList()
    /**
     * mHisList holds the history shown in the header grid. Every pick path reorders this list and
     * saves it under "city_history".
     */
    private var mHisList: ArrayList<CityBean> = ArrayList()
    private var mHotList: ArrayList<CityBean> = ArrayList()
    /**
     * mLocClient is recreated by each initLocation call and stopped by the listener, onDestroy, or
     * the next initLocation.
     */
    private var mLocClient: LocationClient? = null
    /**
     * mOldLetter is the last section letter reported by the decoration. The side bar is redrawn
     * only when the new letter differs from it.
     */
    private var mOldLetter = ""
}
