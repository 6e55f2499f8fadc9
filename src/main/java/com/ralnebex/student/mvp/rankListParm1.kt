/*
 * Mutable data holder for six values; only classename and areaename may be null.
 */
package com.ralnebex.student.mvp

data class rankListParm1(
    var module: String,
    var sign: String,
    var timestamp: String,
    var comename: String,
    var classename: String?,
    var areaename: String?
)
