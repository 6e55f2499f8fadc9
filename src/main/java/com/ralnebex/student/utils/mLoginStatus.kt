/*
 * Holds login and session state in one singleton. Every property except mHasInstantMessage goes
 * through DelegatesExt.preference under its own key and default, so reads and writes pass through
 * that delegate.
 */
package com.ralnebex.student.utils

import com.ralnebex.student.BaseApplication

object mLoginStatus {
    /**
     * A plain in-memory flag that is not routed through the preference delegate, so it starts
     * false when the object first loads.
     */
    var mHasInstantMessage = false

    //是否已经同意了隐私政策协议
    var isAgreementPrivate: Boolean by DelegatesExt.preference(BaseApplication.getInstance(), "isAgreementPrivate", false)

    //登陆状态
    var isLogin: Boolean by DelegatesExt.preference(BaseApplication.getInstance(), "isLogin", false)

    //真价认证状态
    var isTruePriceCertification: Boolean by DelegatesExt.preference(BaseApplication.getInstance(), "isTruePriceCertification", false)

    //清除真价认证状态
    fun clearTruePriceCertification() {
        // Only the flag is reset; truePriceCertiDay and truePricePhone keep their stored values.
        isTruePriceCertification = false
    }

    //看真价的日期
    var truePriceCertiDay: String by DelegatesExt.preference(BaseApplication.getInstance(), "trueprice_today", "0000-00-00")
    var truePricePhone: String by DelegatesExt.preference(BaseApplication.getInstance(), "trueprice_phone", "18000000000")

    //登陆返回的token
    var token: String by DelegatesExt.preference(BaseApplication.getInstance(), "token", "1")

    //手机号
    var phone: String by DelegatesExt.preference(BaseApplication.getInstance(), "phone", "")

    //上次使用的手机号
    var lastPhone: String by DelegatesExt.preference(BaseApplication.getInstance(), "lastPhone", "")

    //密码
    var password: String by DelegatesExt.preference(BaseApplication.getInstance(), "pwd", "")

    //unionid
    var unionid: String by DelegatesExt.preference(BaseApplication.getInstance(), "unionid", "")

    //腾讯IM UserSig
    var tencentSig: String by DelegatesExt.preference(BaseApplication.getInstance(), "tencentSig", "")

    //注销登录
    fun reset() {
        isLogin = false
        // Restores the same value that the token property uses as its default.
        token = "1"
        unionid = ""
        // Also clears the cached user info in mJsonCache; phone, lastPhone, password and
        // tencentSig stay as stored.
        mJsonCache.jsonUserInfo = ""

    }

}
