/*
 * Holds one company activity's detail, with its banners, company info, products, prices and
 * counts, as a data record. It is Serializable, so Java serialization of it also needs Banner,
 * Cominfo and Product to be serializable.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * All fields except onlinepay have defaults, so every construction must pass onlinepay. beginTime
 * is the only mutable field.
 */
data class ComAcBean(
    val activitycode: String = "",
    val activityname: String = "",
    val activityremark: String = "",
    val activitytypename: String = "",
    val banner: List<Banner> = listOf(),
    var beginTime: String = "",
    val comid: Int = 0,
    val cominfo: Cominfo = Cominfo(),
    val content: String = "",
    val createtime: String = "",
    val discount: String = "0",
    val endtime: String = "",
    val saleprice: String = "",
    val originalprice: String = "",
    val hotquantity: Int = 0,
    val dealquantity: Int = 0,
    val backgroundmusic: String = "",
    val id: Int = 0,
    val isdetail: Int = 0,
    val product: List<Any> = listOf(),
    val products: List<Product> = listOf(),
    val onlinepay: Boolean
): Serializable {
}
