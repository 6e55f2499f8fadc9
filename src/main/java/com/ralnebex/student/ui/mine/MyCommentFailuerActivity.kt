/*
 * Shows why a review failed checking. It takes the reason from the launching intent's "reason"
 * extra, sets a fixed title, and hides the share and menu icons.
 */
package com.ralnebex.student.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ralnebex.student.BaseActivity
import com.ralnebex.student.R
import com.ralnebex.student.view.FontIconView

//我的点评
class MyCommentFailuerActivity : BaseActivity() {
    /**
     * It is read once, on first access; it is null when the intent carries no such extra.
     */
    val reason: String? by lazy { intent.getStringExtra("reason") }
    override fun getLayout(): Int {
        return R.layout.mine_activity_mycomment_failuer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = findViewById<TextView>(R.id.text_title)
        title.text = "审核失败原因"

        val ftv_share = findViewById<FontIconView>(R.id.ftv_share)
        // INVISIBLE, not GONE, keeps the icons' space so the title bar layout does not shift.
        ftv_share.visibility = View.INVISIBLE
        val ftv_mainmenu = findViewById<FontIconView>(R.id.ftv_mainmenu)
        ftv_mainmenu.visibility = View.INVISIBLE

        val tv_reason = findViewById<TextView>(R.id.tv_reason)
        tv_reason.text = reason
    }
}
