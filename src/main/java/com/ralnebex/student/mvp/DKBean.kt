/*
 * Holds one entry's icon, parameter, title and type, each empty or zero by default.
 */
package com.ralnebex.student.mvp

data class DKBean(
        val DKIcon: String = "",
        val DKParam: String = "",
        val DKTitle: String = "",
        val DKType: Int = 0
)
