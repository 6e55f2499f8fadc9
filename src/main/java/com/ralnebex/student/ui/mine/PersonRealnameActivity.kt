/*
 * Lets the user view and change their real name. On creation the name field is filled from the
 * cached user, and tapping the confirm button sends the trimmed-non-blank input through the
 * presenter. The presenter then calls back either postUserBasicSuccess or showErrorMsg. The
 * confirm button's enabled flag is shared state: it is disabled while a request is in flight, and
 * each callback turns it back on.
 */
package com.ralnebex.student.ui.mine

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.MineContract
import com.ralnebex.student.mvp.MinePresenter
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.view.FontIconView

class PersonRealnameActivity : BaseInjectActivity<MinePresenter>(), MineContract.View {

    /**
     * Read once when the activity is built; the success callback writes the new name back into
     * this same object.
     */
    val mUser = ToolsUtil.getInstance().user

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout() = R.layout.mine_actvity_person_realname

    override fun showErrorMsg(code: Int, msg: String) {
        super<MineContract.View>.showErrorMsg(code, msg)
        // Re-enables the button that the click handler disabled, so the user can retry after a
        // failure.
        findViewById<TextView>(R.id.tv_ok).isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.text_title).text = "真实姓名"
        findViewById<FontIconView>(R.id.ftv_mainmenu).visibility = View.INVISIBLE
        findViewById<FontIconView>(R.id.ftv_share).visibility = View.GONE

        // Passes the bare class name, e.g. ".ui.mine.PersonRealnameActivity" becomes
        // "PersonRealnameActivity"; with no dot, lastIndexOf gives -1, so the whole name is kept.
        setUserAccess1(componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1).toString())

        if ("" != mUser.realname) {
            findViewById<EditText>(R.id.edt_realname).setText(mUser.realname)
            // Places the cursor after the prefilled text.
            findViewById<EditText>(R.id.edt_realname).setSelection(mUser.realname.length)
        }

        findViewById<TextView>(R.id.tv_ok).setOnClickListener {

            val realname = findViewById<EditText>(R.id.edt_realname).text.toString()

            // Whitespace-only input is rejected, but the field is re-read untrimmed for the
            // request.
            if ("" != realname.trim()) {
                // Blocks repeat submissions until a callback arrives.
                findViewById<TextView>(R.id.tv_ok).isEnabled = false
                mPresenter.postUserBasic("UserBasic", ToolsUtil.getInstance().getPassport(this), Utility.getIpAddress(), findViewById<EditText>(R.id.edt_realname).text.toString(), null, null, mUser.sexcode)
            } else {
                ToastUtils.showShort("请输入有效姓名，不支持空格")
            }
        }

        findViewById<EditText>(R.id.edt_realname).setOnEditorActionListener { view, actionId, keyEvent ->
            // Consume Enter key events
            keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER
        }
    }

    override fun postUserBasicSuccess() {
        ToastUtils.showShort("修改成功")
        findViewById<TextView>(R.id.tv_ok).isEnabled = true
        // Keeps the cached user in step with what was submitted before closing.
        mUser.realname = findViewById<EditText>(R.id.edt_realname).text.toString()
        finish()
    }

}
