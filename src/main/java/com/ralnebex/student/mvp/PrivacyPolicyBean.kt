package com.ralnebex.student.mvp

import com.google.gson.annotations.SerializedName

/**
 * All fields default to empty, so a no-argument constructor exists; only guideURI is reassignable.
 */
data class PrivacyPolicyBean(
    val Version: String = "",
    @SerializedName("GuideURI") var guideURI: String = "",
    @SerializedName("UserAgreementURI") val userAgreementURI: String = "",
    @SerializedName("PrivacyPolicyURI") val privacyPolicyURI: String = "",
    @SerializedName("AboutUsURI") val aboutUsURI: String = "",
    @SerializedName("ContactURI") val contactURI: String = "",
    @SerializedName("JoinURI") val joinURI: String = "",
    @SerializedName("DianPingURI") val dianPingURI: String = "",
    @SerializedName("SelectCourse") val selectCourse: String = ""
)
