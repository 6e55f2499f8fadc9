/*
 * Shows a privacy screen with two rows that each open CommonWebActivity. Each row passes a "title"
 * extra from a string resource and a "url" extra read from the application's privacy policy bean.
 * The only difference between the rows is which title and which URL field they use.
 */
package com.ralnebex.student.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ralnebex.student.BaseActivity
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.R
import kotlinx.android.synthetic.main.mine_activity_private.*

/**
 * 隐私
 */
class PrivateActivity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.mine_activity_private
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "隐私"
        // Hides both header buttons; neither is used on this screen.
        ftv_share.visibility = View.INVISIBLE
        ftv_mainmenu.visibility = View.INVISIBLE

        initListener()
    }

    private fun initListener() {
        layout_private_agreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(activity, CommonWebActivity::class.java)
                intent.putExtra("title", getString(R.string.set_server_agreement))
                // The URL is read when the row is clicked, so it reflects whatever the bean holds
                // at that moment.
                intent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().userAgreementURI)
                startActivity(intent)
            }
        })
        layout_private_policy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(activity, CommonWebActivity::class.java)
                intent.putExtra("title", getString(R.string.set_private_policy))
                // Same pattern as the agreement row but with the privacy policy title and URI.
                intent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().privacyPolicyURI)
                startActivity(intent)
            }
        })
    }


}
