/*
 * Mutable data holder with no defaults, so every field must be supplied at construction; only
 * passport may be null.
 */
package com.ralnebex.student.mvp

data class SetInitPwdParm (
        var module: String,
        var sign: String,
        var timestamp: String,
        var passport: String?,
        var password: String,
        var repassword: String,
        var phone: String,
        var code: String,
        var ip: String,
        var isforget: Int,
        var isinitial: Int
)
