package com.ralnebex.student.mvp

/**
 * shopId	String	店铺id
 * version	String	版本号
 * clientId	String	id
 * random	String	随机数
 * t	String	时间戳
 * sign
 */
data class OnlineShopCategoryParm(var shopId: String,
                                  var version: String, var clientId: String, var random: String,
                                  var t: String, var sign: String?)
