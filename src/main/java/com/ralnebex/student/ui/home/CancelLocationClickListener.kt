/*
 * Closes the dialog it was given each time the clicked view fires.
 */
package com.ralnebex.student.ui.home

import android.app.Dialog
import android.view.View

class CancelLocationClickListener(val dia:Dialog):View.OnClickListener{
    override fun onClick(v: View?) {
        dia.dismiss()
    }

}
