/*
 * Holds a page of NewsBean entries plus the pages and rec counts, which default to empty or zero.
 */
package com.ralnebex.student.mvp

data class NewsData(
    val data: List<NewsBean> = listOf(),
    val pages: Int = 0,
    val rec: Int = 0
)
