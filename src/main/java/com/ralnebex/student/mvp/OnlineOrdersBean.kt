/*
 * Immutable holder for one order: ids, discount, an integer status with optional text, time fields
 * kept as strings, the source shop and a deleted flag.
 */
package com.ralnebex.student.mvp

import java.util.ArrayList

/**
 * Items default to an empty list when not passed but are nullable, so readers should still check
 * for null.
 */
data class OnlineOrdersBean(
        val id: String,
        val no: String,
        val discountAmount: String,
        val status: Int,
        val payTime: String,
        val closeTime: String,
        val createTime: String,
        val expiresTime: String,
        val originalShopId: String,
        val originalShopName: String,
        val originalShopLogo: String,
        val deleted: Boolean,
        val items: ArrayList<OnlineOrderItemBean>?=ArrayList(),
        val statusText:String?
)
