package com.ralnebex.student.mvp

/**
 * Data class equality compares all seven fields, not id alone.
 */
data class OnlineOrderItemBean(

    val id : String, //订单id
    val entityId : String, //子订单id
    val entityType : Int,  //子订单类型
    val productItemName : String, //商品名称
    val productItemImg : String, //商品图
    val totalFee : Double, //子订单总价格
    val price : Double // 单价

)
