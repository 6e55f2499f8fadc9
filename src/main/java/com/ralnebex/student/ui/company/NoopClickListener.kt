/*
 * Shared click listener that ignores every click it receives.
 */
package com.ralnebex.student.ui.company

import android.view.View

internal object NoopClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
