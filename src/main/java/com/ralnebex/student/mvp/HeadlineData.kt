/*
 * Pairs a HeadlineBean list with pages and rec counts, both zero by default.
 */
package com.ralnebex.student.mvp

data class HeadlineData(

    val data: List<HeadlineBean> = listOf(),

    val pages: Int = 0,

    val rec: Int = 0
)
