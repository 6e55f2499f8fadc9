/*
 * Carries a user's profile fields and activity counts; sex is the only read-only property, and
 * sexcode is recomputed from it on every read.
 */
package com.ralnebex.student.mvp

/**
 * All parameters have defaults, so a no-argument instance has zero counts, empty strings and sex
 * "-1".
 */
data class UserBean(
    var EvaluateCount: String = "0",
    var OrderListCount: Int = 0,
    var ConsultAppointCount: Int = 0,
    var OrderCount: Int = 0,
    var RightsCount: Int = 0,
    var collectCount: Int = 0,
    var visitCount: Int = 0,
    var coordinate: String = "",
    var mailbox: String = "",
    var mobilephone: String = "",
    var nickname: String = "",
    var photo: String = "",
    var realname: String = "",
    val sex: String = "-1",
    var sign: String = "",
    var useraccount: String = "",
    var userid: String = "",
    var setpassword: Boolean = false,
    var alias: String = ""
) {
    // "-1" when sex is empty, "0" for male, "1" for anything else
    val sexcode: String get() = if ("" == sex || sex == null) "-1" else if ("男" == sex) "0" else "1"
}
