/*
 * Mutable data record with three required strings and four nullable strings that callers may leave
 * null.
 */
package com.ralnebex.student.mvp

data class nearCountParm (
    var module: String,
    var sign: String,
    var timestamp: String,
    var cityename:  String?,
    var classename:  String?,
    var parameterename: String?,
    var coordinate: String?
)
