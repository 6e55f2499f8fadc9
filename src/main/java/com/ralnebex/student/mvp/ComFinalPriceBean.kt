/*
 * Holds a named price summary whose max, min and average default to zero.
 */
package com.ralnebex.student.mvp

data class ComFinalPriceBean(
    val code: String = "",
    val name: String = "",
    val maxprice: Double = 0.0,
    val minprice: Double = 0.0,
    val avgprice: Double = 0.0
)
