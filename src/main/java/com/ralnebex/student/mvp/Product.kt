/*
 * Holds one product and the service it belongs to; it is Serializable, and every field has a
 * default.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class Product(
    val productid: Int = 0,
    val productname: String = "",
    val seoname: String = "",
    val serviceid: Int = 0,
    val servicename: String = ""
) : Serializable
