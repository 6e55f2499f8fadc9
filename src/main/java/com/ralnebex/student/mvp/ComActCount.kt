/*
 * Holds five string fields (module, sign, timestamp, type and code), each empty by default.
 */
package com.ralnebex.student.mvp

data class ComActCount(
    val module: String = "",
    val sign: String = "",
    val timestamp: String = "",
    val type: String = "",
    val code: String = ""
)
