/*
 * Plays an interest animation while saving the chosen subject code for the user. onCreate picks a
 * passport: the login passport when logged in, otherwise the stored silence passport, or a silence
 * registration whose success saves a passport and then sets the subject. A successful set fetches
 * the user's subjects, which are stored on BaseApplication as InterestBean items. Separately, up
 * to five labels show the passed subject names with entry animations, and the end of the Lottie
 * animation opens MainActivity and finishes this screen, whether or not the network calls have
 * completed.
 */
package com.ralnebex.student.ui.interest

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.MainActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.InterestBean
import com.ralnebex.student.mvp.InterestContract
import com.ralnebex.student.mvp.InterestPresenter
import com.ralnebex.student.mvp.SilenceUserBean
import com.ralnebex.student.mvp.SubjectBean
import com.ralnebex.student.utils.ToolsUtil
import kotlinx.android.synthetic.main.activity_interest_lottie.*

@Suppress("NAME_SHADOWING")
/**
 * 兴趣动画界面
 */
class LottieActivity : BaseInjectActivity<InterestPresenter>(), InterestContract.View {
    // When this extra is null, no setUserSubject call is made on any path, so the subject chain
    // stops.
    val subjectcode: String? by lazy {
        intent.getStringExtra("subjectcode")
    }
    // The cast needs the "subjectList" extra to be present when onCreate first reads it.
    val subjectList: ArrayList<InterestBean> by lazy {
        intent.getSerializableExtra("subjectList") as ArrayList<InterestBean>
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_interest_lottie
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    // The passport is saved before setUserSubject so later reads of the silence passport find it.
    override fun silenceUserRegSuccess(data: SilenceUserBean) {
        BaseApplication.instance.saveSilencePassport(data)
        subjectcode?.let {
            mPresenter.setUserSubject("SetUserSubject", data.passport, it)
        }
    }

    // A failed registration starts no further call, so nothing is saved for the subject.
    override fun silenceUserRegFail() {

    }

    override fun setUserSubjectSuccess() {
        // Same preference check as onCreate, so the fetch uses the same kind of passport as the
        // set call.
        if (getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isLogin", false)) {
            val passport = ToolsUtil.getInstance().getPassport(this)
            mPresenter.getUserSubject("UserSubject", passport)
        } else {
            val passport = ToolsUtil.getInstance().getSilencepassport(this)
            mPresenter.getUserSubject("UserSubject", passport)
            // Only the silence user keeps the subject code locally, after the fetch is requested.
            BaseApplication.instance.saveSilenceSubjectcode(subjectcode)
        }
    }

    override fun getUserSubjectSuccess(list: List<SubjectBean>) {
        var list2 = ArrayList<InterestBean>()
        for (item in list) {
            // The fourth argument is always false for fetched subjects.
            var bean = InterestBean(item.class_id, item.class_ename, item.class_name, false)
            list2.add(bean)
        }
        BaseApplication.instance.userSubjectList = list2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isLogin", false)) {
            subjectcode?.let {
                val passport = ToolsUtil.getInstance().getPassport(this)
                mPresenter.setUserSubject("SetUserSubject", passport, it)
            }
        } else {
            // An empty or null silence passport means no silence user exists yet, so one is
            // registered first.
            if (TextUtils.isEmpty(ToolsUtil.getInstance().getSilencepassport(this))) {
                mPresenter.silenceUserReg("SilenceUserReg")
            } else {
                subjectcode?.let {
                    val passport = ToolsUtil.getInstance().getSilencepassport(this)
                    mPresenter.setUserSubject("SetUserSubject", passport, it)
                }
            }
        }
        // Height follows screen width, e.g. 1080 / 1.36 = 794.1, truncated to 794 pixels.
        layout_interest.layoutParams.height = (ScreenUtils.getScreenWidth() / 1.36).toInt()
        // Each label is shown only if the list has enough entries, so at most five names appear
        // and extra items are ignored.
        if (subjectList.size > 0) {
            txt1.visibility = View.VISIBLE
            txt1.text = subjectList[0].name
            val animation = AnimationUtils.loadAnimation(this, R.anim.left_to_right)
            txt1.startAnimation(animation)
        }
        if (subjectList.size > 1) {
            txt2.visibility = View.VISIBLE
            txt2.text = subjectList[1].name
            val animation = AnimationUtils.loadAnimation(this, R.anim.right_to_left)
            txt2.startAnimation(animation)
        }
        if (subjectList.size > 2) {
            txt3.visibility = View.VISIBLE
            txt3.text = subjectList[2].name
            val animation = AnimationUtils.loadAnimation(this, R.anim.left_to_right3)
            txt3.startAnimation(animation)
        }
        if (subjectList.size > 3) {
            txt4.visibility = View.VISIBLE
            txt4.text = subjectList[3].name
            val animation = AnimationUtils.loadAnimation(this, R.anim.right_to_left4)
            txt4.startAnimation(animation)
        }
        if (subjectList.size > 4) {
            txt5.visibility = View.VISIBLE
            txt5.text = subjectList[4].name
            val animation = AnimationUtils.loadAnimation(this, R.anim.left_to_right5)
            txt5.startAnimation(animation)
        }
        (lottie_view as LottieAnimationView).setAnimation("data.json")
        lottie_view.playAnimation()
        lottie_view.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {

            }

            // Navigation depends only on the animation ending; a cancelled animation leaves the
            // screen open.
            override fun onAnimationEnd(p0: Animator?) {
                val intent = Intent(this@LottieActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationStart(p0: Animator?) {

            }

        })

    }


}
