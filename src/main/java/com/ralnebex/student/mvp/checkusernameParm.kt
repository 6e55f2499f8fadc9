/*
 * Holds five mutable string fields, and as a data class it compares instances by value.
 */
package com.ralnebex.student.mvp

data class checkusernameParm(
    var module:String,//模块名称
    var sign: String,//签名
    var timestamp: String,//时间戳
    var usercode: String,
    var ip: String

)
