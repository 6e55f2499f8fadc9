/*
 * Second-level group whose child list reuses ClassHotitem as its leaf entries.
 */
package com.ralnebex.student.mvp

data class ClassChild(
    val child: List<ClassHotitem> = emptyList(),
    val name: String = ""
)
