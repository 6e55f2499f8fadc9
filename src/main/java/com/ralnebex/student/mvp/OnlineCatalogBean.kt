package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * 目录
 */
data class OnlineCatalogBean(
    val id: Int,
    val albumId: String,// 课程ID
    val name: String,
    val no: String,
    val img: String?,
    val beginTime: String?,
    val type: Int,// 课程类型
    val fileId: String?,// 文件ID
    val filename: String?,// 文件名
    val url: String?,// 音频视频地址
    val videoImg: String?,// 视频封面
    val duration: Int,// 时长
    val trialType: Int,// 免费试听
    val freeType: String,
    val freeDuration: String?,
    val watchPos: Int,// 观看位置
    val watchProgress: Int// 观看进度
):Serializable
