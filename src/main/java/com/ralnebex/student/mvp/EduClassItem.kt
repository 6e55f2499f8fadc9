/*
 * Holds icon, parameter and title strings for one item, empty by default.
 */
package com.ralnebex.student.mvp

data class EduClassItem(
        val EduClassItemIcon: String = "",
        val EduClassItemParam: String = "",
        val EduClassItemTitle: String = ""
)
