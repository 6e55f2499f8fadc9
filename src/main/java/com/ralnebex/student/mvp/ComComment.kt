/*
 * Holds a list of comment beans plus maxpage and rec strings, all defaulted.
 */
package com.ralnebex.student.mvp

data class ComComment(
    val data: List<ComCommentListBean> = listOf(),
    val maxpage: String = "",
    val rec: String = ""
)
