package com.ralnebex.student.mvp

/**
 * categoryId	String	分类id
 * shopId	String	店铺id
 * sortType	int	排序方式
 * start	int	起始位置
 * limit	int	每次请求几条数据
 * version	String	版本号
 * clientId	String	id
 * random	String	随机数
 * t	String	时间戳
 * sign
 */
data class OnlineShopCourseParm(
    var categoryId: String,
    var shopId: String, var sortType: Int, var start: Int,
    var limit: Int, var version: String, var clientId: String,
    var random: String, var t: String, var sign: String?
)
