package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * Every field has a default, so a no-arg constructor exists; Cominfo, Banner, Product and
 * Activitylabel must also be Serializable, or writing this object throws NotSerializableException.
 */
data class ComAcListBean(
    val activitycode: String = "", //活动代码
    val activityname: String = "", //活动标题
    val activityremark: String = "", //活动描述
    val activitytypename: String = "", //活动类型名
    val activityversion: Int = 0, //活动版本
    val begintime: String = "", //开始时间
    val comid: Int = 0, //学校id
    val cominfo: Cominfo = Cominfo(),
    val createtime: String = "", //创建时间
    val discount: String = "0", //折扣价
    val saleprice: String = "", //售价
    val originalprice: String = "", //原价
    var finaldealquantity: String = "", //已完成交易量
    val endtime: String = "", //结束时间
    val id: Int = 0, //活动ID
    val isdetail: Int = 0, //是否有详情
    val banner: List<Banner> = listOf(), //banner图集
    val products: List<Product> = listOf(), //可用课程
    val activitylabel: List<Activitylabel> = listOf() //活动标签
) : Serializable
