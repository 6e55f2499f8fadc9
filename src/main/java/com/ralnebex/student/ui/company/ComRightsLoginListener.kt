package com.ralnebex.student.ui.company

import com.ralnebex.student.listener.OneKeyLoginListener

/**
 * ComCourseDetailActivity权益登录的空回调单例
 * Ignores the login result, so nothing refreshes after one-key login.
 * */
object ComRightsLoginListener : OneKeyLoginListener {
    /**
     * Rights login needs no follow-up here, so the token is ignored.
     */
    override fun oneKeyLogin(token: String) {

    }
}
