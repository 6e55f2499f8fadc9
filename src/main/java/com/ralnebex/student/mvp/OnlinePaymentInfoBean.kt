/*
 * Holds the payment parameters of an online order as Gson-read fields, mapping the JSON key
 * package, a Kotlin keyword, onto packageValue.
 */
package com.ralnebex.student.mvp

import com.google.gson.annotations.SerializedName

data class OnlinePaymentInfoBean(
        val appId: String,
        val partnerId: String,
        val prepayid: String,
        val h5_url: String,
        val timestamp: String,
        val nonceStr: String,
        @SerializedName("package")
        val packageValue: String,
        val signType: String,
        val paySign: String
)
