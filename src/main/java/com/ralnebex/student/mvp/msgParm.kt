/*
 * Declares the same five mutable, non-null String properties as getUserInfoParm, but it is a
 * separate type.
 */
package com.ralnebex.student.mvp

data class msgParm(
    var module:String,
    var sign:String,
    var timestamp:String,
    var passport:String,
    var ip:String)
