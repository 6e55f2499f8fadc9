/*
 * Holds one online course's detail data as an immutable Kotlin data class; implementing
 * Serializable lets Java serialization write it, provided its list element types are serializable
 * too.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * Only lastWatchLessonPos is mutable, defaulting to -1; categories and lessons default to empty
 * lists but are nullable, so callers may still pass null and readers must handle it, while
 * generated equals/hashCode compare every constructor field, including these lists.
 */
data class OnlineCourseDetailBean(val id: String, val albumId: String, val name: String, val sellingPoints: String, val img: String,
                                  val sale: Boolean, val free: Boolean, val price: String?, val discountPrice: String?, val couponLimit: String?,
                                  val activityType: String?, val activityPrice: String?, val saleNum: Int, val playNum: Int, val clickNum: Int,
                                  val beginTime: String?, val type: Int, val lessonNum: Int, val watchPos: Int, val watchProgress: Int,
                                  val subscribe: String?, val star: Boolean?, val shopId: String?, val productId: String?, val productItemId: String?,
                                  val details: String?, val fileId: String?, val filename: String?, val fileSize: Long, val videoImg: String?,
                                  val duration: Long, val trialType: Int, val freeType: String?, val freeDuration: String?,
                                  val categories: ArrayList<OnlineMainTabBean>? = ArrayList(),
                                  val lessons: ArrayList<OnlineCatalogBean>? = ArrayList(),
                                  var lastWatchLessonPos: Int = -1) : Serializable{

}
