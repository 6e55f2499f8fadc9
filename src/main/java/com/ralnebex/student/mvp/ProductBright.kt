/*
 * Holds one highlight text with its sort number; every field defaults to empty or zero.
 */
package com.ralnebex.student.mvp

data class ProductBright(
    val brightsort: Int = 0, //排序序号
    val brighttext: String = "", //亮点
    val createtime: String = "", //创建时间
    val id: Int = 0
)
