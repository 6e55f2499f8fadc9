package com.ralnebex.student.mvp

/**
 * keywords	String 搜索关键词
 * sortType	int 排序方式
 * start	int 起始位置
 * limit	int 每次查询几条数据
 * version	String 版本号
 * clientId	String 客户端id
 * random	String 随机数
 * t	String 时间戳
 * sign
 */
data class OnlineSearchCourseParm(var keywords: String,
                                  var sortType: Int,
                                  var start: Int, var limit: Int,
                                  var version: String, var clientId: String,
                                  var random: String, var t: String, var sign: String?)
