/*
 * Holds one course offering record with company, city, class, timing, price and service-count
 * fields, each defaulted so a missing value becomes an empty string, zero, "0" or an empty list;
 * its one method turns img into a usable address.
 */
package com.ralnebex.student.mvp

/**
 * Prices are kept as text defaulting to "0", so callers must parse them before doing arithmetic,
 * and coursemode elements carry no declared type.
 */
data class ComClassCourseBean(
    val call400: String = "",
    val callcode: String = "",
    val callnickname: String = "",
    val citycode: String = "",
    val cityename: String = "",
    val cityname: String = "",
    val class_bh: String = "",
    val class_mc: String = "",
    val classname: String = "",
    val classtype: String = "",
    val comid: Int = 0,
    val companyename: String = "",
    val companyname: String = "",
    val companynick: String = "",
    val coursemode: List<Any> = listOf(),
    val description: String = "",
    val dt: String = "",
    val fitpeople: String = "",
    val id: Int = 0,
    val img: String = "",
    val imgt1: String = "",
    val imgt2: String = "",
    val minlength: Float = 0f,
    val pre_price: String = "0",
    val price: String = "0",
    val productrecommend: Int = 0,
    val productrecommendweight: Int = 0,
    val service_num_cj: Int = 0,
    val service_num_dd: Int = 0,
    val service_num_gz: Int = 0,
    val service_num_pj: Int = 0,
    val serviceid: Int = 0,
    val servicename: String = "",
    val simpledesc: String = "",
    val time_bh: String = "",
    val time_mc: String = "",
    val timespan: String = "",
    val u_url: String = "",
    val yh_description: String = ""
){
   // Prefixes the image address with "http:" unless it already starts with "http:" or "https:"
   fun getSafeimg():String{
       return if(img.startsWith("http:") || img.startsWith("https:")) img else "http:$img"
   }
}
