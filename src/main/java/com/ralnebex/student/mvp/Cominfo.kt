package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * 品牌或机构信息
 */
data class Cominfo(
    val cityename: String = "",
    val cityid: String = "",
    val ename: String = "",
    val name: String = ""
) : Serializable
