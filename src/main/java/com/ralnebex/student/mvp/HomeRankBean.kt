/*
 * Holds one ranked category: its two names and its RankListBean entries.
 */
package com.ralnebex.student.mvp

data class HomeRankBean (
	/**
	 * 名字
	 * */
	val classname:String = "",
	/**
	 * 参数
	 * */
	val classename: String = "",

	/**
	 * 列表
	 * */
	val ranklist:List<RankListBean> = ArrayList()
)
