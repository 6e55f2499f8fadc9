/*
 * Lets the user report wrong details about a company and sends the report through
 * ComSchoolPresenter. On start it loads the company's campuses into a list that a header tap shows
 * or hides; tapping a campus stores it in mSelectSchool, which submit() later reads to add a
 * campus line to the report. submit() checks the text and phone and posts one combined message.
 * Success opens WrongSuccessActivity and closes this screen, while failure keeps the input for a
 * retry. The company-list callbacks of the shared contract are left empty.
 */
package com.ralnebex.student.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.RegexUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.ComWrongSchoolAdapter
import com.ralnebex.student.listener.OnCallbackClickListener
import com.ralnebex.student.mvp.ComListBean
import com.ralnebex.student.mvp.ComListBean2
import com.ralnebex.student.mvp.ComSchoolContract
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.ComSchoolPresenter
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility

import kotlinx.android.synthetic.main.activity_correct_wrong.*

/**
 * 机构纠错: reports wrong information of the company comename, optionally naming one of its
 * campuses, and shows WrongSuccessActivity once the report is in.
 */
class CorrectWrongActivity : BaseInjectActivity<ComSchoolPresenter>(), ComSchoolContract.View {

    // comename is sent with both requests; comName is only displayed and written into the report
    // text. A missing extra becomes an empty string, not null.
    private val comename by lazy { intent.getStringExtra("comename") ?: "" }
    private val comName by lazy { intent.getStringExtra("comName") ?: "" }
    // The adapter holds this same list instance, so it is refilled in place rather than replaced.
    private val mSchoolList = ArrayList<ComSchoolListBean>()
    // Stays null until a campus is tapped; while null the report carries no campus line.
    private var mSelectSchool: ComSchoolListBean? = null

    override fun getLayout(): Int = R.layout.activity_correct_wrong

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tv_wrong_com_name.text = comName
        // Prefilled with the account's phone, which the user may change.
        edt_wrong_phone.setText(ToolsUtil.getInstance().user.mobilephone)
        rv_wrong_school.layoutManager = LinearLayoutManager(this)
        rv_wrong_school.adapter = ComWrongSchoolAdapter(this, mSchoolList, object : OnCallbackClickListener<Any?> {
            override fun onCallback() {}

            override fun onCallback(t: Any?) {
                // The cast expects the adapter to pass a ComSchoolListBean; picking a campus also
                // collapses the list.
                mSelectSchool = t as ComSchoolListBean
                tv_wrong_school.text = mSelectSchool?.pointname
                rv_wrong_school.visibility = View.GONE
            }
        })
        layout_wrong_school.setOnClickListener {
            rv_wrong_school.visibility = if (rv_wrong_school.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        tv_wrong_submit.setOnClickListener { submit() }
        // Loads campuses for comename along with the device IP and current coordinate; the result
        // arrives in getComSchoolListSuccess.
        mPresenter.getComSchoolList("ComSchoolList", comename, null, null, Utility.getIpAddress(),
            ToolsUtil.getInstance().cur_coordinate, null)
        val UserAccess = componentName.shortClassName
        // shortClassName may start with a dot, and cutting after the last dot leaves just the
        // class name, e.g. "CorrectWrongActivity?comename=" followed by the id.
        setUserAccess1(UserAccess.substring(UserAccess.lastIndexOf(".") + 1) + "?comename=" + comename)
    }

    private fun submit() {
        // Trimmed, so a report of only spaces counts as empty.
        val content = edt_wrong_content.text.toString().trim()
        val phone = edt_wrong_phone.text.toString().trim()
        if (content.isEmpty()) {
            showToast("请输入纠错内容", Gravity.CENTER)
            return
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("请输入正确的手机号", Gravity.CENTER)
            return
        }
        Utility.hideKeyboard(this, edt_wrong_content)
        // The type is the label of the checked radio button; the group must have a checked button,
        // or findViewById gets no id and !! throws.
        val type = findViewById<RadioButton>(rg_wrong_type.checkedRadioButtonId)!!.text.toString()
        val school = mSelectSchool?.let { "校区：${it.pointname}\n" } ?: ""
        showProgressDialog2("提交中...", true)
        // The message reads "机构：name(id)", then "校区：campus" when one was picked, then the user's
        // text, each on its own line.
        mPresenter.postCorrectWrong("CorrectWrong", phone, type, "机构：$comName($comename)\n$school$content",
            Utility.getIpAddress())
    }

    override fun getComSchoolListSuccess(list: List<ComSchoolListBean>) {
        // Clearing first makes a repeated load replace the list instead of appending to it.
        mSchoolList.clear()
        mSchoolList.addAll(list)
        rv_wrong_school.adapter?.notifyDataSetChanged()
    }

    override fun postFeedBackSuccess() {
        dismissProgressDialog2()
        startActivity(Intent(this, WrongSuccessActivity::class.java))
        finish()
    }

    // The dialog is dismissed and the input kept, so the user can tap submit again.
    override fun postFeedBackFail() {
        dismissProgressDialog2()
        showToast("提交失败，请重试", Gravity.CENTER)
    }

    override fun getComListsSuccess(list: List<ComListBean>) {}

    override fun getComLists2Success(list: List<ComListBean2>) {}
}
