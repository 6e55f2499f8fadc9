/*
 * Shows a company's campuses, passed in the intent, as a list and as markers on a Baidu map, and
 * loads nearby companies for whichever campus is selected. onCreate picks one of three layouts by
 * campus count: a single-campus panel, a flat list for 2 to 10 campuses, or area tabs for more
 * than 10. mChildList is the shared state: the campus adapter shows it and addMarker draws it.
 * Each selection path (tab, row or marker click) clears the isSelect flags, marks one entry,
 * redraws the markers and calls getComList. The presenter answers through getComLists2Success,
 * which refills the nearby-company list. Location and call permission requests share one callback,
 * and locationTag records which one is pending.
 */
package com.ralnebex.student.ui.company

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.PermissionUtils
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.listener.VideoFlag
import com.ralnebex.student.mvp.ComListBean
import com.ralnebex.student.mvp.ComListBean2
import com.ralnebex.student.mvp.ComSchoolContract
import com.ralnebex.student.mvp.ComSchoolData
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.ComSchoolPresenter
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.SharePop
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.company_activity_school.*

class ComSchoolActivity : BaseInjectActivity<ComSchoolPresenter>(),
        ComSchoolContract.View, PermissionUtils.SimpleCallback {
    // Created only in the grouped layout of more than 10 campuses; otherwise it stays null, so the
    // tab click listener set in initListener never attaches.
    private var mTabAdapter: ComSchoolTabAdapter? = null
    private var mBaiduMap: BaiduMap? = null
    private var mLocClient: LocationClient? = null
    private var locationTag = false
    // Read from the intent on first access; the cast expects the extra to have been put as an
    // ArrayList of ComSchoolListBean.
    val list: ArrayList<ComSchoolListBean> by lazy {
        intent.getSerializableExtra("list") as ArrayList<ComSchoolListBean>
    }
    val call400 by lazy {
        intent.getStringExtra("call400")
    }
    val callcode by lazy {
        intent.getStringExtra("callcode")
    }
    // 0 is the value used when the extra is absent, which changeData treats as "no campus chosen".
    val selectschoolid by lazy {
        intent.getIntExtra("selectschoolid", 0)
    }
    val selectschoolareaname by lazy {
        intent.getStringExtra("selectschoolareaname")
    }
    // Index into list of the campus marked selected in onCreate; 0 when the extra is absent.
    val currentPos by lazy {
        intent.getIntExtra("currentPos", 0)
    }
    // All four are requested together by startLocation and checked together by isGranted.
    private val PERMISSIONS_LOCATION = arrayOf(
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    )
    private val PERMISSIONS_CALL = arrayOf(Manifest.permission.CALL_PHONE)
    private var mChildRvAdapter: ComSchoolAdapter? = null
    // One ComSchoolData per area plus a leading 全部 entry; filled only by changeData.
    private var mGroupList = ArrayList<ComSchoolData>()
    // Campuses currently in rv_school and on the map; a marker's number is its index here plus
    // one, and row and marker clicks index into it.
    private var mChildList = ArrayList<ComSchoolListBean>()
    private var myListener = MyLocationListenner()
    // Set by addMarker to the selected campus and used as the map centre; if no entry is selected
    // it keeps its earlier value.
    private var mSelectPoint: LatLng? = null
    private var mNearComAdapter: ComNearAdapter? = null
    // Held by mNearComAdapter, so results are copied into this same list rather than assigned.
    private var mNearComList = ArrayList<ComListBean2>()
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int = R.layout.company_activity_school

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map must be taken from the view before any marker drawing below, since addMarker and
        // addMarkerOne add overlays through it.
        mBaiduMap = bmapView_school.map

        //默认选中传入位置的校区
        if (list.size > 0) {
            // The flag is set on the shared bean objects, so the same campus also shows as
            // selected when reached through mChildList or a group's tabList.
            list[currentPos].isSelect = true
        }

        // Single campus: both lists are hidden and a detail panel is shown. For example, a
        // minlength of 2.5 gives "(距您2.5km)"; 0 or below hides the distance.
        if (list.size > 0 && list.size == 1) {
            rv_tab.visibility = View.GONE
            rv_school.visibility = View.GONE
            layout_only.visibility = View.VISIBLE
            tv_schoolname.text = list[0].pointname
            if (list[0].minlength > 0) {
                tv_distance.text = "(" + "距您" + list[0].minlength + "km" + ")"
            } else {
                tv_distance.visibility = View.GONE
            }
            tv_addr.text = list[0].areaname + list[0].pointaddress

            // Coordinates go latitude (map_y) first, then longitude (map_x), joined by an
            // underscore; for example 31.2 and 121.5 give "31.2_121.5".
            getComList(list[0].map_y.toString() + "_" + list[0].map_x.toString())
            addMarkerOne()
        } else if (list.size > 1 && list.size <= 10) {   //当校区比较少的时候，不分组
            rv_tab.visibility = View.GONE
            mChildList.addAll(list)
            getComList(mChildList[0].map_y.toString() + "_" + mChildList[0].map_x.toString())
            addMarker()
        } else {   //如果校区数大于10就分组
            // The adapter exists before changeData runs so that changeData's tab notify reaches
            // it.
            mTabAdapter = ComSchoolTabAdapter(mGroupList)
            rv_tab.adapter = mTabAdapter
            changeData()
        }

        // Created after the branch so it wraps mChildList as already filled; in single mode the
        // list is empty and rv_school is hidden.
        mChildRvAdapter = ComSchoolAdapter(mChildList, VideoFlag.COMPANYACT)
        rv_school.adapter = mChildRvAdapter

        mBaiduMap?.isMyLocationEnabled = true
        // Asks for location permission if needed; the fix only sets the map's own-location dot and
        // does not change the markers.
        startLocation()

        mNearComAdapter = ComNearAdapter(mNearComList)
        rv_nearschool.adapter = mNearComAdapter

        // The prefix is the text after the last dot of the short class name; for example
        // ".ui.company.ComSchoolActivity" becomes "ComSchoolActivity", then the company ename is
        // appended as a query.
        setUserAccess1(componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1) + "?comename=" + BaseApplication.instance.companyBean.ename)
        // Listeners are set after the adapters above are created; a null adapter simply gets no
        // listener.
        initListener()
    }

    private fun initListener() {
        ftv_share?.setOnClickListener {
            SharePop(this@ComSchoolActivity, BaseApplication.instance.companyBean?.safePicurl
                    ?: "", BaseApplication.instance.companyBean.name + "校区分布地图",
                    BaseApplication.instance.companyBean?.name + "全国分校-地图查看", "https://m.edu-portal.example/" + mPreference.cityename + "/edu/" + BaseApplication.instance.companyBean.ename + "/map/",
                    "pages/school/index?city=" + mPreference.cityename + "&agency=" + BaseApplication.instance.companyBean.ename,
                    "#" + componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1) + "-Share?comename=" + BaseApplication.instance.companyBean.ename).showAsDropDown(it)
        }
        // Exactly one tab is flagged. The campus list is then replaced by that group's campuses,
        // all of them are cleared, and the first is selected. The group 全部 holds the same bean
        // objects, so clearing here also clears them there.
        mTabAdapter?.setOnItemClickListener { _, view, position ->
            for (i in 0 until mGroupList.size) {
                mGroupList[i].tabSelected = i == position
            }
            mTabAdapter?.notifyDataSetChanged()

            mChildList.clear()
            // Every ComSchoolData built in changeData is given a non-null list.
            mChildList.addAll(mGroupList[position].tabList!!)

            for (i in 0 until mChildList.size) {
                mChildList[i].isSelect = false
            }

            if (mChildList.size > 0) {
                mChildList[0].isSelect = true
                getComList(mChildList[0].map_y.toString() + "_" + mChildList[0].map_x.toString())
            }

            mChildRvAdapter?.notifyDataSetChanged()
            // addOverlay only adds, so the map is cleared first; otherwise the old markers would
            // stay under the new ones with stale colours.
            clearOverlay()
            addMarker()
            // Returns the scroll container to the top so the new group's first row is visible.
            nsrc.scrollTo(0, 0)
        }

        // Row click: re-selects a single row, redraws the markers so the chosen one turns blue and
        // becomes the map centre, then reloads nearby companies for it.
        mChildRvAdapter?.setOnItemClickListener { _, view, position ->
            for (i in 0 until mChildList.size) {
                mChildList[i].isSelect = false
            }
            mChildList[position].isSelect = true
            mChildRvAdapter?.notifyDataSetChanged()
            clearOverlay()
            addMarker()
            getComList(mChildList[position].map_y.toString() + "_" + mChildList[position].map_x.toString())
        }

        mChildRvAdapter?.setOnSchoolRecyclerClick(object :
                ComSchoolAdapter.OnRecyclerSchoolClick {
            // pos is not used; the same permission check runs for every row.
            override fun telClick(pos: Int) {
                MobclickAgent.onEvent(this@ComSchoolActivity, "Xiaoquye_zhongbu_bodadianhua")
                toCheckCallPermission()
            }

            // Passes the row's latitude, longitude, full address and name to MapActivity.
            override fun naviClick(pos: Int) {
                val intent = Intent(this@ComSchoolActivity, MapActivity::class.java)
                intent.putExtra("target_lat", mChildList[pos].map_y)
                intent.putExtra("target_lon", mChildList[pos].map_x)
                intent.putExtra("addr", mChildList[pos].areaname + mChildList[pos].pointaddress)
                intent.putExtra("comname", mChildList[pos].pointname)
                startActivity(intent)
            }

        })

        // Matches the tapped marker by exact equality of coordinates. The markers were built from
        // these same doubles, so the comparison holds, and the first campus at a shared position
        // wins.
        mBaiduMap?.setOnMarkerClickListener { p0 ->
            for (i in 0 until mChildList.size) {
                mChildList[i].isSelect = false
            }

            for (i in 0 until mChildList.size) {
                if (mChildList[i].map_x == p0.position.longitude && mChildList[i].map_y == p0.position.latitude) {
                    mChildList[i].isSelect = true
                    mChildRvAdapter?.notifyDataSetChanged()
                    // getChildAt uses the laid-out child at index i, and its y offset is the
                    // scroll target within nsrc.
                    val holder = rv_school.getChildAt(i)
                    val y = holder.y
                    nsrc.smoothScrollTo(0, y.toInt())
                    clearOverlay()
                    addMarker()
                    getComList(mChildList[i].map_y.toString() + "_" + mChildList[i].map_x.toString())
                    break
                }
            }

            // Returning true consumes the click so the map does not apply its default marker
            // handling.
            return@setOnMarkerClickListener true
        }
        // Opens the tapped nearby company, identified by its ename.
        mNearComAdapter?.setOnItemClickListener { _, view, position ->
            val intent = Intent(this@ComSchoolActivity, CompanyActivity::class.java)
            intent.putExtra("comename", mNearComList[position].ename)
            startActivity(intent)
        }
        // iv_navi and iv_tel belong to the single-campus panel, so they read list[0] directly.
        iv_navi.setOnClickListener {
            val intent = Intent(this@ComSchoolActivity, MapActivity::class.java)
            intent.putExtra("target_lat", list[0].map_y)
            intent.putExtra("target_lon", list[0].map_x)
            intent.putExtra("addr", list[0].areaname + list[0].pointaddress)
            intent.putExtra("comname", list[0].pointname)
            startActivity(intent)
        }

        iv_tel.setOnClickListener {
            MobclickAgent.onEvent(this@ComSchoolActivity, "Xiaoquye_zhongbu_bodadianhua")
            toCheckCallPermission()
        }
    }

    // Groups campuses by areaname. LinkedHashMap keeps the order in which areas first appear; for
    // example, areas A, B, A give tabs A:[1,3] then B:[2].
    private fun changeData() {
        val group = LinkedHashMap<String, ArrayList<ComSchoolListBean>>()
        for (i in 0 until list.size) {
            val childList = group[list[i].areaname]
            if (childList == null) {
                val innerCarGoodTypeList = ArrayList<ComSchoolListBean>()
                innerCarGoodTypeList.add(list[i])
                group[list[i].areaname] = innerCarGoodTypeList
            } else {
                childList.add(list[i])
            }
        }

        for (key in group.keys) {
            val mappingList = group.getValue(key)
            // Only the group whose name equals the passed area starts selected, and its campuses
            // become mChildList.
            if (selectschoolareaname != null && selectschoolareaname != "" && key == selectschoolareaname) {
                mGroupList.add(ComSchoolData(key, mappingList, true))
                mChildList.clear()
                mChildList.addAll(mappingList)
            } else {
                mGroupList.add(ComSchoolData(key, mappingList, false))
            }
        }

        // 全部 starts selected only when no area name was passed; any other value, including an
        // empty string, leaves it unselected.
        if (selectschoolareaname == null) {
            mGroupList.add(0, ComSchoolData("全部", list, true))
        } else {
            mGroupList.add(0, ComSchoolData("全部", list, false))
        }

        mTabAdapter?.notifyDataSetChanged()


        // An id of 0 is the default when no school was passed. It shows the chosen area's schools,
        // or the 全部 group when none were loaded, with the first school selected. Otherwise only
        // schools already loaded by the area match are searched.
        if (selectschoolid == 0) {
            if (mChildList.isEmpty()) {
                mChildList.addAll(mGroupList[0].tabList!!)
            }
            if (mChildList.size > 0) {
                mChildList[0].isSelect = true
                getComList(mChildList[0].map_y.toString() + "_" + mChildList[0].map_x.toString())
            }
        } else {
            if (mChildList.size > 0) {
                for (i in mChildList) {
                    if (selectschoolid == i.id) {
                        i.isSelect = true
                        getComList(i.map_y.toString() + "_" + i.map_x.toString())
                        break
                    }
                }
            }
        }

        // When called from onCreate the campus adapter does not exist yet, so this call does
        // nothing; the adapter picks up mChildList when it is created.
        mChildRvAdapter?.notifyDataSetChanged()
        addMarker()
    }

    // Each campus is drawn as an inflated marker view rendered to a bitmap and numbered by
    // position, for example the third entry shows "3". The selected entry is blue and all others
    // are red. The map is then centred on mSelectPoint at zoom 14.5.
    private fun addMarker() {
        for (i in 0 until mChildList.size) {
            val point = LatLng(mChildList[i].map_y, mChildList[i].map_x)
            val marker = LayoutInflater.from(activity).inflate(R.layout.marker, null)
            val layout = marker.findViewById<FrameLayout>(R.id.layout_marker)
            val tv_num = marker.findViewById<TextView>(R.id.tv_num)
            tv_num.text = i.plus(1).toString()
            if (mChildList[i].isSelect) {
                mSelectPoint = LatLng(mChildList[i].map_y, mChildList[i].map_x)
                layout?.setBackgroundResource(R.mipmap.marker_blue)
            } else {
                layout?.setBackgroundResource(R.mipmap.marker_red)
            }
            val bitmap = BitmapDescriptorFactory.fromView(marker)
            val option = MarkerOptions().position(point).icon(bitmap)
            mBaiduMap?.addOverlay(option)
        }

        val builder = MapStatus.Builder()
        builder.target(mSelectPoint).zoom(14.5f)
        bmapView_school.map.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    // Single-campus form: one marker labelled with the campus name, centred directly on its point
    // at the same zoom as addMarker.
    private fun addMarkerOne() {
        val point = LatLng(list[0].map_y, list[0].map_x)
        val marker = LayoutInflater.from(activity).inflate(R.layout.marker_one, null)
        marker.findViewById<TextView>(R.id.tv_comname).text = list[0].pointname
        val bitmap = BitmapDescriptorFactory.fromView(marker)
        val option = MarkerOptions().position(point).icon(bitmap)
        mBaiduMap?.addOverlay(option)

        val builder = MapStatus.Builder()
        builder.target(point).zoom(14.5f)
        bmapView_school.map.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    //权限
    private fun toCheckCallPermission() {
        // Below API 23 permissions are granted at install, so the call goes ahead directly.
        // Clearing locationTag makes onGranted route to call().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(*PERMISSIONS_CALL)) {
                call()
            } else {
                locationTag = false
                PermissionUtils.permission(*PERMISSIONS_CALL).callback(this).request()
            }
        } else {
            call()
        }
    }

    // Passes the fixed arguments, the city from mPreference, the company ename and the "lat_lon"
    // coordinate; the result arrives in getComLists2Success.
    private fun getComList(coordinate: String) {
        mPresenter.getComLists2("ComLists", 10, 0, mPreference.cityename,
                null, null, null, BaseApplication.instance.companyBean.ename, null, coordinate, null,
                null)
    }

    // Replaces the contents in place because the adapter holds this list object.
    override fun getComLists2Success(list: List<ComListBean2>) {
        mNearComList.clear()
        mNearComList.addAll(list)
        mNearComAdapter?.notifyDataSetChanged()
    }

    override fun getComListsSuccess(list: List<ComListBean>) {
    }

    // Removes every overlay on the map, not only the campus markers.
    fun clearOverlay() {
        mBaiduMap?.clear()
    }

    //定位
    private fun startLocation() {
        // Sets locationTag before requesting so the shared onGranted callback starts location, not
        // a call.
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

    // Uses bd09ll coordinates and battery-saving mode with a 1000 ms scan span. The listener stops
    // the client after the first fix.
    private fun initLocation() {
        mLocClient = LocationClient(activity)
        mLocClient?.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.apply {
            isOpenGps = true
            coorType = "bd09ll"
            setScanSpan(1000)
            addrType = "all"
            locationMode = LocationClientOption.LocationMode.Battery_Saving
            isNeedLocationDescribe = true
        }
        mLocClient?.locOption = option
        mLocClient?.start()
    }

    inner class MyLocationListenner : BDAbstractLocationListener() {
        /**
         * A null location is ignored and the client keeps running until a fix arrives.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null) {
                return
            }
            val locData = MyLocationData.Builder()
                    .accuracy(location.radius)
                    .latitude(location.latitude)
                    .longitude(location.longitude)
                    .build()
            mBaiduMap?.isMyLocationEnabled = true
            mBaiduMap?.setMyLocationData(locData)
            // Stopping after one fix means the own-location dot is set once and is not updated
            // afterwards.
            mLocClient?.stop()
        }

    }

    // Both permission paths use this callback; locationTag holds whichever request set it last.
    override fun onGranted() {
        if (locationTag) {
            initLocation()
        } else {
            call()
        }
    }

    // A refusal has no effect: location is not started and no call is made.
    override fun onDenied() {

    }

    // Stops location updates and clears the overlays before destroying the map view.
    override fun onDestroy() {
        super.onDestroy()
        mLocClient?.stop()
        mBaiduMap?.clear()
        bmapView_school.onDestroy()
    }

    // These overrides only delegate to the default implementations.
    override fun getComSchoolListSuccess(list: List<ComSchoolListBean>) {
        super.getComSchoolListSuccess(list)
    }

    override fun getComSchoolListFail() {
        super.getComSchoolListFail()
    }

    override fun postFeedBackSuccess() {
        super.postFeedBackSuccess()
    }

    override fun postFeedBackFail() {
        super.postFeedBackFail()
    }

}
