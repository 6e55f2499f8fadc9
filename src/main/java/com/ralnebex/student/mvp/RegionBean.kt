/*
 * Region record with empty or zero defaults; only isSelect can change.
 */
package com.ralnebex.student.mvp

data class RegionBean (
    val code: String="",
    val ename: String="",
    val id: Int=0,
    val name: String="",
    val shortname: String="",
    val xu: Int=0,
    var isSelect: Boolean=false
)
