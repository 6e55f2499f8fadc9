/*
 * Ignores the token, so a login through this listener starts no follow-up action.
 */
package com.ralnebex.student.ui.company

import com.ralnebex.student.listener.OneKeyLoginListener

/**
 * ComCourseDetailActivity初始化监听时登录的空回调单例
 * */
object InitListLoginListener : OneKeyLoginListener {
    override fun oneKeyLogin(token: String) {

    }
}
