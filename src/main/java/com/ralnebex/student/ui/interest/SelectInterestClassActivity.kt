/*
 * Loads interest subjects from the presenter, shows them as selectable tags capped at five, and
 * hands the chosen ones to LottieActivity. onCreate sets the listeners, shows a loading dialog and
 * asks the presenter for the subject list and a silent user registration. The presenter answers
 * through getSubjectClassSuccess, which fills mList and builds the tag adapter, and
 * silenceUserRegSuccess, which stores the passport and sets a push alias. The tag click handler,
 * the adapter and the confirm button all share mList and mSelectNum, and each bean's isSelect flag
 * holds the selection.
 */
package com.ralnebex.student.ui.interest

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.MainActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.InterestBean
import com.ralnebex.student.mvp.InterestContract
import com.ralnebex.student.mvp.InterestPresenter
import com.ralnebex.student.mvp.SilenceUserBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_interest_selectclass.*
import java.io.Serializable

/**
 * 选择意向课程
 */
class SelectInterestClassActivity : BaseInjectActivity<InterestPresenter>(), InterestContract.View {


    /**
     * Number of beans in mList whose isSelect is true, kept between 0 and 5 by the tag click
     * handler.
     */
    var mSelectNum: Int = 0
    var mList = ArrayList<InterestBean>()
    var mFlowAdapter: TagAdapter<InterestBean>? = null

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Listeners are set before data arrives, so until getSubjectClassSuccess runs, btn_ok
        // works on an empty mList.
        initListener()
        showProgressDialog2("加载中...", true)
        mPresenter.getSubjectClass("SubjectClass")

        mPresenter.silenceUserReg("SilenceUserReg")


    }


    fun initListener() {
        // Skip shows a non-cancelable dialog, waits 5000 ms, then opens MainActivity and finishes
        // this screen.
        tv_jump.setOnClickListener {
            showProgressDialog2("加载中...", false)

            //展示loading动画
            Handler().postDelayed({
                dismissProgressDialog2()
                val intent = Intent(this@SelectInterestClassActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }, 5000)


        }
        btn_ok.setOnClickListener {
            // Joins the code of each selected bean, each followed by "|", in mList order; codes A
            // and B give "A|B|", and no selection gives an empty string and an empty list.
            var code = ""
            var subjectList = ArrayList<InterestBean>()
            for (bean in mList) {

                if (bean.isSelect) {
                    code = code + bean.code + "|"
                    subjectList.add(bean)
                }
            }
            val intent = Intent(activity, LottieActivity::class.java)
            intent.putExtra("subjectcode", code)
            intent.putExtra("subjectList", subjectList as Serializable)
            startActivity(intent)
            finish()
        }

    }


    override fun getLayout(): Int {
        return R.layout.activity_interest_selectclass
    }


    fun setFlowView() {
        // The layout's own limit backs up the count check in the click handler below.
        flowlayout_interest.setMaxSelectCount(5)

        mFlowAdapter = object : TagAdapter<InterestBean>(mList) {

            // Reads mList[position] rather than t; INVISIBLE keeps the check icon's space, so tags
            // keep the same size when toggled.
            override fun getView(parent: FlowLayout?, position: Int, t: InterestBean?): View {
                val layout = LayoutInflater.from(context).inflate(R.layout.interest_activity_class_item, flowlayout_interest, false) as FrameLayout
                val tv_name = layout.findViewById<TextView>(R.id.tv_name)
                val iv_selected = layout.findViewById<ImageView>(R.id.iv_selected)


                tv_name.text = mList[position].name
                if (mList[position].isSelect) {//科目设置为选中状态
                    tv_name.setBackgroundResource(R.drawable.rectangle_yellowfe8_stroke05_corner22)
                    iv_selected.visibility = View.VISIBLE
                    tv_name.setTextColor(resources.getColor(R.color.yellow_fe8))

                } else {
                    //科目为未选中状态
                    tv_name.setBackgroundResource(R.drawable.rectangle_graye5_stroke05_corner22)
                    iv_selected.visibility = View.INVISIBLE
                    tv_name.setTextColor(resources.getColor(R.color.black_26))

                }

                return layout
            }
        }
        flowlayout_interest.adapter = mFlowAdapter
        // The count drops first for a selected tag, so with 5 selected, tapping one gives 4,
        // passes the check and deselects it; tapping an unselected tag at 5 leaves 5, fails the
        // check and changes nothing.
        flowlayout_interest.setOnTagClickListener { view, position, parent ->

            //判断点击的是已经选中的标签，则收缩数量
            if (mList[position].isSelect) {
                mSelectNum--
            }

            if (mSelectNum < 5) {
                if (!mList[position].isSelect) {
                    mSelectNum++
                }
                //置反
                mList[position].isSelect = !mList[position].isSelect

                mFlowAdapter?.notifyDataChanged()
            }



            // Enabled only with at least one selection; for example, 3 selected shows "确定(3/5)".
            btn_ok.isEnabled = mSelectNum > 0
            if (mSelectNum > 0) {
                btn_ok.text = "确定($mSelectNum/5)"
            } else {
                btn_ok.text = "最多可选择五项感兴趣主题"

            }
            return@setOnTagClickListener true
        }
    }

    override fun getSubjectClassSuccess(list: List<InterestBean>) {
        dismissProgressDialog2()
        // 保存本地
        BaseApplication.instance.subjectList = (list)

        // Appends to mList, so each success call adds its items and builds a fresh adapter over
        // the whole list.
        mList.addAll(list)

        //添加标签流
        setFlowView()

    }


    override fun showErrorMsg(code: Int, msg: String) {

        // Only closes the dialog, so after an error mList stays empty and no tags are shown.
        dismissProgressDialog2()
    }


    override fun silenceUserRegSuccess(data: SilenceUserBean) {
        //保存本地免密身份信息
        BaseApplication.instance.saveSilencePassport(data)
        //设置推送别名
        setJpushAlias(data.alias, 2)
    }

    override fun silenceUserRegFail() {

    }


}
