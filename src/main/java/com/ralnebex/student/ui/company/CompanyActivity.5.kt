package com.ralnebex.student.ui.company

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.FavourActAdapter
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.mvp.ComAcListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.CompanyContract
import com.ralnebex.student.mvp.CompanyPresenter
import com.ralnebex.student.mvp.Product
import com.ralnebex.student.mvp.VideoGroup
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.view.LoadingButton

class CompanyActivity : BaseInjectActivity<CompanyPresenter>(), CompanyContract.View, PermissionUtils.SimpleCallback, OnVideoClickListener {

    private var mFavourAdapter: FavourActAdapter? = null
    private var mAcAdapter: ComAcAdapter? = null
    private var couponsPop: PopupWindow? = null
    private var mPopupView: View? = null
    private var mPhoneEdt: EditText? = null
    private var mCodeEdt: EditText? = null
    private var mGetCodeTv: TextView? = null
    private var mOkBtn: LoadingButton? = null
    private var mEdtContentLayout: LinearLayout? = null
    private var mSuccessLayout: LinearLayout? = null
    private val timeHandler: Handler = Handler()
    private var mSelectCourseTv: TextView? = null
    private var text: TextView? = null
    private var text1: TextView? = null
    /**
     * This is set when an activity is clicked through mAcAdapter.
     */
    private var mSelectAcId: Int? = null

    private var mData: ComDetailBean? = null

    private var coordinate: String? = null

    private var mAcOriList = ArrayList<ComAcListBean>()
    private val mAcCourseList = ArrayList<Product>()

