/*
 * Shows a company's school campuses on a Baidu map and in lists, with the companies near the
 * selected campus listed below. onViewCreated calls startLocation, which starts a LocationClient
 * once any needed location permission is granted. The first location callback stops the client and
 * asks the presenter for the campus list, sending the user's coordinate or an empty string.
 * getComSchoolListSuccess then chooses one of three layouts by campus count, builds the adapters
 * and attaches listeners through initListener. Each later selection resets the isSelect flags in
 * mChildList, redraws markers with clearOverlay then addMarker, and calls getComList, whose result
 * fills the nearby list in getComLists2Success.
 */
package com.ralnebex.student.fragments

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectFragment
import com.ralnebex.student.R
import com.ralnebex.student.listener.OnCallbackClickListener
import com.ralnebex.student.listener.VideoFlag
import com.ralnebex.student.mutilist.LineBreakLayout
import com.ralnebex.student.mvp.ComListBean
import com.ralnebex.student.mvp.ComListBean2
import com.ralnebex.student.mvp.ComSchoolContract
import com.ralnebex.student.mvp.ComSchoolData
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.ComSchoolPresenter
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.ui.company.ComNearAdapter
import com.ralnebex.student.ui.company.ComSchoolAdapter
import com.ralnebex.student.ui.company.ComSchoolTabAdapter
import com.ralnebex.student.ui.company.CompanyActivity
import com.ralnebex.student.ui.company.MapActivity
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.mPreference
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Acts as the presenter's view for the campus and nearby-company requests, and as the permission
 * callback for both the location and phone-call requests.
 */
