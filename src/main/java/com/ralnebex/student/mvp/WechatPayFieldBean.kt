/*
 * Carries payment request and signing fields, Serializable so instances can go through Java
 * serialization.
 */
package com.ralnebex.student.mvp

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * package is a Kotlin keyword, so packageValue carries the JSON key "package" through
 * SerializedName.
 */
data class WechatPayFieldBean(
    val appId: String = "",
    @SerializedName("package")
    val packageValue: String = "",
    val paySign: String = "",
    val signType: String = "",
    val partnerId: String = "",
    val prepayId: String = "",
    val nonceStr: String = "",
    val timeStamp: String = "",
    val sign: String = ""
) : Serializable
