package com.ralnebex.student.mvp

/**
 * All fields default to empty, so a no-argument constructor exists; only GuideURI is reassignable.
 */
data class PrivacyPolicyBean(
    val Version: String = "",
    var GuideURI: String = "",
    val UserAgreementURI: String = "",
    val PrivacyPolicyURI: String = "",
    val AboutUsURI: String = "",
    val ContactURI: String = "",
    val JoinURI: String = "",
    val DianPingURI: String = "",
    val SelectCourse: String = ""
)
