/*
 * Cancel-button listener that only dismisses the dialog passed in at construction.
 */
package com.ralnebex.student.ui.company

import android.app.Dialog
import android.view.View

internal class OpenLocationCancelClickListener(private val dia: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dia.dismiss()
    }
}
