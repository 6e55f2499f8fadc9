/*
 * Handles a tap that either starts a login or switches account from the appointment popup. It
 * first closes the activity's appointment popup if it is open, then reads the current user id.
 * With no id it opens the one-key login flow straight away. Otherwise it asks the user to confirm;
 * after confirmation it logs the user out temporarily, resets the appointment views and opens the
 * same login flow. Neither login callback uses the returned phone.
 */
package com.ralnebex.student

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.listener.OnDialogClickListener
import com.ralnebex.student.listener.OneKeyLoginListener
import com.ralnebex.student.utils.ToolsUtil

class AppointCourseSwitchUserListener(var activity: BaseInjectActivity<*>,
                                 private val tvSwitchUser: TextView?,
                                 private val tvPopPhone: EditText?) : View.OnClickListener{
    override fun onClick(view: View?) {
        if (activity.appointPop != null) {
            activity.appointPop!!.dismiss()
        }
        //判断是否登陆
        val userid = ToolsUtil.getInstance().user.userid
        // A null or empty user id counts as not logged in.
        if (TextUtils.isEmpty(userid)) {
            val oneKeyLogin = OneKeyLogin(activity as Activity, object : OneKeyLoginListener{
                override fun oneKeyLogin(phone: String?) {
                }

            })
            oneKeyLogin.customActLogin(activity.activityComponent)
        } else {
            activity.confirmDialog("是否切换账号", "确定", true, object : OnDialogClickListener{
                override fun onDialogClick() {
                    // The logout runs before changeAppointState, which receives the two views
                    // passed to the constructor, so it must accept null for either one.
                    ToolsUtil.getInstance().logoutTempSuccess(activity as Activity)
                    activity.changeAppointState(tvSwitchUser, tvPopPhone)
                    val oneKeyLogin = OneKeyLogin(activity as Activity, object : OneKeyLoginListener{
                        override fun oneKeyLogin(phone: String?) {

                        }

                    })
                    oneKeyLogin.customActLogin(activity.activityComponent)
                }
            })
        }
    }
}