class ComSchoolListFragment : BaseInjectFragment<ComSchoolPresenter>(), ComSchoolContract.View, PermissionUtils.SimpleCallback {
    /**
     * Replaces rather than appends, so a second location fix that triggers another request
     * rebuilds both lists from scratch. currentPos from the arguments is the index flagged as
     * selected in the fresh list; mChildList later holds these same objects, so the flag also
     * shows in the child list and in addMarker.
     */
    override fun getComSchoolListSuccess(list: List<ComSchoolListBean>) {
        schoolAlllist.clear()
        mChildList.clear()
        schoolAlllist.addAll(list)
        if (schoolAlllist.size >0){
            schoolAlllist[currentPos].isSelect =true
        }

        //只有一个校区
        if(list.size>0&&list.size==1){
            requireView().findViewById<View>(R.id.view_single_space).visibility = View.VISIBLE
            requireView().findViewById<LineBreakLayout>(R.id.lineBreakLayout).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_school_tab_more).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_tab).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_school).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_only).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_schoolname).text = list[0].pointname
            // A minlength of 0 or less hides the distance label; a positive value such as 3 is
            // shown as (距您3km).
            if (list[0].minlength >0){
                requireView().findViewById<TextView>(R.id.tv_distance).text = "(距您${list[0].minlength}km)"
            }else {
                requireView().findViewById<TextView>(R.id.tv_distance).visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.tv_addr).text = list[0].areaname+list[0].pointaddress
            // Coordinates are sent latitude first: map_y is the latitude and map_x the longitude,
            // the same order as LatLng(map_y, map_x) in the marker code and as the string built in
            // onReceiveLocation.
            getComList(list[0].map_y.toString()+"_"+list[0].map_x.toString())
            addMarkerOne()
        }
        else if(list.size>1&&list.size<=10){
            requireView().findViewById<View>(R.id.view_single_space).visibility = View.VISIBLE
            requireView().findViewById<LineBreakLayout>(R.id.lineBreakLayout).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_school_tab_more).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_tab).visibility = View.GONE
            mChildList.addAll(list)
            getComList(mChildList[0].map_y.toString()+"_"+mChildList[0].map_x.toString())
            addMarker()
        }
        else {
            // The tab adapter has to exist before changeData runs, because changeData refreshes
            // it. The campus adapter is only created after this branch, so it picks up whatever
            // mChildList changeData left behind.
            mTabAdapter = ComSchoolTabAdapter(mGroupList)
            requireView().findViewById<RecyclerView>(R.id.rv_tab).adapter = mTabAdapter
            changeData()
            // A tapped area arrives as its ComSchoolData. Its campuses replace mChildList, the
            // first one is flagged and drives the nearby query, markers are redrawn, and the page
            // scrolls back to the top. The no-argument callback only reveals the expand arrow.
            requireView().findViewById<LineBreakLayout>(R.id.lineBreakLayout).setOnCallbackClickListener(object : OnCallbackClickListener<Any> {
                override fun onCallback(t: Any?) {
                    val data = t as ComSchoolData
                    mTabAdapter?.notifyDataSetChanged()
                    mChildList.clear()
                    mChildList.addAll(data.tabList!!)
                    mChildList.forEach {
                        it.isSelect = false
                    }
                    if (mChildList.size > 0) {
                        mChildList[0].isSelect = true
                        getComList(mChildList[0].map_y.toString()+"_"+mChildList[0].map_x.toString())
                    }
                    mChildRvAdapter?.notifyDataSetChanged()
                    clearOverlay()
                    addMarker()
                    requireView().findViewById<NestedScrollView>(R.id.nsrc).scrollTo(0,0)
                }

                override fun onCallback() {
                    requireView().findViewById<ImageView>(R.id.img_school_tab_more).visibility = View.VISIBLE
                }
            })
            requireView().findViewById<LineBreakLayout>(R.id.lineBreakLayout).setLables(mGroupList, true,false)
        }

        // The adapters are rebuilt on every response so they wrap the final contents of mChildList
        // and mNearComList. initListener must run after them because it attaches to whichever
        // adapter instances exist when it is called.
        mChildRvAdapter = ComSchoolAdapter(mChildList, VideoFlag.COMPANYACT)
        requireView().findViewById<RecyclerView>(R.id.rv_school).adapter = mChildRvAdapter
        // Turns on the map's own-location layer so the point set in onReceiveLocation is drawn.
        mBaiduMap?.apply {
            isMyLocationEnabled = true
        }
        mNearComAdapter = ComNearAdapter(mNearComList)
        requireView().findViewById<RecyclerView>(R.id.rv_nearschool).adapter = mNearComAdapter
        initListener()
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

    /**
     * Holds the client created by the most recent initLocation call; onDestroy stops this one.
     */
    private var mLocClient: LocationClient? = null
    private var myListener = MyLocationListenner()
    /**
     * startLocation checks all four permissions together and requests them as one set.
     */
    private val PERMISSIONS_LOCATION = arrayOf(Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
    private val PERMISSIONS_CALL = arrayOf(Manifest.permission.CALL_PHONE)

    private var mBaiduMap: BaiduMap? = null
    private var mMapView: MapView? = null
    private var mNearComAdapter: ComNearAdapter? = null
    private var mTabAdapter: ComSchoolTabAdapter? = null
    private var mChildRvAdapter: ComSchoolAdapter? = null
    /**
     * Area groups built by changeData; after it runs, index 0 is always the 全部 group holding every
     * campus.
     */
    private var mGroupList = ArrayList<ComSchoolData>()
    private var mGroupTabStrList = ArrayList<String>()
    /**
     * The campuses currently listed and drawn as markers. They are the same objects as in
     * schoolAlllist, so isSelect changes show in both lists.
     */
    private var mChildList = ArrayList<ComSchoolListBean>()
    private var mNearComList =ArrayList<ComListBean2>()
    /**
     * Set by addMarker to the last flagged campus. It keeps its earlier value when no campus is
     * flagged, so the map then re-centres on the previous point.
     */
    private var mSelectPoint: LatLng? =null
    private var lastClickTime = 0L
    /**
     * The full campus response; addMarkerOne and the single-card navigation button read index 0 of
     * it.
     */
    private var schoolAlllist = ArrayList<ComSchoolListBean>()
    private var comename = ""
    private var selectschoolareaname = ""
    private var call400 = ""
    private var callcode = ""
    private var currentPos = 0
    /**
     * Zero means no campus was preselected; changeData uses any other value to find and flag a
     * campus by id.
     */
    private var selectschoolid = 0

    private var curLocation: BDLocation? = null

    /**
     * Both permission requests share this fragment as callback; this flag is set when a location
     * request is sent and cleared when a call request is sent, and onGranted reads it to choose
     * between starting location and placing the call.
     */
    private var locationTag = false



    companion object {
        /**
         * Packs the caller's values into arguments. A null videoCompanyInfo stores null strings,
         * which getString(key, "") in onCreate turns into empty strings.
         */
        fun newInstance(videoCompanyInfo: VideoCompanyInfo?, selectschoolareaname: String?, currentPos: Int,selectschoolid:Int): ComSchoolListFragment {
            val fragment = ComSchoolListFragment()
            val bundle = Bundle().apply {
                putString("comename", videoCompanyInfo?.comename)
                putString("selectschoolareaname", selectschoolareaname)
                putString("call400", videoCompanyInfo?.call400)
                putString("callcode", videoCompanyInfo?.callcode)
                putInt("currentPos",currentPos)
                putInt("selectschoolid",selectschoolid)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun getLayoutId(): Int = R.layout.company_activity_school

    override fun initPresenter() {
        // The view must be attached before any request is sent, since every result comes back
        // through the ComSchoolContract.View methods here.
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only comename, the area name, currentPos and the id are read back; the area name and id
        // steer preselection in changeData.
        arguments?.let {
            comename = it.getString("comename", "")
            selectschoolareaname = it.getString("selectschoolareaname", "")
            currentPos = it.getInt("currentPos", 0)
            selectschoolid = it.getInt("selectschoolid", 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView is kept in a field so onDestroy can still reach it after the fragment view
        // is gone.
        mMapView = requireView().findViewById<MapView>(R.id.bmapView_school)
        mBaiduMap = requireView().findViewById<MapView>(R.id.bmapView_school).map
        // The arrow's tag holds the id of the icon it currently shows, and the arrow's click
        // handler reads it back as its open or closed state.
        requireView().findViewById<ImageView>(R.id.img_school_tab_more).tag = R.mipmap.icon_act_open
        //开启定位
        startLocation()
    }

    private fun initListener() {
        // A tab click marks only the tapped group as selected, then runs the same reset as the
        // LineBreakLayout callback: replace mChildList, flag the first campus, query nearby
        // companies, redraw markers and scroll to the top.
        mTabAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, view: View?, i: Int) {
                for (index in 0 until mGroupList.size) {
                    mGroupList[index].tabSelected = index == i
                }
                mTabAdapter?.notifyDataSetChanged()
                mChildList.clear()
                mChildList.addAll(mGroupList[i].tabList!!)
                mChildList.forEach {
                    it.isSelect = false
                }
                if (mChildList.size > 0) {
                    mChildList[0].isSelect = true
                    getComList(mChildList[0].map_y.toString()+"_"+mChildList[0].map_x.toString())
                }
                mChildRvAdapter?.notifyDataSetChanged()
                clearOverlay()
                addMarker()
                requireView().findViewById<NestedScrollView>(R.id.nsrc).scrollTo(0,0)
            }
        })

        // A row click flags only that campus and redraws the markers, so addMarker centres the map
        // on it, then refreshes the nearby list from its coordinate.
        mChildRvAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, view: View?, position: Int) {
                mChildList.forEach {
                    it.isSelect = false
                }
                mChildList[position].isSelect = true
                mChildRvAdapter?.notifyDataSetChanged()
                clearOverlay()
                addMarker()

                getComList(mChildList[position].map_y.toString()+"_"+mChildList[position].map_x.toString())
            }
        })

        mChildRvAdapter?.setOnSchoolRecyclerClick(object : ComSchoolAdapter.OnRecyclerSchoolClick {
            // Ignores pos and goes through the call-permission check before placing the call.
            override fun telClick(pos: Int) {
                MobclickAgent.onEvent(activity, "Xiaoquye_zhongbu_bodadianhua")
                toCheckCallPermission()

            }

            override fun naviClick(pos: Int) {
                val intent = Intent(activity, MapActivity::class.java)
                intent.putExtra("target_lat", mChildList[pos].map_y)
                intent.putExtra("target_lon", mChildList[pos].map_x)
                intent.putExtra("addr", "${mChildList[pos].areaname}${mChildList[pos].pointaddress}")
                intent.putExtra("comname", mChildList[pos].pointname)
                startActivity(intent)
            }
        })

        // A marker is matched to its campus by exact equality of latitude and longitude. This
        // holds because addMarker placed each marker at LatLng(map_y, map_x) taken from these same
        // beans. The matching row's y offset is used to scroll the page to it, and returning true
        // marks the click as handled.
        mBaiduMap?.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                mChildList.forEach {
                    it.isSelect = false
                }
                for (index in 0 until mChildList.size){
                    if (mChildList[index].map_x ==marker.position.longitude && mChildList[index].map_y ==marker.position.latitude){
                        mChildList[index].isSelect =true
                        mChildRvAdapter?.notifyDataSetChanged()
                        val y = requireView().findViewById<RecyclerView>(R.id.rv_school).getChildAt(index).y
                        requireView().findViewById<NestedScrollView>(R.id.nsrc).smoothScrollTo(0,y.toInt())
                        //重新绘制marker
                        clearOverlay()
                        addMarker()

                        getComList(mChildList[index].map_y.toString()+"_"+mChildList[index].map_x.toString())
                        break
                    }
                }
                return true
            }
        })

        mNearComAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, view: View?, position: Int) {
                startActivity(Intent(activity, CompanyActivity::class.java).apply {
                    putExtra("comename",mNearComList[position].ename)
                })
            }
        })

        // Belongs to the single-campus card, so it always navigates to schoolAlllist[0].
        requireView().findViewById<TextView>(R.id.iv_navi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, MapActivity::class.java)
                intent.putExtra("target_lat", schoolAlllist[0].map_y)
                intent.putExtra("target_lon", schoolAlllist[0].map_x)
                intent.putExtra("addr", schoolAlllist[0].areaname + schoolAlllist[0].pointaddress)
                intent.putExtra("comname", schoolAlllist[0].pointname)
                startActivity(intent)
            }
        })

        requireView().findViewById<TextView>(R.id.iv_tel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(activity, "Xiaoquye_zhongbu_bodadianhua")
                toCheckCallPermission()
            }
        })

        // Flips the arrow between the open and close icons, keeps the tag in step, and redraws the
        // labels with the third argument flipped to match.
        requireView().findViewById<ImageView>(R.id.img_school_tab_more).setOnClickListener {
            val drawable = requireView().findViewById<ImageView>(R.id.img_school_tab_more).tag as Int
            if (drawable == R.mipmap.icon_act_open) {
                requireView().findViewById<ImageView>(R.id.img_school_tab_more).setImageResource(R.mipmap.icon_act_close)
                requireView().findViewById<ImageView>(R.id.img_school_tab_more).tag = R.mipmap.icon_act_close
                requireView().findViewById<LineBreakLayout>(R.id.lineBreakLayout).setLables(mGroupList, false,true)
            } else {
                requireView().findViewById<ImageView>(R.id.img_school_tab_more).setImageResource(R.mipmap.icon_act_open)
                requireView().findViewById<ImageView>(R.id.img_school_tab_more).tag = R.mipmap.icon_act_open
                requireView().findViewById<LineBreakLayout>(R.id.lineBreakLayout).setLables(mGroupList, false,false)
            }
        }
        // This text appears after a failed location fix, and tapping it retries. Taps closer than
        // 1000 ms apart are ignored: taps at 0 and 600 ms start location once, while a tap at 1200
        // ms starts it again.
        requireView().findViewById<TextView>(R.id.tv_no_find_list_schools).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //防抖
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 1000) {
                    startLocation()
                    lastClickTime = now
                }
            }
        })
    }

    /**
     * Groups campuses by areaname. The LinkedHashMap keeps the order in which each area first
     * appears, so areas A, B, A give groups A with 2 campuses and B with 1, in that order. A group
     * whose name equals selectschoolareaname is flagged, and its campuses become mChildList.
     */
    private fun changeData() {
        //按区域分组
        mGroupList.clear()
        mGroupTabStrList.clear()
        val groupMap = LinkedHashMap<String, ArrayList<ComSchoolListBean>>()
        for (bean in schoolAlllist) {
            val group = groupMap[bean.areaname]
            if (group == null) {
                val newGroup = ArrayList<ComSchoolListBean>()
                newGroup.add(bean)
                groupMap[bean.areaname] = newGroup
                continue
            }
            group.add(bean)
        }
        groupMap.keys.forEach {
            val mold = groupMap[it]
            if (selectschoolareaname != null && selectschoolareaname != "" && it == selectschoolareaname) {
                mGroupList.add(ComSchoolData(it, mold, true))
                mGroupTabStrList.add(it)
                mChildList.clear()
                mChildList.addAll(mold!!)
            } else {
                mGroupList.add(ComSchoolData(it, mold, false))
            }
        }
        for (index in 0 until mGroupList.size) {
            // Labels carry the group size, for example A(2).
            mGroupTabStrList.add("${mGroupList[index].tabName}(${mGroupList[index].tabList?.size})")
        }
        //全部
        if (selectschoolareaname.isEmpty()) {
            mGroupTabStrList.add(0, "全部")
            mGroupList.add(0, ComSchoolData("全部", schoolAlllist, true))
        } else {
            mGroupTabStrList.add(0, "全部")
            mGroupList.add(0, ComSchoolData("全部", schoolAlllist, false))
        }

        mTabAdapter?.notifyDataSetChanged()
        // The id search runs over mChildList as the area loop left it. That list is empty when no
        // area name matched, since getComSchoolListSuccess cleared it.
        if (selectschoolid != 0) {
            if (mChildList.size > 0) {
                for (i in mChildList) {
                    if (selectschoolid == i.id) {
                        i.isSelect = true
                        getComList(i.map_y.toString()+"_"+i.map_x.toString())
                        break
                    }
                }
            }
        } else {
            // Without a preselected id, the list shows every campus from the 全部 group, and the
            // first campus drives the nearby query.
            mChildList.clear()
            mChildList.addAll(mGroupList[0].tabList!!)
            if (mChildList.size > 0) {
                getComList(mChildList[0].map_y.toString()+"_"+mChildList[0].map_x.toString())
            }
        }
        mChildRvAdapter?.notifyDataSetChanged()
        addMarker()
    }

    /**
     * 添加marker
     */
    private fun addMarker() {
        // Each campus gets a marker view that is inflated, rendered to a bitmap and labelled with
        // its 1-based position; only the first three also show their name. With five campuses the
        // labels read 1 to 5 and names appear on 1, 2 and 3. Markers are added on top of existing
        // overlays, so callers clear the map first.
        for (index in 0 until mChildList.size) {
            val latLng = LatLng(mChildList[index].map_y, mChildList[index].map_x)
            val mMarkerView = LayoutInflater.from(activity).inflate(R.layout.marker, null)
            val layout_marker = mMarkerView.findViewById<FrameLayout>(R.id.layout_marker)
            val tv_num = mMarkerView.findViewById<TextView>(R.id.tv_num)
            val tv_name = mMarkerView.findViewById<TextView>(R.id.tv_loc_school_name)
            tv_num.text = "${index + 1}"
            if (mChildList[index].isSelect) {
                mSelectPoint = LatLng(mChildList[index].map_y, mChildList[index].map_x)
            }
            if (index < 3) {
                tv_name.text = "${mChildList[index].pointname}"
                tv_name.setVisibility(View.VISIBLE)
            } else {
                tv_name.setVisibility(View.GONE)
            }
            val bitmap: BitmapDescriptor = BitmapDescriptorFactory.fromView(mMarkerView)
            val option: OverlayOptions = MarkerOptions().position(latLng).icon(bitmap)
            mBaiduMap?.apply {
                addOverlay(option)
            }
        }
        // Centres the map at zoom 14.5 on mSelectPoint, the last flagged campus found in the loop.
        val mstatus = MapStatus.Builder()
        mstatus.target(mSelectPoint).zoom(14.5f)
        requireView().findViewById<MapView>(R.id.bmapView_school).map.setMapStatus(MapStatusUpdateFactory.newMapStatus(mstatus.build()))
    }


    /**
     * 添加marker
     */
    private fun addMarkerOne() {
        // Uses a different marker layout that shows only the name, and centres the map on this
        // single campus at the same zoom.
        val latLng = LatLng(schoolAlllist[0].map_y, schoolAlllist[0].map_x)
        val mMarkerView = LayoutInflater.from(activity).inflate(R.layout.marker_one, null)
        val tv_name = mMarkerView.findViewById<TextView>(R.id.tv_loc_school_name)
        tv_name.text = schoolAlllist[0].pointname

        val bitmap: BitmapDescriptor = BitmapDescriptorFactory.fromView(mMarkerView)
        val option: OverlayOptions = MarkerOptions().position(latLng).icon(bitmap)
        mBaiduMap?.apply {
            addOverlay(option)
        }
        val mstatus = MapStatus.Builder()
        mstatus.target(latLng).zoom(14.5f)
        requireView().findViewById<MapView>(R.id.bmapView_school).map.setMapStatus(MapStatusUpdateFactory.newMapStatus(mstatus.build()))
    }


    private fun toCheckCallPermission() {
        // Below API 23, permissions are granted at install time, so the call goes ahead directly.
        // locationTag is cleared before the request so that onGranted routes to call().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(*PERMISSIONS_CALL)) {
                call()
            } else {
                //拨打电话权限
                locationTag = false
                PermissionUtils.permission(*PERMISSIONS_CALL).callback(this).request()
            }
        } else {
            call()
        }
    }

    private fun getComList(coordinate:String?) {
        // coordinate is in latitude_longitude form. The city comes from mPreference and the
        // company ename from BaseApplication, and the result arrives in getComLists2Success.
        mPresenter.getComLists2("ComLists", 10, 1, mPreference.cityename, null, null,null, BaseApplication.instance.companyBean.ename, null, coordinate,null, null)
    }

    fun clearOverlay() {
        // Removes every overlay on the map; addMarker depends on this being called first, or
        // markers are drawn twice.
        mBaiduMap?.clear()
    }

    private fun startLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(*PERMISSIONS_LOCATION)) {
                initLocation()
            } else {
                // Set before the request so that onGranted starts location rather than placing a
                // call.
                locationTag = true
                //定位权限
                PermissionUtils.permission(*PERMISSIONS_LOCATION).callback(this).request()
            }
        } else {
            initLocation()
        }
    }

    private fun initLocation() {
        // Each call creates a new client and registers the same listener on it.
        mLocClient = LocationClient(activity)
        mLocClient!!.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.setOpenGps(true) // 打开gps
        // bd09ll matches the map's coordinate system, so the reported position lines up with the
        // campus markers.
        option.setCoorType("bd09ll") // 设置坐标类型
        // Asks for a fix every 1000 ms, but the listener stops the client on each non-null
        // callback, so each start effectively delivers one fix.
        option.setScanSpan(1000)
        option.setAddrType("all")
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving)  //设置定位模式
        option.setIsNeedLocationDescribe(true)   //可选，设置是否需要地址描述
        mLocClient?.apply {
            setLocOption(option)
            start()
        }

    }
    private fun showTvSchoolVisible(){
        // Shows the retry text; showRecyleVisible hides it again after a successful fix.
        if (requireView().findViewById<TextView>(R.id.tv_no_find_list_schools).visibility != View.VISIBLE){
            requireView().findViewById<TextView>(R.id.tv_no_find_list_schools).visibility = View.VISIBLE
        }
    }
    private fun showRecyleVisible(){
        requireView().findViewById<TextView>(R.id.tv_no_find_list_schools).visibility = View.GONE
    }

    /**
     * 定位结果回调，定位后按当前位置请求校区列表
     */
    inner class MyLocationListenner : BDAbstractLocationListener() {
        /**
         * Declared inner so it can reach the fragment's lists, map and presenter. A null location
         * is ignored. Codes 167, 63 and 62 clear the shared ToolsUtil position and show the retry
         * text, and toast only when campuses are already loaded, as on a retry after an earlier
         * success. Any other code counts as a fix; for example, a fix at 39.9, 116.4 gives
         * coordinate 39.9_116.4.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null) {
                return
            }
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明。
            val error = location.locType
            Log.e("定位errorCode", "定位:" + error)
            var coordinate = ""
            //errorCode: 167, errorInfo: 服务端定位失败, 请检查是否禁止获取位置信息
            if (error == 167) {
                ToolsUtil.getInstance().cur_coordinate = ""
                ToolsUtil.getInstance().cur_CurPt = null
                showTvSchoolVisible()
                if (schoolAlllist.size>0){
                    showToastGravity("请检查网络", android.view.Gravity.CENTER)
                }
            }
            //errorCode: 63, errorInfo: 网络异常导致定位失败，请检查网络是否通畅
            else if (error == 63) {
                ToolsUtil.getInstance().cur_coordinate = ""
                ToolsUtil.getInstance().cur_CurPt = null
                showTvSchoolVisible()
                if (schoolAlllist.size>0){
                    showToastGravity("请检查网络", android.view.Gravity.CENTER)
                }
            }
            // errorCode: 62, errorInfo: 无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机
            else if (error == 62) {
                ToolsUtil.getInstance().cur_coordinate = ""
                ToolsUtil.getInstance().cur_CurPt = null
                showTvSchoolVisible()
                if (schoolAlllist.size>0){
                    showToastGravity("请授予定位权限或打开位置信息", android.view.Gravity.CENTER)
                }
            }
            else {
                coordinate = location.latitude.toString() + "_" + location.longitude
                showRecyleVisible()
                val locData = MyLocationData.Builder()
                        .accuracy(location.radius)
                        .latitude(location.latitude)
                        .longitude(location.longitude)
                        .build()
                mBaiduMap?.apply {
                    isMyLocationEnabled = true
                    setMyLocationData(locData)
                }

                //定位完停止定位
                mLocClient?.stop()
            }
            // Every non-null callback ends here: the client stops and the campus list is
            // requested, with an empty coordinate after a failure.
            mLocClient?.stop()
            mPresenter.getComSchoolList("ComSchoolList", comename,null, null, null,coordinate,
                null)
        }


    }

    /**
     * Routes a grant to location or to the call, depending on which request last set locationTag.
     */
    override fun onGranted() {
        if (locationTag) {
            initLocation()
        } else {
            call()
        }
    }

    /**
     * Denial does nothing, so no campus request is sent until location is started again, for
     * example from the retry text.
     */
    override fun onDenied() {}

    override fun getComListsSuccess(list: List<ComListBean>) {
        TODO("Not yet implemented")
    }

    /**
     * Replaces the nearby list with the latest response and refreshes the adapter built in
     * getComSchoolListSuccess.
     */
    override fun getComLists2Success(list: List<ComListBean2>) {
        mNearComList.clear()
        mNearComList.addAll(list)
        mNearComAdapter?.notifyDataSetChanged()
    }


    /**
     * Location is stopped and overlays cleared before the map view is destroyed. The fragment
     * view may already be gone, so the map view kept from onViewCreated is used.
     */
    override fun onDestroy() { //退出时销毁定位
        mLocClient?.let {
            it.stop()
        }
        mBaiduMap?.let {
            it.clear()
        }
        mMapView?.onDestroy()
        mMapView = null
        super.onDestroy()
    }
}
