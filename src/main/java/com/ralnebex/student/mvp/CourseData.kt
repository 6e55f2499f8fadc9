/*
 * Every field defaults to empty, so CourseData() builds with no arguments.
 */
package com.ralnebex.student.mvp

data class CourseData(
    val data: List<CourseItem1> = listOf(),
    val maxpage: String = "",
    val rec: String = ""
)
