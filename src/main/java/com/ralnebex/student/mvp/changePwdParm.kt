/*
 * Groups ten mutable fields; only passport may be null, and isforget is an Int.
 */
package com.ralnebex.student.mvp

data class changePwdParm(
        var module: String,
        var sign: String,
        var timestamp: String,
        var passport: String?,
        var password: String,
        var repassword: String,
        var phone: String,
        var code: String,
        var ip: String,
        var isforget: Int
)
