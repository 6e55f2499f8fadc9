package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * 学科
 */
data class SubjectBean(
    val class_ename: String = "",
    val class_id: String = "",
    val class_name: String = "",
    val dt: String = "",
    var isSelect: Boolean = false,//是否选中
    var index: Int = 0,//序号
    var location: Boolean = true//位置
) : Serializable
