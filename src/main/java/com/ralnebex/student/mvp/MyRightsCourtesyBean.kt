/*
 * Holds one gifted course entitlement record as a serializable data class, with one helper that
 * prefixes a scheme to the image address.
 */
package com.ralnebex.student.mvp

import android.text.TextUtils
import java.io.Serializable

/**
 * 用户权益 --得到赠送的课程数据类
 */
data class MyRightsCourtesyBean(
    val keyId: Int = 0,
    val id: String = "",
    val comId: String = "",
    val comName: String = "",
    val ename: String = "",
    val giftContent: String = "",
    val receivevalidTime: String = "",
    val createtime: String = "",
    val freelistencourse: String = "",
    val comImage: String = "",
    var isConfirm: Boolean = false,
//    是否支持试听
    var supportFreeListen: Boolean = false,
    var gift1: String = "",
    var gift2: String = "",
    var gift3: String = "",
//    领取有效天数
    var receiveValidDays: Int = 0,
    var outDateStatus: Int = 0

) : Serializable {

    fun getSafeComImage(): String {
        return if (!TextUtils.isEmpty(comImage)) {
            if (comImage.startsWith("http")) comImage
            else "http:$comImage"

        } else {
            // An empty image string is returned as is, without any prefix.
            comImage
        }
    }
}
