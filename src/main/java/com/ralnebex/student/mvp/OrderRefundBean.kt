/*
 * Serializable refund record that can be built without arguments: its nine string fields default
 * to empty and refundstate defaults to 0.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class OrderRefundBean(
        val ordercode: String = "",
        val payordercode: String = "",
        val refundno: String = "",
        val refundprice: String = "",
        val refundreason: String = "",
        val refundremark: String = "",
        val applytime: String = "",
        val refundtime: String = "",
        val refundresult: String = "",
        val refundstate: Int = 0

) : Serializable
