/*
 * Data class with a code, an integer id and a name; unspecified fields are empty or zero.
 */
package com.ralnebex.student.mvp

data class TeacherLabel(
        val code: String="",
        val id: Int=0,
        val name: String=""

)
