/*
 * A serializable category node for the course tabs. It nests children of the same type, which
 * default to empty but may be null. Only hasSelected is mutable.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class OnlineMainTabBean(
    val page: String?,
    val start: String?,
    val limit: String?,
    val id: String ,
    val no: Int,
    val img: String?,
    val name: String?,
    val pid: String?,
    val parent: String?,
    val type: String?,
    val desc: String?,
    val num: Int,
    val hasSemester: Boolean,
    val hasFreeSemester: Boolean,
    val originId: Int,
    val shopId: Int,
    val createTime: String?,
    val updateTime: String?,
    val children: ArrayList<OnlineMainTabBean>? = arrayListOf(),
    // 判断父目录被选中时，子目录被赋值的状态
    var hasSelected: Boolean
) : Serializable
