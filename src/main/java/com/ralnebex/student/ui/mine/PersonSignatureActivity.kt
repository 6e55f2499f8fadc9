/*
 * Lets the user edit a personal signature and submit it through MinePresenter. onCreate hides the
 * header buttons, runs setUserAccess1, attaches listeners and fills in the cached signature.
 * Tapping the confirm button disables it and posts the text. The presenter then calls back
 * postUserBasicSuccess, which stores the text in the cached user and closes the screen, or
 * showErrorMsg, which re-enables the button.
 */
package com.ralnebex.student.ui.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.MineContract
import com.ralnebex.student.mvp.MinePresenter
import com.ralnebex.student.mvp.UserBean
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import kotlinx.android.synthetic.main.mine_activity_person_signature.*

/**
 * 个性签名
 */
class PersonSignatureActivity : BaseInjectActivity<MinePresenter>(), MineContract.View {
    // Read once when the activity is constructed; postUserBasicSuccess writes the new signature
    // back into this same object.
    val mUser: UserBean = ToolsUtil.getInstance().user

    override fun getLayout(): Int {
        return R.layout.mine_activity_person_signature
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "个性签名"
        ftv_mainmenu.visibility = View.INVISIBLE
        ftv_share.visibility = View.GONE
        // Takes the text after the last dot, e.g. ".ui.mine.PersonSignatureActivity" gives
        // "PersonSignatureActivity"; with no dot, lastIndexOf gives -1 and the whole name is kept.
        val mIdentifyCode = componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1)
        setUserAccess1(mIdentifyCode)

        initListener()

        //填入已有签名
        if ("" != mUser.sign) {
            edt_signature.setText(mUser.sign)
            // Places the cursor after the existing text so typing appends to it.
            edt_signature.setSelection(mUser.sign.length)
        }
    }

    private fun initListener() {
        edt_signature.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Shows the current length against 80, e.g. 12 characters gives "12/80"; it does
                // not itself cut the text.
                tv_length.setText(s.length.toString() + "/80")
            }
        })

        // 拦截回车键，签名不允许换行
        edt_signature.setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                // Returning true marks the Enter key event handled; every other action returns
                // false and gets default handling.
                true
            } else false
        }
        tv_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val string = edt_signature.text.toString()
                // The trim check rejects blank input such as "   ", but the untrimmed text is what
                // gets sent.
                if ("" != string.trim()) {
                    // Stays disabled until a success or error callback, which blocks repeat
                    // submissions.
                    tv_ok.isEnabled = false
                    // The current sex code from mUser is sent along with the new signature.
                    mPresenter.postUserBasic("UserBasic",
                            ToolsUtil.getInstance().getPassport(this@PersonSignatureActivity), Utility.getIpAddress(), null, null,
                            edt_signature.text.toString(), mUser.sexcode)
                } else {
                    ToastUtils.showShort("请输入有签名，不支持空格")
                }
            }
        })
    }

    override fun postUserBasicSuccess() {
        ToastUtils.showShort("修改成功")
        tv_ok.isEnabled = true
        // The cache is updated only after the server reports success.
        mUser.sign = edt_signature.text.toString()
        finish()
    }

    override fun showErrorMsg(code: Int, msg: String) {
        super<MineContract.View>.showErrorMsg(code, msg)
        // Re-enabled so the user can retry after a failure.
        tv_ok.isEnabled = true
    }


}
