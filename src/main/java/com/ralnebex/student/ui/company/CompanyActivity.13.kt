package com.ralnebex.student.ui.company

import android.util.Log
import android.view.Gravity
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.PermissionUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.CompanyContract
import com.ralnebex.student.mvp.CompanyPresenter
import com.ralnebex.student.utils.ToolsUtil

class CompanyActivity : BaseInjectActivity<CompanyPresenter>(), CompanyContract.View,
    PermissionUtils.SimpleCallback,OnVideoClickListener {

    private var mSchoolAllList=ArrayList<ComSchoolListBean>()

    private var coordinate: String? = null


    private var mLocClient: LocationClient? = null

    private var mBaiduMap: BaiduMap? = null

    /**
     * 定位SDK监听函数
     */
    inner class MyLocationListenner : BDAbstractLocationListener() {

        /**
         * 定位请求回调函数
         * @param location 定位结果
         */
        override fun onReceiveLocation(location: BDLocation?) {
            // A null result returns early, so the client keeps running and no list request is
            // made.
            if (location == null ) {
                return
            }



            var locType = location!!.getLocType();
            Log.e("定位主页errorCode","定位:" + locType + "");
            // Each failure type clears the shared coordinate and point, so later readers see no
            // location instead of an old one.
            if(locType == BDLocation.TypeServerError){
                ToolsUtil.getInstance().cur_coordinate = ""
                ToolsUtil.getInstance().cur_CurPt = null
                showTvSchoolVisible()

                // The toast shows only when schools are already listed.
                if(mSchoolAllList.size>0){
                    showToast("请检查网络", gravity =  Gravity.CENTER_HORIZONTAL or  Gravity.CENTER_VERTICAL)
                }
                coordinate = ""
            }else if (locType == BDLocation.TypeNetWorkException) {
                ToolsUtil.getInstance().cur_coordinate = ""
                ToolsUtil.getInstance().cur_CurPt = null
                showTvSchoolVisible()
                if(mSchoolAllList.size>0){
                    showToast("请检查网络", gravity =  Gravity.CENTER_HORIZONTAL or  Gravity.CENTER_VERTICAL)
                }
                coordinate = ""

            } else if (locType == BDLocation.TypeCriteriaException) {
                ToolsUtil.getInstance().cur_coordinate = ""
                ToolsUtil.getInstance().cur_CurPt = null
                showTvSchoolVisible()
                if(mSchoolAllList.size>0){
                    showToast("请授予定位权限或打开位置信息", gravity =  Gravity.CENTER_HORIZONTAL or  Gravity.CENTER_VERTICAL)
                }
                coordinate = ""
            } else {
                // Any location type not handled above counts as a fix, including types not named
                // here.
                showRecyleVisible()
                // 定位成功
                val locData = MyLocationData.Builder()
                    .accuracy(location!!.radius)
                    .latitude(location!!.latitude)
                    .longitude(location!!.longitude).build()

                // The location layer is enabled before its data and configuration are set.
                mBaiduMap?.setMyLocationEnabled(true)
                mBaiduMap?.setMyLocationData(locData)

                //设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效
                // @param locationMode 定位图层显示方式
                // @param enableDirection 是否允许显示方向信息
                // @param customMarker 用户自定义定位图标
                var customMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_com_my_loc)
                this@CompanyActivity.mBaiduMap?.setMyLocationConfiguration(
                    MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, customMarker))

                // Latitude and longitude are joined with an underscore, e.g. 39.9 and 116.4 give
                // "39.9_116.4".
                coordinate = "" + location.latitude + "_" + location.longitude;

                ToolsUtil.getInstance().cur_coordinate=coordinate
                ToolsUtil.getInstance().cur_CurPt=LatLng(location!!.latitude, location!!.longitude)
            }

            // The client is stopped after the first callback, so only one result is handled. On
            // failure, the list is still requested, with an empty coordinate.
            mLocClient?.stop()
                // If getComename() returns null, no list request is made.
                getComename()?.let {
                    mPresenter.getComSchoolList(
                        "ComSchoolList",
                        it,null,null,null,coordinate,null)

                }

        }

    }

}
