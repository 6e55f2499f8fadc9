package com.ralnebex.student.mvp

/**
 * 获取课程表的使用结果的bean
 */
data class CourseItem(
    val activitycount: Int = 0,//产品参与活动数量
    val banxing_mc: String = "",
    val class_bh: String = "",//班级编号1
    val class_mc: String = "",//班级名称1
    val class_name: String = "",//班级名称2
    val company_id: Int = 0,//机构ID
    val description: String = "",//产品描述
    val fitpeople: String = "",//适合人群
    val id: Int = 0,//id
    val img: String = "", //产品主图
    val imgt1: String = "",//产品名称下方小图
    val imgt2: String = "",//认证说明
    val pre_price: Double = 0.0,//原价
    val price: Double = 0.0,//现价
    val productrecommend: Int = 0,//产品推荐1是，0不是
    val productrecommendweight: Int = 0,//产品推荐权重
    val progroupid: Int = 0,//产品类别
    val progroupname: String = "",
    val school_wd: String = "",
    val service_id: Int = 0,
    val service_num_cj: Int = 0,
    val service_num_dd: Int = 0,
    val service_num_gz: Int = 0,
    val service_num_pj: Int = 0,
    val service_product_tab_weight: Int = 0,
    val simpledesc: String = "",
    val time_bh: String = "",
    val time_mc: String = "",
    val timespan: String = "",
    val xu: Int = 0,
    val yh_description: String = ""
)
