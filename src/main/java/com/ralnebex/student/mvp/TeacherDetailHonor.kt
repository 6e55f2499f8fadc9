/*
 * Holds an honor entry; all four fields default to empty or zero.
 */
package com.ralnebex.student.mvp

data class TeacherDetailHonor(
    val createtime: String = "",
    val gettime: String = "",
    val name: String = "",
    val recommand: Int = 0
)
