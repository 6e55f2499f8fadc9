/*
 * Takes the subject codes chosen in an EditClassPop and stores them on the CourseListActivity
 * reached through the click listener. It then sends them to that activity's presenter under
 * "SetUserSubject". The logged-in passport is used when user_info's isLogin is true, and the
 * silent passport otherwise. Overflow tips are shown as a short toast.
 */
package com.ralnebex.student.ui.home

import android.content.Context

import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.view.EditClassPop

class CourseSubjectChangeListener(val clickListener: EditClassClickListener) : EditClassPop.SubjectChangeListener {

    override fun finishClick(subjectcodes: String) {
        clickListener.activity.subjectcode = subjectcodes
        // A null activity or preference makes the comparison null == true, which is false, so that
        // case takes the silent-passport branch.
        if(clickListener.activity.activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)?.getBoolean("isLogin", false) == true){
            clickListener.activity.mPresenter.setUserSubject("SetUserSubject", ToolsUtil.getInstance().getPassport(clickListener.activity as Context), clickListener.activity.subjectcode)
        }else{
            clickListener.activity.mPresenter.setUserSubject("SetUserSubject", ToolsUtil.getInstance().getSilencepassport(clickListener.activity as Context), clickListener.activity.subjectcode)
        }

    }

    override fun overflowToast(tip: String) {
        ToastUtils.showShort(tip)
    }
}
