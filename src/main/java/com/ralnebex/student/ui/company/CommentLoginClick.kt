/*
 * Answers a login request from a comment row by starting one-key login on the company activity,
 * then redrawing that activity's comment adapter once login reports back.
 */
package com.ralnebex.student.ui.company

import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.listener.OneKeyLoginListener

class CommentLoginClick(private val activity: CompanyActivity) :
        ComCommentAdapter.OnCommentLoginClick {
    /**
     * The which argument is unused, so every row starts the same login flow.
     */
    override fun loginClick(which: Int) {

        OneKeyLogin(
                activity,
                object : OneKeyLoginListener {
                    override fun oneKeyLogin(msg: String) {
                        // 重新加载
                        activity.mCommentAdapter?.notifyDataSetChanged()
                    }
                }
        ).customActLogin(activity.activityComponent)
    }
}
