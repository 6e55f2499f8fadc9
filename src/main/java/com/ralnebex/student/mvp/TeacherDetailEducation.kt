/*
 * Holds an education entry; every field defaults to an empty string or zero.
 */
package com.ralnebex.student.mvp

data class TeacherDetailEducation(
    val createtime: String = "",
    val educationcode: String = "",
    val educationname: String = "",
    val graduationyear: Int = 0,
    val id: Int = 0,
    val recommand: Int = 0,
    val schoolname: String = "",
    val special: String = ""
)
