package com.ralnebex.student.mvp

/**
 * 在线课程分类下的课程
 *
 *  @categoryId  分类ID  必传
 */
data class OnlineCateCourseParm(
    var categoryId: String,
    var sortType: Int,
    var start: Int,
    var limit: Int,
    var version: String,
    var clientId: String,
    var random: String,
    var t: String,
    var sign: String?
)
