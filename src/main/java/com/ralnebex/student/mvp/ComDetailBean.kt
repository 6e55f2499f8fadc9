/*
 * Holds one detail record as a Serializable data class, with a default for every field so an
 * instance can be built even when values are missing. Two computed getters adjust raw fields
 * before use: one adds a URL scheme to the picture address, and one swaps an empty phone number
 * for a fixed placeholder.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class ComDetailBean(
        val attribute: List<Attribute> = emptyList(),
        val banner: List<Banner> = emptyList(),
        val call400: String = "",
        val callcode: String = "",
        val callnickname: String = "",
        val citycode: String = "",
        val cityename: String = "",
        val cityname: String = "",
        val comlinkname: String = "",
        val comlinktel: String = "",
        val comname: String = "",
        val comtype: Int = 0,
        val comvipurl: String = "",
        val comvipurl_m: String = "",
        val createtime: String = "",
        val ename: String = "",
        val id: Int = 0,
        var label: Any = Any(),
        val videoschool: ArrayList<VideoSchool> = arrayListOf(),
        val videoschoolgroup: ArrayList<VideoGroup> = arrayListOf(),
        val maintitle: String = "",
        val masterimage: List<Masterimage> = listOf(),
        val name: String = "",
        val nickname: String = "",
        val num_cj: Int = 0,
        val num_dd: Int = 0,
        val num_gz: Int = 0,
        val num_kc: Int = 0,
        val num_km: Int = 0,
        val num_pj: Int = 0,
        val num_xq: Int = 0,
        val picurl: String = "",
        val smallpicurl: String = "",
        val star: String = "",
        val star1: Int = 0,
        val star2: Int = 0,
        val star3: Int = 0,
        val star4: Int = 0,
        val star_desc: String = "",
        val star_group: List<StarGroup> = listOf(),
        val sub1: String = "",
        val sub2: String = "",
        val tj: String = "",
        val verify: String = "",
        val video: List<VideoBean> = emptyList(),
        val vrurl: String = "",
        var comDetail: String = "") : Serializable {
    val safePicurl: String get() {
        if (picurl.startsWith("http")) {
            return picurl
        } else {
            return "http:$picurl"
        }

    }

    // Falls back to the placeholder only when call400 is exactly empty, so a value made only of
    // spaces is returned as it is.
    val safeCall400: String
        get() {
            if ("" == call400) {
                return "400-000-0000"
            } else {
                return call400
            }

        }

}
