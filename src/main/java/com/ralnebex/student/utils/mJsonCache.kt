/*
 * One string property, jsonUserInfo, stored through DelegatesExt.preference on the application
 * instance.
 */
package com.ralnebex.student.utils

import com.ralnebex.student.BaseApplication

object mJsonCache {

    //用户信息的JSON缓存
    var jsonUserInfo: String by DelegatesExt.preference(BaseApplication.getInstance(), "jsonUserInfo", "")
}
