/*
 * Wraps a UserEvaluateBean list and four string fields, each defaulting to empty.
 */
package com.ralnebex.student.mvp

data class UserEvaluateData(
    val data: List<UserEvaluateBean> = emptyList(),
    val maxpage: String = "",
    val rec: String ="",
    val result: String = "",
    val time: String = ""
)
