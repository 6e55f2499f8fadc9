package com.ralnebex.student.mvp

/**
 * All fields are vars, so reassigning one changes equals and hashCode results.
 */
data class checksmscodeParm(
    var module:String,//模块名称
    var sign: String,//签名
    var timestamp: String,//时间戳
    var phone: String,//手机号
    var code: String//验证码
)
