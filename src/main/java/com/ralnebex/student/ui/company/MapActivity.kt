package com.ralnebex.student.ui.company

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView

import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.ralnebex.student.BaseActivity
import com.ralnebex.student.R

import kotlinx.android.synthetic.main.activity_map.*

/**
 * One campus on the map: a marker with its name at target_lat/target_lon, its address, and a
 * button that hands the place to an installed map app for the route.
 */
class MapActivity : BaseActivity() {

    private val targetLat by lazy { intent.getDoubleExtra("target_lat", 0.0) }
    private val targetLon by lazy { intent.getDoubleExtra("target_lon", 0.0) }
    private val addr by lazy { intent.getStringExtra("addr") ?: "" }
    private val comname by lazy { intent.getStringExtra("comname") ?: "" }

    override fun getLayout(): Int = R.layout.activity_map

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tv_map_title.text = comname
        tv_map_name.text = comname
        tv_map_addr.text = addr

        val point = LatLng(targetLat, targetLon)
        val marker = LayoutInflater.from(this).inflate(R.layout.marker_one, null)
        marker.findViewById<TextView>(R.id.tv_comname)!!.text = comname
        bmapView_map.map.addOverlay(MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromView(marker)))
        bmapView_map.map.setMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(point).zoom(16f).build()))

        tv_map_navi.setOnClickListener {
            val uri = Uri.parse("geo:$targetLat,$targetLon?q=$targetLat,$targetLon(${Uri.encode(comname)})")
            try {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                showToast("未找到可用的地图应用", Gravity.CENTER)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bmapView_map.onDestroy()
    }
}
