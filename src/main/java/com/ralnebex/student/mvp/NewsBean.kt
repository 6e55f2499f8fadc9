/*
 * Holds one pushed message from a list; every field defaults to an empty string.
 */
package com.ralnebex.student.mvp

data class NewsBean(
    val add_time: String = "",//时间
    val bs_id: String = "",
    val cont_id: String = "",
    val description: String = "",
    val id: String = "",
    var is_read: String = "",
    val title: String = "",
    val type: String = "",
    val u_id: String = ""
)
