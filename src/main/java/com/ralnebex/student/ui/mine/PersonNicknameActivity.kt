/*
 * Screen for editing the current user's nickname. The field is prefilled from the cached user, and
 * a counter shows the length out of 14. Two buttons run the same checks. A passing submit disables
 * both buttons and sends the nickname through the presenter. The presenter then calls back one of
 * two methods: postUserBasicSuccess writes the new name into the cached user and closes with
 * RESULT_OK, while showErrorMsg re-enables the buttons.
 */
package com.ralnebex.student.ui.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.MineContract
import com.ralnebex.student.mvp.MinePresenter
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import kotlinx.android.synthetic.main.mine_activity_person_nickname.*

class PersonNicknameActivity : BaseInjectActivity<MinePresenter>(), MineContract.View {

    // Read once when the activity is created; postUserBasicSuccess writes the new nickname back
    // into this same object.
    val mUser = ToolsUtil.getInstance().user
    override fun getLayout(): Int = R.layout.mine_activity_person_nickname

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "昵称"
        ftv_mainmenu.visibility = View.GONE
        ftv_share.visibility = View.GONE
        title_right.visibility = View.VISIBLE
        title_right.text = "保存"
        initListener()
        val UserAccess = this@PersonNicknameActivity.componentName.shortClassName
        // Keeps only the text after the last dot, so ".ui.mine.PersonNicknameActivity" becomes
        // "PersonNicknameActivity"; with no dot, lastIndexOf gives -1 and the whole name is kept.
        setUserAccess1(UserAccess.substring(UserAccess.lastIndexOf(".") + 1))
        if ("" != mUser.nickname) {
            edt_nickname.setText(mUser.nickname)
            // Places the cursor at the end of the prefilled text.
            edt_nickname.setSelection(mUser.nickname.length)
        }
    }

    private fun initListener() {
        edt_nickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Only displays the count and does not limit typing; e.g. "abc" shows "3/14", and
                // longer input is rejected on submit.
                tv_length.text = s.length.toString() + "/" + 14
            }
        })
        edt_nickname.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning true consumes Enter key events; other editor actions without a key
                // event fall through to default handling.
                return event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
            }
        })
        title_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val nickname = edt_nickname.text.toString()
                // The blank check uses the trimmed text, but the length checks use the untrimmed
                // text, so " a " (length 3) passes.
                if ("" == nickname.trim()) {
                    showToast("请输入有效昵称，不支持空格", Gravity.CENTER)
                    return
                } else if (nickname.length < 2) {
                    showToast("请输入2-14个字的昵称", Gravity.CENTER)
                    return
                } else if (nickname.length > 14) {
                    showToast("昵称字符过多，请重新输入", Gravity.CENTER)
                    return
                }
                // tv_ok and title_right stay disabled until postUserBasicSuccess or showErrorMsg
                // re-enables them, so repeated taps cannot send overlapping requests.
                tv_ok.isEnabled = false
                title_right.isEnabled = false
                // Re-reads the field, passes null for two other fields and resends the existing
                // sexcode unchanged.
                mPresenter.postUserBasic("UserBasic",
                        ToolsUtil.getInstance().getPassport(this@PersonNicknameActivity), Utility.getIpAddress(),
                        null, edt_nickname.text.toString(), null, mUser.sexcode)
            }
        })
        tv_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = edt_nickname.text.toString()
                // Same three checks, in the same order and with the same messages, as the
                // title-bar save button.
                if ("" == s.trim()) {
                    showToast("请输入有效昵称，不支持空格", Gravity.CENTER)
                    return
                } else if (s.length < 2) {
                    showToast("请输入2-14个字的昵称", Gravity.CENTER)
                    return
                } else if (s.length > 14) {
                    showToast("昵称字符过多，请重新输入", Gravity.CENTER)
                    return
                }
                tv_ok.isEnabled = false
                title_right.isEnabled = false
                mPresenter.postUserBasic("UserBasic",
                        ToolsUtil.getInstance().getPassport(this@PersonNicknameActivity), Utility.getIpAddress(),
                        null, edt_nickname.text.toString(), null, mUser.sexcode)
            }
        })
        tv_nick_delete.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
            }

        })
    }

    override fun postUserBasicSuccess() {
        ToastUtils.showShort("修改成功")
        tv_ok.isEnabled = true
        title_right.isEnabled = true
        // The cached nickname changes only after the server reports success, so a failed request
        // leaves it as before.
        mUser.nickname = edt_nickname.text.toString()
        setResult(RESULT_OK)
        finish()
    }

    override fun showErrorMsg(code: Int, msg: String) {
        // Explicitly calls the MineContract.View implementation before restoring the buttons.
        super<MineContract.View>.showErrorMsg(code, msg)
        // Re-enables the buttons after a failed request so the user can retry.
        tv_ok.isEnabled = true
        title_right.isEnabled = true
    }
}
