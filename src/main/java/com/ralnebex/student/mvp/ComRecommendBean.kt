/*
 * Holds one recommended organisation entry. Every field is a string that defaults to empty, so any
 * field may be omitted when constructing it.
 */
package com.ralnebex.student.mvp

data class ComRecommendBean (
    val id : String = "",
    val code : String = "",
    val name : String = "",
    val ename : String = "",
    val shortname : String = "",
    val jb : String = "",
    val xu : String = "",
    val stylename : String = "",
    val weight : String = "",
    val productcount : String = ""
)
