/*
 * Sends a login request from the comment adapter to one-key login on the detail activity's
 * component. When a token arrives, it redraws every row of that activity's comment adapter, if one
 * is set.
 */
package com.ralnebex.student.ui.company

import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.listener.OneKeyLoginListener

class ComCourseDetailLoginClick(activity: ComCourseDetailActivity) : ComCommentAdapter.OnCommentLoginClick {
    private val mActivity = activity
    override fun loginClick(pos: Int) {
        OneKeyLogin(mActivity, object : OneKeyLoginListener {
            override fun oneKeyLogin(token: String) {
                mActivity.mCommentAdapter?.notifyDataSetChanged()
            }
        }).customActLogin(mActivity.activityComponent)
    }
}
