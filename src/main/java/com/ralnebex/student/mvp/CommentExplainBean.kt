/*
 * Pairs an id with content text; both have defaults, so it can be built with no arguments.
 */
package com.ralnebex.student.mvp

data class CommentExplainBean(
    val id: String = "",
    val content: String = ""
)
