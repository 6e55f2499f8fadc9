/*
 * Mutable tab state: a name, a nullable course list and a selected flag.
 */
package com.ralnebex.student.mvp

data class ComCourseData(
    var tabName: String = "",
    var tabCourseList: ArrayList<ComCourseListBean>? = ArrayList(),
    var tabSelected: Boolean = false
)
