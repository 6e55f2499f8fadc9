/*
 * Bundles eight mutable properties: type is an Int, code and password may be null, and the rest
 * are non-null strings.
 */
package com.ralnebex.student.mvp

data class getLoginAuthParm(
    var module:String,
    var sign:String,
    var timestamp:String,
    var phone:String,
    var type:Int,
    var ip:String,
    var code:String?,
    var password:String?
)
