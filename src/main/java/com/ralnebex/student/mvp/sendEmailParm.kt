package com.ralnebex.student.mvp

/**
 * Same three shared fields as requestParm, plus passport, ip and email, none nullable.
 */
data class sendEmailParm (
        //必传参数
        var module: String,
        var sign: String,
        var timestamp: String,
        //业务参数
        var passport: String,//用户通行证
        var ip: String,//用户ip
        var email: String,//邮箱

)
