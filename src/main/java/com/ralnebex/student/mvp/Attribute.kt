/*
 * Serializable data holder for one attribute record; every field has a default, so it can be
 * constructed without arguments.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class Attribute(
    val edt: String = "",
    val id : Int = 0,
    val main_title : String = "",
    val sdt : String = "",
    val title: String = "",
    val typecode: String = "",
    val typename: String = ""
) : Serializable
