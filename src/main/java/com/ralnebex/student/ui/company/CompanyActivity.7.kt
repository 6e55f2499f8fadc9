package com.ralnebex.student.ui.company

import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.PermissionUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.listener.VideoFlag
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.mvp.CompanyContract
import com.ralnebex.student.mvp.CompanyPresenter
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.view.DZStickyNavLayouts
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_company.*

class CompanyActivity : BaseInjectActivity<CompanyPresenter>(),CompanyContract.View,PermissionUtils.SimpleCallback,
    OnVideoClickListener {

    private var mData: ComDetailBean?=null

    private val PERMISSIONS_LOCATION: Array<String>

    private var mSubjectMenuList: ArrayList<ComTabBean> = arrayListOf()
    private var mSubjectList: ArrayList<ComTabBean> = arrayListOf()
    private var mCourseList: ArrayList<ComCourseListBean> = arrayListOf()
    private var mTeacherList: ArrayList<ComTeacherListBean> = arrayListOf()
    private var mSchoolList: ArrayList<ComSchoolListBean> = arrayListOf()
    private var mSchoolAllList: ArrayList<ComSchoolListBean> = arrayListOf()

    private var mTeacherAdapter: ComTeacherAdapter?= null
    private var mSchoolAdapter: ComSchoolAdapter?= null

    private var mLocClient: LocationClient?=null
    private var myListener: MyLocationListenner?=null

    var curLocation: BDLocation?=null
    private var mSelectPoint: LatLng?= null
    private var locationTag: Boolean = false
    private var mBaiduMap: BaiduMap?=null

    private fun startToTruePrice(position: Int){
        // Every mData!! here throws if mData is still null, so this must only run after the
        // company detail has been loaded.
        val courseCompanyInfo = VideoCompanyInfo(mData!!.nickname, mData?.picurl,"",mData!!.ename,mData!!.id,mData?.videoschool,mData?.videoschoolgroup,mData!!.num_pj,mData!!.num_kc,mData?.call400,mData?.callcode)
        val sb = StringBuilder()
        // Collects a comma-separated list of codes for sections with no content. For example, no
        // courses and no teachers gives "1,5", and nothing empty gives "".
        if(mCourseList.size <= 0){
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("1")
        }
        // A null videoschool adds nothing. Only a non-null, empty list adds "2".
        if(mData?.videoschool != null && mData?.videoschool!!.size <= 0){
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("2")
        }
        if(mData!!.num_pj <= 0){
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("4")
        }
        if(mTeacherList.size <= 0){
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("5")
        }
        if(mSchoolAllList.size <= 0){
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append("8")
        }

        val intent = Intent(this, ComTruePriceActivity::class.java)
        intent.putExtra("videoCompanyInfo",courseCompanyInfo)
        intent.putExtra("subject_menu_list",mSubjectMenuList)
        intent.putExtra("subject_list",mSubjectList)
        intent.putExtra("sb",sb.toString())
        intent.putExtra("call400",mData?.safeCall400)
        intent.putExtra("callcode",mData?.callcode)
        intent.putExtra("courseList",mCourseList)
        // Uses the same request code as the teacher detail screen, so results from both screens
        // come back as 1110.
        startActivityForResult(intent,1110)
    }

    // 设置老师列表信息
    private fun setTeacherView(){
        mTeacherAdapter = ComTeacherAdapter(mTeacherList)
        rv_teacher.adapter = mTeacherAdapter
        // Swiping on to the full teacher list is only wired up when there is more than one
        // teacher.
        if(mTeacherList.size>1){
            layout_school_layout.setOnStartActivity(object:DZStickyNavLayouts.OnStartActivityListener{
                override fun onStart() {
                    startToSubjectDetail(5,0)
                }

            })
        }
        mTeacherAdapter?.run {
            setOnItemClickListener { _, _, position ->
                val intent = Intent(this@CompanyActivity, ComTeacherDetailActivity::class.java)
                intent.putExtra("videoCompanyInfo",getVideoCompanyInfo())
                intent.putExtra("subject_menu_list",mSubjectMenuList)
                intent.putExtra("subject_list",mSubjectList)
                intent.putExtra("sb",getSbToString())
                intent.putExtra("teacherid",mTeacherList[position].id)
                intent.putExtra("comename",getComename())
                startActivityForResult(intent,1110 )
            }
        }
        layout_teacher.setOnClickListener {
            startToSubjectDetail(5,0)
        }
    }

    // 设置门店列表信息
    private fun setSchoolView(list: MutableList<ComSchoolListBean>){
        // The zoom buttons are hidden. The camera is set in code by addMarker.
        bmapView_school.showZoomControls(false)

        mSchoolAdapter = ComSchoolAdapter(mSchoolList, VideoFlag.COMPANYACT)
        rv_school.adapter = mSchoolAdapter
        mSchoolAdapter?.setOnSchoolRecyclerClick(object : ComSchoolAdapter.OnRecyclerSchoolClick{
            override fun telClick(pos: Int) {
                MobclickAgent.onEvent(this@CompanyActivity,"Jigouzhuye_xiaoqu_bodadianhua")
                toCheckCallPermission()
            }

            override fun naviClick(pos: Int) {
                val intent = Intent(this@CompanyActivity, MapActivity::class.java)
                intent.putExtra("target_lat", mSchoolList[pos].map_y)
                intent.putExtra("target_lon", mSchoolList[pos].map_x)
                intent.putExtra("addr",mSchoolList[pos].areaname + mSchoolList[pos].pointaddress)
                intent.putExtra("comname",mSchoolList[pos].pointname)
                startActivity(intent)
            }

        })

        mSchoolAdapter?.run {
            setOnItemClickListener { _, _, position ->
                startToSubjectDetail(8,position)
            }
        }

        mBaiduMap?.run {
            setMyLocationEnabled(true)
        }

        addMarker(list)
        mBaiduMap?.setOnMapTouchListener(object:BaiduMap.OnMapTouchListener{
            override fun onTouch(motionEvent: MotionEvent) {
                // While a finger is on the map, the scroll container nsrc is told not to
                // intercept, so drags pan the map instead of scrolling the page. On ACTION_UP it
                // may intercept again.
                if(motionEvent.action == MotionEvent.ACTION_UP){
                    nsrc.requestDisallowInterceptTouchEvent(false)
                }else{
                    nsrc.requestDisallowInterceptTouchEvent(true)
                }
            }

        })
        tv_com_more_schools.setOnClickListener {
            startToSubjectDetail(8,0)
        }
    }

    private fun addMarker(list: MutableList<ComSchoolListBean>){

        // Throws if mSchoolList is empty, so callers must pass a non-empty school list. Marks the
        // first school as the default selection.
        mSchoolList[0].isSelect = true
        list.forEachIndexed { i, _ ->
            val lat = list[i].map_y
            val lon = list[i].map_x
            var latLng = LatLng(lat, lon)

            var markers = LayoutInflater.from(activity).inflate(R.layout.marker, null)
            val frameLayout = markers.findViewById<FrameLayout>(R.id.layout_marker)
            var tv_num = markers.findViewById<TextView>(R.id.tv_num)
            var tv_loc_school_name = markers.findViewById<TextView>(R.id.tv_loc_school_name)
            // Marker labels are 1-based: the first school shows "1".
            tv_num.text = (i + 1).toString()
            // The camera target is the last entry in list with isSelect. If none is selected,
            // mSelectPoint keeps its earlier value.
            if (list[i].isSelect) {
                mSelectPoint = LatLng(list[i].map_y, list[i].map_x)
            }
            // Only the first three markers show the school name, so later markers take less space
            // on the map.
            if (i < 3) {
                tv_loc_school_name.text = list[i].pointname.toString()
                tv_loc_school_name.visibility = View.VISIBLE
            } else {
                tv_loc_school_name.visibility = View.GONE
            }
            // The inflated view is drawn into a bitmap, so later changes to these TextViews do not
            // update the marker.
            val bd = BitmapDescriptorFactory.fromView(markers)
            val options = MarkerOptions()
                .position(latLng)
                .icon(bd)
            mBaiduMap?.addOverlay(options)
        }
        val builder = MapStatus.Builder()
        // Centres on the selected school at zoom 14.5.
        builder.target(mSelectPoint).zoom(14.5f)
        bmapView_school.map.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    private fun toCheckCallPermission(){
        toCheckCallPermission1(ftv_tel)
    }

    private fun startLocation() {
        // Runtime permission requests only exist from API 23. Earlier versions grant them at
        // install.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGranted( *PERMISSIONS_LOCATION)) {
                initLocation()
            } else {
                // Set only when a runtime request is actually sent.
                locationTag = true
                PermissionUtils.permission(*PERMISSIONS_LOCATION)
                    .callback(this)
                    .request()
            }
        } else {
            initLocation()
        }
    }

    private fun initLocation(){
        mLocClient = LocationClient(activity)
        mLocClient!!.registerLocationListener(myListener);    //注册监听函数
        val option = LocationClientOption()
        option.isOpenGps = true //可选，设置是否使用gps，默认false
        option.setCoorType("bd09ll"); //可选，设置坐标类型，默认gcj02，gcj02国测局坐标；bd09ll百度经纬度坐标；bd09百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        // With a 1000 ms span, the client keeps sending a fix every second until it is stopped,
        // not just one fix.
        option.setScanSpan(1000); //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setAddrType("all")//可选，设置是否返回地址信息，默认不返回地址信息
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving)
        option.setIsNeedLocationDescribe(true)
        mLocClient?.setLocOption(option);

        mLocClient?.start();
    }

    // This is the "find nearby school" state and the opposite of showRecyleVisible. Only one of
    // the two view groups is shown at a time.
    private fun showTvSchoolVisible(){
        if(tv_find_near_school.visibility != View.VISIBLE){
            tv_find_near_school.visibility = View.VISIBLE
            frame_consult_school.visibility = View.GONE
            relative_near_school.visibility = View.GONE
        }
        if(tv_com_find_schools.visibility != View.VISIBLE){
            tv_com_find_schools.visibility = View.VISIBLE
        }
    }

    private fun showRecyleVisible(){
        tv_find_near_school.visibility = View.GONE
        frame_consult_school.visibility = View.VISIBLE
        relative_near_school.visibility = View.VISIBLE
        tv_com_find_schools.visibility = View.GONE
    }
}
