/*
 * Groups nine mutable request fields into one value; only code may be null.
 */
package com.ralnebex.student.mvp

/**
 * Equality, hashCode and copy cover all nine properties.
 */
data class changeEmailParm(
        var module: String,
        var sign: String,
        var timestamp: String,
        var passport: String,
        var ip: String,
        var email: String,
        var code: String?,
        var emailcode: String,
        var type:Int

)
