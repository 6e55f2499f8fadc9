/*
 * Bundles three mutable strings with one read-only string, and compares instances by value.
 */
package com.ralnebex.student.mvp

data class classParm(
    var module:String,//模块名称
    var sign: String,//签名
    var timestamp: String,//时间戳
    val cityename: String
)
