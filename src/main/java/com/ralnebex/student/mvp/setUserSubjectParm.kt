/*
 * Adds a non-null passport and subject code to the required module, sign and timestamp.
 */
package com.ralnebex.student.mvp

data class setUserSubjectParm (
        //必传参数
        var module: String,
        var sign: String,
        var timestamp: String,
        //业务参数
        var passport: String,//用户通行证
        var subjectcode: String,//科目

)
