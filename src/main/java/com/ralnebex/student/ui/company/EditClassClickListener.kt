/*
 * On click, builds an EditClassPop anchored to the activity's layout_comlist2 view and listens for
 * its result. When a subject selection finishes, the codes are stored on the activity and sent to
 * its presenter with a passport picked by the saved login flag. Overflow tips from the popup
 * appear as short toasts.
 */
package com.ralnebex.student.ui.company

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.R
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.view.EditClassPop

internal class EditClassClickListener(private val listActivity: ComListActivity2) : View.OnClickListener {
    override fun onClick(view: View?) {
        EditClassPop(listActivity, listActivity.findViewById(R.id.layout_comlist2))
                .setOnMySubjectChangeListener(object : EditClassPop.SubjectChangeListener {
                    override fun finishClick(subjectcodes: String) {
                        // Stored first because both presenter calls below read the codes back from
                        // the activity.
                        listActivity.subjectcode = subjectcodes
                        // A null activity or a missing preference reads as logged out, so the
                        // silent passport is sent.
                        val loginState = listActivity.activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)?.getBoolean("isLogin", false) ?: false
                        if (loginState) {
                            listActivity.mPresenter.setUserSubject("SetUserSubject", ToolsUtil.getInstance().getPassport(listActivity), listActivity.subjectcode)
                        } else {
                            listActivity.mPresenter.setUserSubject("SetUserSubject", ToolsUtil.getInstance().getSilencepassport(listActivity), listActivity.subjectcode)
                        }
                    }

                    override fun overflowToast(tip: String) {
                        ToastUtils.showShort(tip)
                    }
                })
    }
}
