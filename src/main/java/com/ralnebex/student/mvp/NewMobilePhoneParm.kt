package com.ralnebex.student.mvp

/**
 * All nine fields are non-null with no defaults, so callers must supply each one.
 */
data class NewMobilePhoneParm (
    var module: String, //数据类型：String
    var sign: String,//数据类型：String
    var timestamp: String,//数据类型：String
    var passport: String,//数据类型：String       用户ID
    var userpwd: String,//数据类型：String       登录密码
    var newmobile: String,//数据类型：String       新手机号
    var mobilecode: String,//数据类型：String        短信验证码
    var newmobilecode: String,//数据类型：String        新手机号短信验证码
    var ip: String//数据类型：String       用户IP
)
