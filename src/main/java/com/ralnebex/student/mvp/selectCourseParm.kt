package com.ralnebex.student.mvp

/**
 * Every field is a non-null String, so phone and ip must be supplied.
 */
data class selectCourseParm (
        //必传参数
        var module: String,
        var sign: String,
        var timestamp: String,
        //业务参数
        var areaname: String,//城市名称
        var coursename: String,//课程名称
        var phone: String,//用户手机号码
        var ip: String,//用户ip

)
