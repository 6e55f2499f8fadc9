package com.ralnebex.student

import android.view.View
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

/**
 * The popup is read through the shared Ref at click time. A null window is skipped.
 */
class AppointSuccessClickListener(var appointSuccessPop: Ref.ObjectRef<PopupWindow?>) : View.OnClickListener{
    override fun onClick(view: View?) {
        val pop = appointSuccessPop?.element
        pop?.apply {
            dismiss()
        }
    }
}
