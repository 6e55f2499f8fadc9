/*
 * Same fields as TeacherLabel plus an integer jb; every field defaults to empty or zero.
 */
package com.ralnebex.student.mvp

data class Teacherclas(
        val code: String="",
        val id: Int=0,
        val jb: Int=0,
        val name: String=""
)
