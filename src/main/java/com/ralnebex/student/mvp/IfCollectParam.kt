/*
 * Groups twelve string values into one mutable parameter object; each field is a var, so callers
 * can change values after construction.
 */
package com.ralnebex.student.mvp

data class IfCollectParam(
        var module: String,
        var sign: String,
        var timestamp: String,
        var passport: String,
        var usertype: String,
        var comename: String,
        var cityename: String,
        var itemid: String,
        var type: String,
        var ip: String,
        var url: String,
        var useragent: String
)
