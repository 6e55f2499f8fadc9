/*
 * Mutable data record carrying six non-null strings, all required when it is built.
 */
package com.ralnebex.student.mvp

data class postAvatarParm (
    var module: String,
    var sign: String,
    var timestamp: String,
    var passport: String,
    var base64str: String,
    var ip: String
)
