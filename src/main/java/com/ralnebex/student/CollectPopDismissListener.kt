package com.ralnebex.student

import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

/**
 * On dismiss, it closes whatever popup the shared reference holds at that moment. It does nothing
 * when the reference holds null.
 */
class CollectPopDismissListener(var collectPop: Ref.ObjectRef<PopupWindow?>) : PopupWindow.OnDismissListener{
    override fun onDismiss() {
        val window = collectPop?.element
        window?.apply {
            dismiss()
        }
    }
}
