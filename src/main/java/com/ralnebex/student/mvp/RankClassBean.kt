/*
 * Describes ranking categories as a tree: each node nests more nodes in child, and only isSelect
 * and child can be reassigned.
 */
package com.ralnebex.student.mvp

data class RankClassBean(
    val code:String = "",
    val name:String = "",
    val ename:String = "",
    val hot:String = "",
    val id:Int = 0,
    val isshow:String = "",
    val isshow2:String = "",
    val isshow3:String = "",
    val level:Int = 0,
    val seasonhot:Int = 0,
    val shortname:String = "",
    val stylename:String = "",
    val xu:Int = 0,
    var isSelect:Boolean = false,
    var child:List<RankClassBean> = arrayListOf(),
)
