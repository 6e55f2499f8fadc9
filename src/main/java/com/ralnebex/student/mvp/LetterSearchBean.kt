/*
 * Mutable data class holding one record of ids, names, image URLs, titles, counts and star values,
 * with equality and copy built from every field.
 */
package com.ralnebex.student.mvp

/**
 * Every argument but comattribute must be passed, though any may be null; comattribute defaults to
 * an empty list.
 */
data class LetterSearchBean(
    var comid: Int?,
    var cityename: String?,
    var cityname: String?,
    var comename: String?,
    var comname: String?,
    var comnick: String?,
    var callcode: String?,
    var smallpicurl: String?,
    var picurl: String?,
    var maintitle: String?,
    var sub1: String?,
    var comtype: String?,
    var createtime: String?,
    var comstate: String?,
    var num_gz: Int?,
    var num_pj: Int?,
    var num_dd: Int?,
    var num_cj: Int?,
    var num_km: Int?,
    var num_kc: Int?,
    var num_xq: Int?,
    var star1: Int?,
    var star2: Int?,
    var star3: Int?,
    var star4: Int?,
    var star: Int?,
    var starvalue: String?,
    var comattribute: List<Comattribute> = listOf()
)
