/*
 * Data class holding one work history entry's unit and position, both empty by default.
 */
package com.ralnebex.student.mvp

data class TeacherDetailWorkHis(
        val workunit:String="",
        val workposition:String=""
)
