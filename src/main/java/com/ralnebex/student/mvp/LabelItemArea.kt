/*
 * Immutable holder for one area or point record; every field has a default, so it can be built
 * with no arguments or only some named ones.
 */
package com.ralnebex.student.mvp

data class LabelItemArea(val areacode: String = "",
                         val areaename: String = "",
                         val areaname: String = "",
                         val id: Int = 0,
                         val map_x: Double = 0.0,
                         val map_y: Double = 0.0,
                         val minlength: Float = 0.0f,
                         val pointaddress: String = "",
                         val pointname: String = "",
                         val xu: Int = 0)
