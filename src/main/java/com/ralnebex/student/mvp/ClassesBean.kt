/*
 * Holds one classification entry. Every property has a default, so an entry can be built with no
 * arguments, and the mutable isSelect and child let a list of entries track selection and nest
 * sub-entries of the same type.
 */
package com.ralnebex.student.mvp

data class ClassesBean(
    val code: String = "",
    val default_sort: Int = 0,
    val ename: String = "",
    val groupclassname: String = "",
    val hot: String = "",
    val id: Int = 0,
    val isshow: String = "",
    val isshow2: String = "",
    val isshow3: String = "",
    val level: Int = 0,
    val name: String = "",
    val seasonhot: String = "",
    val shortname: String = "",
    val stylename: String = "",
    val xu: Int = 0,
    var isSelect:Boolean = false,
    var child:MutableList<ClassesBean> = mutableListOf<ClassesBean>(),
    val location:Boolean = true
){
    // Falls back to the full name when no short name is set
    val safeShortName:String get() = if ("" == shortname) name else shortname
}
