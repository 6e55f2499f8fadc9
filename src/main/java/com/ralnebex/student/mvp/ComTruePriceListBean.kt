/*
 * Holds one price-list row, where every field has a default, and normalizes the photo URL.
 */
package com.ralnebex.student.mvp

data class ComTruePriceListBean(
    val cityename: String = "",
    val comename: String = "",
    val company_id: Int = 0,
    val company_mc: String = "",
    val dt_baoming: String = "",
    val id: Int = 0,
    val lesson_info: String = "",
    val point_name: String = "",
    val service_id: Int = 0,
    val service_mc: String = "",
    val service_price: String = "00",
    val service_price1: String = "0",
    val tel: String = "",
    val user_name: String = "",
    val photo: String = ""
) {
    fun getSafePhotoUrl(): String {
        return if (photo.startsWith("http")) photo else "http:" + photo
    }
}
