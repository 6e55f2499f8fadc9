/*
 * Holds one comment record as an immutable data class. Every field has a default, so a record can
 * be built with any subset of values. Photo links are normalized on read through a computed
 * property, not when the record is built.
 */
package com.ralnebex.student.mvp

data class ComCommentListBean(
        val cityename: String = "",

        val comename: String = "",

        val company_id: Int = 0,

        val company_mc: String = "",

        val content: String = "",

        val dt_baoming: String = "",

        val dt_pj: String = "",

        val explain: List<CommentExplainBean> = listOf(),

        val giftid: Int = 0,

        val giftvalue: Float = 0.toFloat(),

        val giftvalue1: Float = 0.toFloat(),

        val id: Int = 0,

        val images: ArrayList<CommentImage> = arrayListOf(),

        val videos: ArrayList<CommentVideoBean> = arrayListOf(),

        val insert_type: String = "",

        val insert_type_mc: String = "",

        val is_jingping: Int = 0,

        val jieshi: String = "",

        val labels: List<CommentLabel> = listOf(),

        val nickname: String = "",

        val ordercode: String = "",

        val photo: String = "",

        val pingjb: Int = 0,

        val point_name: String = "",

        val service_id: Int = 0,

        val service_mc: String = "",

        val service_price: String = "0",

        val service_price1: String = "0",

        val service_price_show: String = "",

        val sign: String = "",
        val star: Float = 0.0f,

        val star1: Float = 0.0f,

        val star2: Float = 0.0f,

        val star3: Float = 0.0f,

        val star4: Float = 0.0f,

        val tel: String = "",

        val url: String = "",

        val user_name: String = "",

        val userinfo_id: Int = 0,

        val weight: Int = 0,

        val zjcontent: String = ""
) {
    // Photo URLs without a scheme get "http:" prepended
    val safePhoto: String get() = if (photo.startsWith("http")) photo else "http:$photo"
}
