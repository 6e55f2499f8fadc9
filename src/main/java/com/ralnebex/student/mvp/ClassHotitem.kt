/*
 * Leaf entry with name, two image strings and url, each defaulting to empty.
 */
package com.ralnebex.student.mvp

data class ClassHotitem(
    val hotImg: String = "",
    val img: String = "",
    val name: String = "",
    val url: String = ""
)
