/*
 * Holds a label entry; strings default to empty and id to zero.
 */
package com.ralnebex.student.mvp

data class TeacherDetailLabel(
    val code: String = "",
    val createtime: String = "",
    val id: Int = 0,
    val name: String = ""
)
