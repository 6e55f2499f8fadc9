/*
 * Holds one evaluation record with company, product, service, star-rating, media and label fields,
 * plus a derived company image address. Every constructor parameter has a default, so a record can
 * be built from any subset of fields. Only photo and img are var, so just those two lists can be
 * replaced after construction.
 */
package com.ralnebex.student.mvp

data class UserEvaluateBean(
    val cityename: String = "",
    val comename: String = "",
    val company_id: Int = 0,
    val company_img: String = "",
    val company_mc: String = "",
    val content: String = "",
    val dt_baoming: String = "",
    val dt_pj: String = "",
    val gifstatedemo: String = "",
    val giftstate: String = "",
    val giftstatecode: String = "",
    val giftvalue: Double = 0.0,
    val id: Int = 0,
    var photo: ArrayList<CommentImage> = arrayListOf(),
    var img: ArrayList<CommentImage> = arrayListOf(),
    val video: ArrayList<CommentVideoBean> = arrayListOf(),
    val insert_type_mc: String = "",
    val is_show: Int = 0,
    val jieshi: String = "",
    val label: List<LabelBean> = emptyList(),
    val pj_count: Int = 0,
    val pjcode: String = "",
    val point_name: String = "",
    val product_id: Int = 0,
    val product_img: String = "",
    val product_imgt1: String = "",
    val product_imgt2: String = "",
    val product_name: String = "",
    val is_jingping: Int = 0,
    val service_id: Int = 0,
    val service_mc: String = "",
    val service_price: Double = 0.0,
    val service_price_show: String = "",
    val shenhe: Int = 0,
    val star: Int = 0,
    val star1: Int = 0,
    val star2: Int = 0,
    val star3: Int = 0,
    val star4: Int = 0,
    val stepnumber: Int = 0,
    val tel: String = "",
    val url: String = "",
    val user_name: String = "",
    val zjcontent: String = ""
){
    // Prefixes "http:" when company_img does not already start with "http".
    val safecompanyimg:String get(){
        if (!company_img.startsWith("http")) {
            return "http:"+company_img
        }
        return company_img
    }
}
