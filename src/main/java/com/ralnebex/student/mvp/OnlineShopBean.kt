package com.ralnebex.student.mvp

/**
 * id	String	店铺id
 * name	String	店铺名称
 * logo	 	店铺logo
 * desc	没有就为null	店铺描述
 * courseNum	int	课程数量
 * saleNum	int	销售数量
 * createTime
 */
data class OnlineShopBean(val id: String, val name: String, val logo: String?,
                          val desc: String?, val courseNum: Int, val saleNum: Int, val createTime: String?)
