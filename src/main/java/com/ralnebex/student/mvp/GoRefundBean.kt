/*
 * Holds order and activity details for a refund and is Serializable. Every field has a default, so
 * it can be built empty. Prices and quantities are kept as strings, while discount is an Int.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class GoRefundBean(
    val ordercode:String="",
    val phone:String="",
    val companyname:String="",
    val id:String = "",
    val comid:String="",
    val activitycode:String="",
    val activityname:String="",
    val discount:Int=0,
    val activityremark:String="",
    val originalprice:String="",
    val saleprice:String="",
    val hotquantity:String="",
    val dealquantity:String=""
):Serializable
