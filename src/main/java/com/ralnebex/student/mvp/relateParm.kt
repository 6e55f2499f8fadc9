/*
 * Holds the required mutable module, sign and timestamp strings, plus a keyword and a nullable
 * city and count.
 */
package com.ralnebex.student.mvp

data class relateParm(
        //必传参数
        var module: String,
        var sign: String,
        var timestamp: String,

        //业务参数
        var keyword: String,//搜索关键词
        var cityename: String?,//城市英文名
        var number: Int?,//条数

)
