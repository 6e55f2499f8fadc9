/*
 * Serializable record of one school location from the school list request, with coordinates,
 * address, a distance value and a locally toggled selection flag.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class ComSchoolListBean(
    val areacode: String = "",
    val areaename: String = "",
    val areaname: String = "",
    val id: Int = 0,
    val map_x: Double = 0.0,
    val map_y: Double = 0.0,
    val minlength: Float = 0.0f,
    val pointaddress: String = "",
    val pointname: String = "",
    val xu: Int = 0,
    //自定义，本地可选中
    var isSelect: Boolean = false
):Serializable
