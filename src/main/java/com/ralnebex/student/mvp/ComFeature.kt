/*
 * Holds one labelled feature; every field defaults to an empty string.
 */
package com.ralnebex.student.mvp

data class ComFeature(
    val id: String = "",
    val labelcode: String = "",
    val labelname: String = "",
    val createtime: String = ""
)
