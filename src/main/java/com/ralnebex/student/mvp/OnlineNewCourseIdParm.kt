/*
 * Mutable parameter holder for a sorted, paged course request scoped to one categoryId.
 */
package com.ralnebex.student.mvp

/**
 * Only sign may be null; every other property must be supplied.
 */
data class OnlineNewCourseIdParm(

        var categoryId:String,
        var sortType: Int ,
        var start : Int ,
        var limit : Int ,
        var version: String,
        var clientId : String ,
        var random : String ,
        var t : String ,
        var sign : String?
)
