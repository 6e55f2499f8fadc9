/*
 * Version screen that sets the toolbar title, hides the menu and share icons, and shows the app's
 * version name from Utility prefixed with "V". For example, a version name of 2.3.1 is shown as
 * V2.3.1. The settings screen opens this one from its version row and shows the same text.
 */
package com.ralnebex.student.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ralnebex.student.BaseActivity
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.R
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.view.FontIconView

class VersionActivity : BaseActivity()  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val textTitle = findViewById<TextView>(R.id.text_title)
        textTitle.text = "版本号"
        val ftvMainmenu = findViewById<FontIconView>(R.id.ftv_mainmenu)
        ftvMainmenu.visibility = View.INVISIBLE
        val ftvShare = findViewById<FontIconView>(R.id.ftv_share)
        ftvShare.visibility = View.INVISIBLE

        val tvVersion = findViewById<TextView>(R.id.tv_version)
        tvVersion.text = "V" + Utility.getVerName(BaseApplication.context)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_version
    }

}
