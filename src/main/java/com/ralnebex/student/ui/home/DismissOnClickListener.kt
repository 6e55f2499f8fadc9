/*
 * A click listener that dismisses the Dialog it was built with whenever the view it is set on is
 * tapped.
 */
package com.ralnebex.student.ui.home

import android.app.Dialog
import android.view.View

internal class DismissOnClickListener(private val dia: Dialog) : View.OnClickListener
{

    override fun onClick(view: View)
    {
        dia.dismiss()
    }
}
