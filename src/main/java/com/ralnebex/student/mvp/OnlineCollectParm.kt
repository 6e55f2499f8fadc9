package com.ralnebex.student.mvp

/**
 * 收藏和取消
 */
data class OnlineCollectParm(
    // 收藏id
    var id: String,
    var command: String,
    var version: String,
    var clientId: String,
    var random: String,
    var t: String,
    var sign: String?
)
