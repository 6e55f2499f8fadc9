/*
 * Holds only an Int id; equality and hashing depend on it alone.
 */
package com.ralnebex.student.mvp

data class ComCourseBean(
    val id: Int
)
