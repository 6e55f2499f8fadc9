/*
 * Mutable data record with five required strings followed by four nullable strings that callers
 * may leave null.
 */
package com.ralnebex.student.mvp

data class postUserBasicParm(
    var module : String,
    var sign : String,
    var timestamp : String,
    var passport: String,
    var ip: String,
    var realname : String?,
    var nickname : String?,
    var usersign : String?,
    var sex:String?
)
