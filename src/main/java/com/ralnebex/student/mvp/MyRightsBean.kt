/*
 * Holds one entitlement record's display fields, each defaulting to an empty string, and adds two
 * getters that turn image and WeChat links lacking an http prefix into http URLs.
 */
package com.ralnebex.student.mvp

import android.text.TextUtils

data class MyRightsBean(
    val rightName: String = "",  //权益名称
    val profiles: String = "",  //权益介绍
    val num: String = "",  //剩余数量
    val num_unit: String = "",  //权益数量单位
    val source: String = "",  //权益来源
    val validity_dt_from: String = "",  //开始时间
    val validity_dt_to: String = "",  //结束时间
    val introduce_html: String = "",  //我的权益详情介绍
    val instructions_html: String = "",  //使用说明
    val comId: String = "",
    val comName: String? = "",
    val ename: String? = "",
    val comImage: String? = "",
    val weChat: String? = "",
    val weChatUrl: String? = ""
) {

    fun getSafeComImage() = if (!TextUtils.isEmpty(comImage) && !comImage!!.startsWith("http"))
        "http:${this.comImage}"
    else
        comImage

    /**
     * Uses the same prefix rule as getSafeComImage, applied to weChatUrl.
     */
    fun getSafeWeChatUrl() = if (!TextUtils.isEmpty(weChatUrl) && !weChatUrl!!.startsWith("http"))
        "http:${this.weChatUrl}"
    else
        weChatUrl
}
