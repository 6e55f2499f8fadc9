package com.ralnebex.student.mvp

/**
 * 说明:商品详情的实体对象
 */
data class ComCourseDetailBean(
    val CityUrlF: String = "",
    val activitycount: Int = 0,
    val banner: List<Any> = listOf(),
    val banxing_mc: String = "",
    val bright: List<ProductBright> = listOf(),
    val cityename: String = "",
    val cityid: String = "",
    val cityname: String = "",
    val class_bh: String = "",
    val class_mc: String = "",
    val class_name: String = "",
    val company_id: Int = 0,
    val cp_ename: String = "",
    val cp_name: String = "",
    val demo: String = "",
    val description: String = "",
    val dt: String = "",
    val enddate: String = "",
    val endedit: String = "",
    val fitpeople: String = "",
    val fitpeoplenew: List<ProductFitPeople> = emptyList(),
    val flag: Int = 0,
    val id: Int = 0,
    val img: String = "",
    val imgt1: String = "",
    val imgt2: String = "",
    val isshow: Int = 0,
    val pre_price: String = "0",
    val price: String = "0",
    val productpoints: List<Productpoint> = emptyList(),
    val productrecommend: Int = 0,
    val productrecommendweight: Int = 0,
    val progroupid: Int = 0,
    val school_wd: String = "",
    val service_id: Int = 0,
    val service_name: String = "",
    val service_num_cj: Int = 0,
    val service_num_dd: Int = 0,
    val service_num_gz: Int = 0,
    val service_num_pj: Int = 0,
    val service_product_tab_weight: Int = 0,
    val simpledesc: String = "",
    val timeOut: Int = 0,
    val time_bh: String = "",
    val time_mc: String = "",
    val timespan: String = "",
    val video: List<VideoBean> = emptyList(),
    val xu: Int = 0,
    val yh_description: String = "",
    val class_objective: String = "",
    val class_base: String = "",
    val timetable_html: String = ""
) {
    /**
     * getter:返回 [img] 字段对应的图片地址（自动补全父级协议）
     */
    val safeImg: String
        get() = if (img.startsWith("http")) img else "http:$img"
}
