/*
 * Category with nested children and hot items; isCheck has no default and must be passed.
 */
package com.ralnebex.student.mvp

data class ClassBean(
    val child: List<ClassChild> = emptyList(),
    val code: String = "",
    val hotitem: List<ClassHotitem> = emptyList(),
    val name: String = "",
    var isCheck: Boolean
)
