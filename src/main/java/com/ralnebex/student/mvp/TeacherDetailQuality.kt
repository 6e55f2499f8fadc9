/*
 * Data class wrapping a single certificate string, which is empty when not supplied.
 */
package com.ralnebex.student.mvp

data class TeacherDetailQuality(
        val certificate:String=""
)
