/*
 * Holds one online course entry as an immutable value: identifiers, display text, sale and free
 * flags, price fields, counters and viewing progress. Prices and the begin time are stored as
 * strings, and the pricing, activity, subscribe and star fields are nullable, so callers must
 * handle their absence.
 */
package com.ralnebex.student.mvp

/**
 * Equality, hashCode, copy and toString cover every constructor property, so instances with
 * identical values compare equal, and copy is the way to change a field.
 */
data class OnlineCourseBean( val id: String,
                             val albumId: String,
                             val name: String,
                             val sellingPoints: String,
                             val img: String,
                             val sale: Boolean,
                             val free: Boolean,
                             val price: String?,
                             val discountPrice: String?,
                             val couponLimit: String?,
                             val activityType: String?,
                             val activityPrice: String?,
                             val saleNum: Int,
                             val playNum: Int,
                             val clickNum: Int,
                             val beginTime: String?,
                             val type: Int,
                             val lessonNum: Int,
                             val watchPos: Int,
                             val watchProgress: Int,
                             val subscribe: Boolean?,
                             val star: Boolean?)
