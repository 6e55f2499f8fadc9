package com.ralnebex.student.utils

/**
 * 维护全局参数/配置
 */
object myAppConfig {
    //true 为测试环境   false为线上环境
    val isDebug = true
}
