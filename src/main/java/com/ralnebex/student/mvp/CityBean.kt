/*
 * Holds one city record with defaults for every field; only letters, parent_id and isCheck can
 * change after construction.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class CityBean(
    val code: String = "",
    val ename: String = "",
    val hot: String = "",
    val id: Int = 0,
    val name: String = "",
    val xu: Int = 0,
    val pinyin: String = "",
    var letters: String = "",
    var parent_id: String? = "",
    var isCheck: Boolean = false
) : Serializable {

}