    private fun setAcView() {
        if (mAcOriList.size > 0) {
            if (mAcOriList.size > 3) {
                mFavourAdapter = FavourActAdapter(this, this).apply { addMoreData(mAcOriList.subList(0, 3)) }
                findViewById<TextView>(R.id.tv_actives_favour_more).visibility = View.VISIBLE
                // The tag holds the icon id of the current state. With 5 activities the label
                // reads "展开更多2个活动", since only the first 3 are shown at first.
                findViewById<TextView>(R.id.tv_actives_favour_more).text = "展开更多" + (mAcOriList.size - 3) + "个活动"
            } else {
                mFavourAdapter = FavourActAdapter(this, this).apply { addMoreData(mAcOriList) }
            }
            findViewById<TextView>(R.id.tv_actives_favour_more).tag = R.mipmap.icon_act_open
        }

        findViewById<TextView>(R.id.tv_ac_favour).text="超值活动("+mAcOriList.size+")"

        findViewById<LinearLayout>(R.id.layout_actives_favour_more).setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    Log.e("当前mAcOriList大小；",""+mAcOriList.size)
                    // This shows every activity and then hides the "more" row, so it expands only
                    // one way and never collapses again.
                    mFavourAdapter?.addMoreData(mAcOriList)
                    findViewById<LinearLayout>(R.id.layout_actives_favour_more).visibility=View.GONE
                }
            })

        findViewById<TextView>(R.id.tv_actives_favour_more).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val tag = findViewById<TextView>(R.id.tv_actives_favour_more).tag as Int
                // The tag works as the expanded/collapsed flag. Expanding passes the full list to
                // the adapter, and collapsing passes back only the first 3.
                if (tag == R.mipmap.icon_act_open) {
                    findViewById<TextView>(R.id.tv_actives_favour_more).tag = R.mipmap.icon_act_close1
                    findViewById<TextView>(R.id.tv_actives_favour_more).text = "收起更多" + (mAcOriList.size - 3) + "个活动"
                    mFavourAdapter?.addMoreData(mAcOriList)
                    var drawable = resources.getDrawable(R.mipmap.icon_act_close1)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.tv_actives_favour_more).setCompoundDrawables(null, null, drawable, null)
                } else {
                    mFavourAdapter?.addMoreData(mAcOriList.subList(0, 3))
                    findViewById<TextView>(R.id.tv_actives_favour_more).tag = R.mipmap.icon_act_open
                    findViewById<TextView>(R.id.tv_actives_favour_more).text = "展开更多" + (mAcOriList.size - 3) + "个活动"
                    var drawable = resources.getDrawable(R.mipmap.icon_act_open)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.tv_actives_favour_more).setCompoundDrawables(null, null, drawable, null)
                }
            }
        })

        findViewById<RecyclerView>(R.id.rv_aclist_favour).adapter = mFavourAdapter

        mAcAdapter?.setRecyclerClick(object : ComAcAdapter.OnRecyclerClick {
            override fun operClick(view: View, pos: Int) {
                mSelectAcId=mAcOriList[pos].id
                // Products are appended, not replaced, so clicking several activities adds up all
                // their products in the list later sent as "acCourseList".
                mAcCourseList.addAll(mAcOriList[pos].products)
                startHotToActDetail(mAcRawList, mAcOriList[pos])
            }
        })
    }

    private fun startHotToActDetail(favourList: ArrayList<ComAcListBean>, comActBean: ComAcListBean) {
        // When isdetail is 1, the detail page opens. Otherwise the activitycode picks the action,
        // and any code not listed here does nothing.
        if (comActBean.isdetail == 1) {//跳转活动详情
            startActivity(Intent(this, ComAcDetailActivity1::class.java).apply {
                putExtra("activityid", comActBean.id.toString())
                putExtra("comename", comename)
                putExtra("coordinate", coordinate)
                putExtra("call400", mData?.safeCall400)
                putExtra("callcode", mData?.callcode)
            })
        } else {//无活动详情
            // Both coupon codes open the same phone-verification popup.
            if ("012001001002" == comActBean.activitycode || "012001001001" == comActBean.activitycode) {//显示优惠券弹框
                showGetCouponsPop(comActBean.id)
            } else if ("012001002001" == comActBean.activitycode) {//拨打电话
                toCheckCallPermission()
            } else if ("901035005" == comActBean.activitycode) {//显示点评领奖页面
                startActivity(Intent(activity, CommonWebActivity::class.java).apply {
                    putExtra("title", "教育宝-点评领红包")
                    putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().dianPingURI)
                })
            } else if ("901035006" == comActBean.activitycode) {//提供拨打电话入口
                toCheckCallPermission()
            }
        }
    }

    private fun startFavourToActDetail(favourList: ArrayList<ComAcListBean>, pos: Int) {
        if (favourList[pos].isdetail == 1) {//跳转活动详情
            startActivity(Intent(this, ComAcDetailActivity::class.java).apply {
                putExtra("activityid", favourList[pos].id.toString())
                putExtra("comename", comename)
                putExtra("coordinate", coordinate)
                // The whole activity list and the collected course list are passed on, so the
                // detail page can show sibling activities and products.
                putExtra("list",favourList)
                putExtra("acCourseList",mAcCourseList)
                putExtra("call400", mData?.safeCall400)
                putExtra("callcode", mData?.callcode)
            })
        } else {//无活动详情
            if ("012001001002" == favourList[pos].activitycode || "012001001001" == favourList[pos].activitycode) {//显示优惠券弹框
                showGetCouponsPop(favourList[pos].id)
            } else if ("012001002001" == favourList[pos].activitycode) {//拨打电话
                toCheckCallPermission()
            } else if ("901035005" == favourList[pos].activitycode) {//显示点评领奖页面
                startActivity(Intent(activity, CommonWebActivity::class.java).apply {
                    putExtra("title", "教育宝-点评领红包")
                    putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().dianPingURI)
                })
            } else if ("901035006" == favourList[pos].activitycode) {//提供拨打电话入口
                toCheckCallPermission()
            }
        }
    }

    override fun onFavourItemClick(comAcListBean: ComAcListBean, pos: Int) {
        // The position indexes mAcOriList directly. This is correct only while the adapter shows
        // mAcOriList in its own order, which holds for both the first-3 and the full view.
        startFavourToActDetail(mAcOriList, pos)
    }

    override fun onLabelItemClick(videoGroup: VideoGroup, pos: Int) {
        TODO("Not yet implemented")
    }

    private var mAcRawList = ArrayList<ComAcListBean>()

    private fun showGetCouponsPop(acId: Int) {
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        // Each call inflates a new popup and re-points every field at the new views, so the
        // listeners below always work on the popup now showing.
        mPopupView = inflater.inflate(R.layout.pop_getcoupons, null)
        val closeIv = mPopupView?.findViewById<ImageView>(R.id.iv_close)
        mSelectCourseTv = mPopupView?.findViewById(R.id.tv_selectcourse)
        mPhoneEdt = mPopupView?.findViewById(R.id.phone_edt)
        mCodeEdt = mPopupView?.findViewById(R.id.code_edt)
        mGetCodeTv= mPopupView?.findViewById(R.id.tv_get_code)
        mOkBtn = mPopupView?.findViewById(R.id.ok_btn)
        mEdtContentLayout = mPopupView?.findViewById(R.id.layout_edtcontent)
        mSuccessLayout = mPopupView?.findViewById(R.id.layout_success)
        couponsPop = PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        couponsPop?.isTouchable = true
        couponsPop?.isOutsideTouchable = true
        couponsPop?.isFocusable = true
        // A non-null background lets outside touches dismiss the popup on older platform versions.
        couponsPop?.setBackgroundDrawable(ColorDrawable(0x0000))
        couponsPop?.animationStyle = R.style.BottomAnimation
        couponsPop?.showAtLocation(activity?.findViewById(R.id.layout_company), Gravity.BOTTOM, 0, 0)
        // The screen behind the popup is dimmed here, and the dismiss listener below restores it.
        backgroundAlpha(0.5f)
        couponsPop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                couponsPop?.dismiss()
                backgroundAlpha(1f)
                // Removing the countdown runnable stops the timer from running after the popup has
                // closed.
                timeHandler.removeCallbacks(runnable)
            }
        })

        closeIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                couponsPop?.dismiss()
                // Dismissing also fires the dismiss listener, so the alpha is reset a second time
                // there. That does no harm.
                backgroundAlpha(1f)
            }
        })

        mSelectCourseTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showSelectCoursePop()
            }
        })

        mGetCodeTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The code is requested only for a number that passes the simple mobile pattern.
                if (RegexUtils.isMobileSimple(mPhoneEdt?.text)) {
                    (v as TextView).apply {
                        // The button is disabled and greyed so the same number cannot ask for a
                        // second SMS while one is pending.
                        isEnabled = false
                        setTextColor(this@CompanyActivity.resources.getColor(R.color.gray_aa))
                    }
                    mCodeEdt?.requestFocus()
                    mPresenter.getCode("SmsVerifyCode",mPhoneEdt?.text.toString(), Utility.getIpAddress())
                } else {
                    ToastUtils.showShort("请输入正确的手机号")
                }
            }
        })

        mOkBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!RegexUtils.isMobileSimple(mPhoneEdt?.text)) {
                    ToastUtils.showShort("请输入正确的手机号")
                    return
                }
                // Codes shorter than 4 characters are rejected here. Longer input is passed on to
                // the server check.
                if (mCodeEdt?.text?.length!! <4 ) {
                    ToastUtils.showShort("请输入4位验证码")
                    return
                }
                Utility.hideKeyboard(activity,mCodeEdt)
                Utility.hideKeyboard(activity,mPhoneEdt)
                // Disabling the button and starting its animation blocks a second submit until
                // checksmscode answers.
                mOkBtn?.isEnabled=false
                mOkBtn?.startAnim()
                val mobileNum=mPhoneEdt?.text.toString()
                mPresenter.checksmscode("CheckSmsCode",mobileNum,mCodeEdt?.text.toString())
            }
        })
    }
}
