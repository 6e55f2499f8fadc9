/*
 * Holds one full headline record, with its counts and release time kept as strings; each field
 * defaults to empty when absent.
 */
package com.ralnebex.student.mvp

data class HeadlineBean2(

    val columnid: String = "",

    val columnname: String = "",

    val commentcount: String = "",

    val content: String = "",

    val copyfrom: String = "",

    val id: String = "",

    val readcount: String = "",

    val releasetime: String = "",

    val subcolumnid: String = "",

    val subcolumnname: String = "",

    val subtitle: String = "",

    val thumb: String = "",

    val title: String = ""
)
