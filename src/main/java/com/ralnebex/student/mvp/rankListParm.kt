/*
 * Mutable data holder for eight values; areaename, ranktype and coordinate may be null, and the
 * other five are required.
 */
package com.ralnebex.student.mvp

data class rankListParm(
    var module: String,
    var sign: String,
    var timestamp: String,
    var cityename: String,
    var classename: String,
    var areaename: String?,
    var ranktype: Int?,
    var coordinate: String?
)
