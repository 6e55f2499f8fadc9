/*
 * Mutable data holder for seven values, none nullable; activityid and Productid are integers and
 * the rest are strings.
 */
package com.ralnebex.student.mvp

data class receiveCouponParm(
    var module: String,
    var sign: String,
    var timestamp: String,
    //手机号
    var phone: String,
    var activityid: Int,
    var Productid: Int,
    var ip: String
)
