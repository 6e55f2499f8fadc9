/*
 * Groups an icon, title and type; each has a default, so it builds without arguments.
 */
package com.ralnebex.student.mvp

data class ActiveItem(
    val icon: Icon = Icon(),
    val title: String = "",
    val type: String = ""
)
