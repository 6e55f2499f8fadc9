/*
 * Holds one text about who the product fits, with its sort number; every field has a default.
 */
package com.ralnebex.student.mvp

data class ProductFitPeople(
    val createtime: String = "", //创建时间
    val fitext: String = "", //符合的人
    val fitsort: Int = 0, //排序序号
    val id: Int = 0
)
