/*
 * Carries only the three required mutable strings: module, sign and timestamp.
 */
package com.ralnebex.student.mvp

data class requestParm (
        //必传参数
        var module: String,
        var sign: String,
        var timestamp: String,
)
