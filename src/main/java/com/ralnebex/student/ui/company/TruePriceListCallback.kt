/*
 * Responds to the true-price list's no-argument callback by starting one-key login on the company
 * activity. When login reports back, it redraws the activity's comment adapter. The bean-carrying
 * callback is left empty.
 */
package com.ralnebex.student.ui.company

import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.listener.OnCallbackClickListener
import com.ralnebex.student.listener.OneKeyLoginListener
import com.ralnebex.student.mvp.ComTruePriceListBean

class TruePriceListCallback(private val activity: CompanyActivity) :
        OnCallbackClickListener<ComTruePriceListBean> {
    override fun onCallback() {
        OneKeyLogin(
                activity,
                object : OneKeyLoginListener {
                    // The message is not inspected, so any reported result triggers the redraw.
                    override fun oneKeyLogin(msg: String) {
                        // 重新加载
                        activity.mCommentAdapter?.notifyDataSetChanged()
                    }
                }
        ).customActLogin(activity.activityComponent)
    }

    override fun onCallback(t: ComTruePriceListBean) {}
}
