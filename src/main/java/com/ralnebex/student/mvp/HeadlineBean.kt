/*
 * Holds one headline list item; every field defaults to empty, so a missing value becomes an empty
 * string or list.
 */
package com.ralnebex.student.mvp

data class HeadlineBean(

    val audit_time: String = "",

    val column_id: String = "",

    val column_name: String = "",

    val column_sub_id: String = "",

    val column_sub_name: String = "",

    val id: String = "",

    val label_id: String = "",

    val n_thumb: List<String> = listOf(),

    val title: String = ""
)
