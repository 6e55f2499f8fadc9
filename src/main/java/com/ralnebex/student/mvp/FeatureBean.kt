/*
 * Holds one feature record; only isSelect is mutable and must be passed.
 */
package com.ralnebex.student.mvp

data class FeatureBean (
    val bh: String = "",
    val comcount: Int = 0,
    val emc: String = "",
    val id: Int = 0,
    val jb: Int = 0,
    val mc: String = "",
    val xu: Int = 0,
    var isSelect: Boolean
)
