/*
 * Holds one banner entry: its entity and product ids, product name and numeric entity type.
 */
package com.ralnebex.student.mvp

data class BannerItem(val entityId: String, val productId: String, val productName: String, val entityType: Int)
