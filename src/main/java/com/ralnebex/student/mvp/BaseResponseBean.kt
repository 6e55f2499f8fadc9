/*
 * Generic response record covering many payload shapes at once; the type parameter T is shared by
 * o, list, lastWatchLesson, paymentInfo and data.
 */
package com.ralnebex.student.mvp

/**
 * Status and error fields are strings, while rec, total and orderId are Int; banners, course,
 * shop, playList and info have fixed types.
 */
data class BaseResponseBean<out T>(val status: String, val result: String, val errcode: String, val errorCode: String,
                                   val code: String, val errorMsg: String, val msg: String,
                                   val rec: Int, val maxpage: String, val total: Int, val ip: String,
                                   val o: T, val list: T, val banners: List<OnlineBannerBean>,
                                   val course: OnlineCourseDetailBean, val shop: OnlineShopBean, val orderId: Int,
                                   val lastWatchLesson: T, val playList: OnlineAudioUrlBean, val info: OnlineVideoUrlBean,
                                   val paymentInfo: T, val data: T)
