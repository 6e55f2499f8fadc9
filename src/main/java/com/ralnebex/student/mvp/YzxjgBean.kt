/*
 * Holds one order's details for display: company, product, payment, refunds, contact records,
 * comments and candidate schools. Computed getters adjust image URLs and the hotline without
 * changing the stored fields.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * labelItems, payinfo, activityinfo and curSchool have no defaults, so every caller must supply
 * them; the var fields can be reassigned after construction.
 */
data class YzxjgBean (
        //订单相关

        val IDRank: String = "",
        val call400: String = "",
        val callcode: String = "",
        val callnickname: String = "",
        val cityename: String = "",
        val companyename: String = "", //企业英文名
        val companyid: Int = 0,
        val companyname: String = "",
        val companypic: String = "",
        val productimg: String = "",
        val companystate: Int = 0, //机构锁定状态:0正常，-1锁定（不能直接进入）
        val productstate: Int = 0, //产品锁定状态:0正常，-1锁定（不能下单）
        val labelItems: Any,
        val ordercode: String = "", //订单编码
        val orderdt: String = "", //订单日期
        val phone: String = "", //最后联 系电话
        val pointaddress: String = "",
        val pointid: Int = 0,
        val pointname: String = "",  //小区名
        val price: Float = 0f, //订单金额
        val productid: Int = 0,
        val productname: String = "",
        val serviceid: Int = 0,
        val servicename: String = "",
        val star: String = "",
        val statename: String = "",
        val studentname: String = "",

        val payinfo: OrderPayBean?,
        val activityinfo: Activityinfo?,
        val refundinfo: ArrayList<OrderRefundBean> = arrayListOf(),
        val linkrecord: ArrayList<LinkrecordBean> = arrayListOf(), //联系 学员
        var commentinfo: ArrayList<CommentInfoBean> = arrayListOf(),
        var schoolList: ArrayList<ComSchoolListBean> = arrayListOf(),
        var curSchool: ComSchoolListBean,

        var minDistance: String = "",
        var drivingTime: String = "",
        var transitTime: String = ""
) : Serializable {
    val safeCompanypic: String
        get() {
            return if (!companypic.startsWith("http")) "http:$companypic" else companypic
        }

    val safeProductimg: String
        get() {
            // Same rule as safeCompanypic, applied to the product image.
            return if (!productimg.startsWith("http")) "http:$productimg" else productimg
        }

    val safeCall400: String
        get() {
            // Only an exactly empty string gets the fallback; whitespace passes through.
            return if (call400 == "") "400-000-0000" else call400
        }

}
