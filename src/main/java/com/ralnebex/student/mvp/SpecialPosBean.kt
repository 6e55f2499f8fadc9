/*
 * Read-only holder of three strings, each of which is empty when not supplied.
 */
package com.ralnebex.student.mvp

data class SpecialPosBean(
        val SubjectImage: String = "",
        val SubjectTip: String = "",
        val SubjectUrl: String = ""
)
