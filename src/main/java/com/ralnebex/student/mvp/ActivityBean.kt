/*
 * Holds one activity's order, company, pricing and quantity fields, all as strings that default to
 * empty.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * Implements Serializable, so instances can go through Java serialization; prices, discount and
 * quantities stay text and must be parsed before any arithmetic.
 */
data class ActivityBean(
        val ordercode: String = "",
        val phone: String = "",
        val companyname: String = "",
        val id: String = "",
        val comid: String = "",
        val activitycode: String = "",
        val activityname: String = "",
        val discount: String = "",
        val activityremark: String = "",
        val originalprice: String = "",
        val saleprice: String = "",
        val hotquantity: String = "",
        val dealquantity: String = ""
) : Serializable
