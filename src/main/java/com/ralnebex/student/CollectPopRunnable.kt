package com.ralnebex.student

import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

/**
 * When run, it closes the popup held in the shared reference, which must not be null.
 */
class CollectPopRunnable(var collectPop: Ref.ObjectRef<PopupWindow?>) : Runnable{
    override fun run() {
        collectPop?.element!!.dismiss()
    }
}
