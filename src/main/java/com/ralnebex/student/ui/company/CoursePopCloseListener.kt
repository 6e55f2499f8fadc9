/*
 * Click listener that closes the given popup window and does nothing when the popup is null.
 */
package com.ralnebex.student.ui.company

import android.view.View
import android.widget.PopupWindow

internal class CoursePopCloseListener(private val coursePop: PopupWindow?) :
        View.OnClickListener {
    override fun onClick(v: View) {
        coursePop?.dismiss()
    }
}
