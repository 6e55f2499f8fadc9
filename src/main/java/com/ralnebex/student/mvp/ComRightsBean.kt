/*
 * Holds one organization coupon record as non-null strings with empty defaults, though the later
 * fields are nullable. It also has a helper that gives the image address a scheme.
 */
package com.ralnebex.student.mvp

import android.text.TextUtils

/**
 * 机构优惠券
 */
data class ComRightsBean(
        val comId: String = "",

        val name: String = "",

        val id: String = "",

        val disCount: String = "",

        val activityCode: String = "",

        val originalPrice: String = "",

        val salePrice: String = "",

        val organImage: String = "",

        val expireDay: String = "",

        val weChat: String = "",

        val profiles: String = "",

        /*	机构优惠内容 */
        val num: String? = "",

        val num_unit: String? = "",

        val source: Int = 0,

        val types: String? = "",

        val validity: String? = "",

        val validity_dt_from: String? = "",

        val validity_dt_to: String? = "",

        val validity_back: String? = "",

        val validity_back_day: String? = "",

        val adviser_WeChat: String? = "",

        val introduce_html: String? = "",

        val instructions_html: String? = "",

        val orders: String? = ""

) {
    // Prefixes "http:" to image addresses that come without a scheme
    fun getSafeorganImage(): String {
        var safeOrganImage = organImage
        // An empty organImage is returned as is, so it never becomes just "http:".
        if (!TextUtils.isEmpty(organImage)) {
            // This check also matches "https" values, which stay unchanged; it is case-sensitive.
            if (!organImage.startsWith("http")) {
                return "http:" + organImage
            }
        }
        return safeOrganImage
    }
}
