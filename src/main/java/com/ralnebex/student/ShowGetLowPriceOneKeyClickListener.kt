/*
 * Handles a tap on the low-price form. The tag on the activity's tv_onekey_phone view decides
 * whether to log in or switch account. When the tag equals the gray-line drawable id, one-key
 * login runs, and its callback calls showUserState(true). Otherwise a confirmation dialog appears;
 * on confirm it calls showUserState(false), then the temporary logout.
 */
package com.ralnebex.student

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.listener.OnDialogClickListener
import com.ralnebex.student.listener.OneKeyLoginListener
import com.ralnebex.student.utils.ToolsUtil

class ShowGetLowPriceOneKeyClickListener(var activity: BaseInjectActivity<*>) : View.OnClickListener{
    override fun onClick(view1: View?) {
        val onekeyLogin = activity?.tv_onekey_phone
        // The tag is read through toString().toInt(), so it must hold an integer; that integer is
        // compared with a drawable resource id.
        if (onekeyLogin?.tag.toString().toInt() == R.drawable.rectangle_gray_line) {
            var loginListener = object : OneKeyLoginListener {
                override fun oneKeyLogin(phone: String?) {
                    activity.showUserState(true)
                }
            }
            //一键登陆
            val oneKeyLogin = OneKeyLogin(activity!! as Activity,loginListener)
            oneKeyLogin.customActLogin(activity!!.activityComponent)
        } else {
            //更换用户
            var clickListener = object : OnDialogClickListener {
                // The local user state is switched off before the temporary logout call.
                override fun onDialogClick() {
                    //切换本地登陆用户
                    activity.showUserState(false)
                    //切换网络登陆
                    ToolsUtil.getInstance().logoutTempSuccess(activity!! as Activity)

                }

            }
            activity.confirmDialog("是否切换账号", "确定", true, clickListener)
        }
    }
}
