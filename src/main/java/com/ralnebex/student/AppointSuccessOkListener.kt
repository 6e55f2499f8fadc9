package com.ralnebex.student

import android.view.View
import android.widget.PopupWindow

/**
 * The popup is read at click time. A null window is skipped.
 */
class AppointSuccessOkListener(var appointSuccessPop: PopupWindow?) : View.OnClickListener{
    override fun onClick(view: View?) {
        val pop = appointSuccessPop
        pop?.apply {
            dismiss()
        }
    }
}
