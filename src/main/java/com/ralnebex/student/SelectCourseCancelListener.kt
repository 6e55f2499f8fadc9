package com.ralnebex.student

import android.view.View
import android.widget.PopupWindow

/**
 * Click handler that closes the given course popup, or does nothing when none was given.
 */
class SelectCourseCancelListener(var coursePop : PopupWindow?) : View.OnClickListener{
    override fun onClick(view: View?) {
        coursePop?.apply {
            dismiss()
        }
    }
}
