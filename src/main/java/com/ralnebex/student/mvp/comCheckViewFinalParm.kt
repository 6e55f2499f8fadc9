/*
 * Carries six mutable strings, including phone and ip, and compares instances by value.
 */
package com.ralnebex.student.mvp

data class comCheckViewFinalParm(
    var module:String,//模块名称
    var sign: String,//签名
    var timestamp: String,//时间戳
    var phone: String,//手机号
    var ip: String,
    var comename: String
)
