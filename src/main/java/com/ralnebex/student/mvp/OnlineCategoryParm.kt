package com.ralnebex.student.mvp

/**
 * 在线课程分类列表
 */
data class OnlineCategoryParm(
    var random: String,
    var t: String,
    var sign: String?
)
