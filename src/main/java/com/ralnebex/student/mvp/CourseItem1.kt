/*
 * Holds one course record as an immutable data class in which every field has a default, so an
 * instance can be built when only some values are known. Prices are kept as strings that default
 * to "0", and coursemode is an untyped list. The only logic is safe_img, which derives a usable
 * image address from img.
 */
package com.ralnebex.student.mvp

/**
 * desc: 课程对象
 */
data class CourseItem1(val call400: String = "",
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
                      val comtype: Int = 0,
                      val coursemode: List<Any> = emptyList(),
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
                      val yh_description: String = "",
                      val subject_name: String = "",
                      val xq_num: Int = 0){

    // Computed again on every read and never stored, so it is left out of the equals, hashCode,
    // copy and toString that the data class generates.
    val safe_img:String get(){
        return if (img.startsWith("http")){
            img
        }else{
            "http:$img"
        }
    }
}
