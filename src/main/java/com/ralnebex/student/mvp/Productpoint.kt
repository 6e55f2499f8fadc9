/*
 * Holds a named place in an area, with its address, lat/lng and weight; coordinates left unset
 * default to 0.0.
 */
package com.ralnebex.student.mvp

data class Productpoint(
    val address: String = "",
    val areaid: String = "", //地区id
    val areaname: String = "", //地区名称
    val id: Int = 0,
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val name: String = "",
    val shortaddress: String = "",
    val weight: Int = 0
)
