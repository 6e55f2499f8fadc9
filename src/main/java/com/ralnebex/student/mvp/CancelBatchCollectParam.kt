package com.ralnebex.student.mvp

/**
 * 批量取消收藏参数定义 实体
 */
data class CancelBatchCollectParam (
        var module : String,

        var sign : String,

        var timestamp : String,

        var passport : String,

        var usertype : String,

        var ip : String,

        var url : String,

        var useragent : String,

        var uniqueCodes: String
)
