/*
 * Wraps a page of price rows with maxpage and rec, defaulting empty.
 */
package com.ralnebex.student.mvp

data class ComTruePrice(
    val data: List<ComTruePriceListBean> = listOf(),
    val maxpage: String = "",
    val rec: String = ""
)
