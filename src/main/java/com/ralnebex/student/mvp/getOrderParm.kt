/*
 * Bundles thirteen mutable, non-null String properties, with payprice and payquantity also held as
 * strings rather than numbers.
 */
package com.ralnebex.student.mvp

data class  getOrderParm(
    var action:String,
    var activityid:String,
    var comid:String,
    var ip:String,
    var name:String,
    var openid:String,
    var os:String,
    var paycode:String,
    var payprice:String,
    var payquantity:String,
    var phone:String,
    var sign:String,
    var time:String


)
