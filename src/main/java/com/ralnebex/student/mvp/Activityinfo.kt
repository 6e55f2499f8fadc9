package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * Every field has a default, so a no-argument constructor exists. Java serialization needs
 * Activitybanner to be Serializable too, or writing this throws NotSerializableException.
 */
data class Activityinfo(
    val id:String="",                   //活动id
    val comid:String="",                //机构id
    val activitycode:String="",         //活动代码
    val activityname:String="",         //活动名称
    val activitytitle:String="" ,       //活动标题
    val activitystate:Int=0,            //活动状态
    val activitybanner:List<Activitybanner> =emptyList(),
    val discount:String ="",            //折扣
    val begintime:String ="",           //活动时间 开始
    val endtime:String ="",             //活动时间 结束
    val activityremark:String ="",      //活动简介
    val originalprice:String = "",      //商品原价
    val saleprice:String ="",           //商品活动价
    val hotquantity:String ="",         //热度
    val dealquantity:String ="" ,       //成交数量
    val onlinepay:Boolean =false        //允许在线支付  true：允许   false：不允
):Serializable
