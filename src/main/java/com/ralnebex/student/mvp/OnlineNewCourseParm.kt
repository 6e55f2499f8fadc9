/*
 * Carries the same sorted, paged course request parameters but without a category filter.
 */
package com.ralnebex.student.mvp

/**
 * Only sign accepts null.
 */
data class OnlineNewCourseParm(
        var sortType: Int ,
        var start : Int ,
        var limit : Int ,
        var version: String,
        var clientId : String ,
        var random : String ,
        var t : String ,
        var sign : String?
)
