/*
 * Serializable course purchase data; price, discountPrice and the mutable orderId may be null.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class OnlineCoursePayBean(val id: String, val name: String, val sellingPoints: String, val img: String, val free: Boolean, val price: String?, val discountPrice: String?, val lessonNum: Int, var orderId: String? ):Serializable
