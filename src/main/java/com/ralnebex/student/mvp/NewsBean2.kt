/*
 * Holds message detail; missing strings default to empty and id to zero.
 */
package com.ralnebex.student.mvp

data class NewsBean2 (
    val content: String = "",
    val datetime: String = "",
    val id: Int = 0,
    val title: String = ""
)
