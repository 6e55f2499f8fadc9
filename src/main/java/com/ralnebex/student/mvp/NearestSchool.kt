package com.ralnebex.student.mvp

/**
 * 最近的学校
 */
data class NearestSchool(
    val areacode: String = "",
    val id: Int = 0,
    val map_x: Double = 0.0,
    val map_y: Double = 0.0,
    val minlength: Double = 0.0,
    val pointaddress: String = "",
    val pointname: String = "",
    val xu: Int = 0
)
