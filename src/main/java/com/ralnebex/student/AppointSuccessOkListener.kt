package com.ralnebex.student

import android.view.View
import android.widget.PopupWindow

/**
 * Closes the appointment-success popup.
 */
class AppointSuccessOkListener(var appointSuccessPop: PopupWindow) : View.OnClickListener{
    override fun onClick(view: View?) {
        appointSuccessPop.dismiss()
    }
}
