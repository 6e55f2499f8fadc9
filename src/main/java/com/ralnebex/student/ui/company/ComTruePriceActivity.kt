/*
 * Shows a training company's real tuition data: a summary of final prices per course and a paged
 * list of individual deal records, both requested through the injected presenter and returned
 * through the ComTruePriceContract.View callbacks. Startup reads the company key and optional
 * menus from the intent. A user who is already logged in goes straight to the presenter's
 * viewing-rights check; anyone else gets a phone and SMS login dialog, and every login path ends
 * in loginSuccess, which repeats that check. Refused rights set the shared isVague flag, which is
 * pushed into both list adapters. The course filter popup groups the courses built by changeData
 * and turns the selected ids into courseSelectIDs, which getList2 sends with the current page.
 */
package com.ralnebex.student.ui.company

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.ComSortCourseAdapter
import com.ralnebex.student.adapter.ComSortCourseGroupAdapter
import com.ralnebex.student.bean.ComCourseDataCompare
import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.evenbus.LoginMessage
import com.ralnebex.student.listener.OnDialogClickListener
import com.ralnebex.student.listener.OnItemOldClickListener
import com.ralnebex.student.listener.OneKeyLoginListener
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComFinalPriceBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.ComTruePrice
import com.ralnebex.student.mvp.ComTruePriceContract
import com.ralnebex.student.mvp.ComTruePriceListBean
import com.ralnebex.student.mvp.ComTruePricePresenter
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.utils.Constants
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mLoginStatus
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.SharePop

import kotlinx.android.synthetic.main.company_activity_trueprice.*

import org.greenrobot.eventbus.EventBus

/**
 * Implements the presenter's view contract and the permission callback, so the CALL_PHONE request
 * in toCheckCallPermission reports back through onGranted and onDenied.
 */
class ComTruePriceActivity : BaseInjectActivity<ComTruePricePresenter>(), ComTruePriceContract.View, PermissionUtils.SimpleCallback {

    /**
     * Fills mPresenter from the activity component; initPresenter depends on this having run.
     */
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        // Attaches this activity as the view, so presenter results arrive in the Success and Fail
        // callbacks below.
        mPresenter.attachView(this)
    }

    /**
     * Company key used in requests and the share link. checkViewFinalPrice, getViewFinalPrice and
     * the course list request are skipped while it is null; the deal list request passes it on as
     * it is.
     */
    private var comename: String? = null
    private var tv_price_sort: TextView? = null
    private var subject_list = ArrayList<ComTabBean>()
    var subject_menu_list = ArrayList<ComTabBean>()
    private val m113px = ConvertUtils.dp2px(300f)
    /**
     * Tags stored on tv_show_course record its colour state, so the popup handlers recolour it
     * only when the state actually changes.
     */
    private val TAB_BLACK = "black"
    private val TAB_ORANGE = "orange"
    private var courseGroupID = -1
    /**
     * These are read lazily from the intent on first access; sb is passed on to the subject menu
     * popup.
     */
    val call400: String? by lazy { intent.getStringExtra("call400") }
    val callcode: String? by lazy { intent.getStringExtra("callcode") }
    val sb: String? by lazy { intent.getStringExtra("sb") }

    var phoneEdt: EditText? = null
    var dia1: Dialog? = null
    var getcodeTv: TextView? = null
    var dia: Dialog? = null
    var tv_fee_onekey: TextView? = null
    /**
     * When present, supplies comename, the title and the comId that enables company comparison.
     */
    var videoCompanyInfo: VideoCompanyInfo? = null
    private var mAdapter1: ComFinalPriceAdapter1? = null
    private var mAdapter2: ComTruePriceAdapter1? = null
    /**
     * Set once viewing rights are refused. Every ComFinalPriceAdapter1 created later gets it
     * through setVague, so a rebuilt adapter stays blurred.
     */
    private var isVague = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras are cast without a type check, so an extra of another type throws a
        // ClassCastException here.
        val ss = intent.getSerializableExtra("subject_list")
        if (ss != null) {
            subject_list = ss as ArrayList<ComTabBean>
        }
        // Company info takes priority: comename and the title come from it; otherwise comename
        // comes from the plain extra and a fixed title is used.
        val ss2 = intent.getSerializableExtra("videoCompanyInfo")
        if (ss2 != null) {
            videoCompanyInfo = ss2 as VideoCompanyInfo
            comename = videoCompanyInfo?.comename
            text_subject_title.text = videoCompanyInfo?.companyName
        } else {
            comename = intent.getStringExtra("comename")
            text_subject_title.text = "真实学费"
        }
        // Without a subject menu the menu button is hidden, so its click listener cannot fire.
        if (intent.getSerializableExtra("subject_menu_list") == null) {
            btn_subject_menu.visibility = View.GONE
        } else {
            subject_menu_list = intent.getSerializableExtra("subject_menu_list") as ArrayList<ComTabBean>
        }
        // Registers with the default EventBus before any login flow can start.
        EventBus.getDefault().register(this)
        // A logged-in user counts as certified for today: their phone and today's day value go
        // into mLoginStatus, which the rights check below reads.
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getUser().userid)) {
            Log.e("真实学费登录状态", "真实学费登录状态")
            mLoginStatus.truePricePhone = ToolsUtil.getInstance().getUser().mobilephone
            mLoginStatus.isTruePriceCertification = true
            val today = Utility.getDay()
            mLoginStatus.truePriceCertiDay = today
        } else {
            Log.e("真实学费--未登录状态", "真实学费--未登录状态")
            mLoginStatus.isTruePriceCertification = false
        }
        Log.e("真实学费--", "真实学费--" + mLoginStatus.isTruePriceCertification)
        Constants.SCREEN_WIDTH = resources.displayMetrics.widthPixels - Utility.dp2Pix(this, 100f)
        // Certified users go straight to the rights check. Everyone else must log in through the
        // dialog first, and loginSuccess then repeats the check.
        if (mLoginStatus.isTruePriceCertification) {
            if (comename != null) {
                mPresenter.checkViewFinalPrice(
                    "CheckViewFinalPrice",
                    mLoginStatus.truePricePhone,
                    Utility.getIpAddress(),
                    comename!!
                )
            }
        } else {
            showLoginDialog()
        }
        // The deal adapter wraps mList2 itself, so a later clear or addAll followed by
        // notifyDataSetChanged refreshes it in place.
        mAdapter2 = ComTruePriceAdapter1(mList2)
        rv_2.adapter = mAdapter2

        // Starts in the black state that the popup's tag checks expect.
        tv_show_course.tag = TAB_BLACK

        initListener()
        // The price summary and the first page of deals are requested whatever the login state;
        // blurring is applied later if the rights check fails.
        if (comename != null) {
            mPresenter.getViewFinalPrice("ViewFinalPrice", comename!!)
        }
        getList2()
        // Cuts the short class name down to its last segment, so
        // ".ui.company.ComTruePriceActivity" becomes "ComTruePriceActivity" for the access record.
        var title: String = componentName.shortClassName
        title = title.substring(title.lastIndexOf(".") + 1)
        setUserAccess1("${title}?comename=${comename}")

        updatePkCount()
    }

    private fun initListener() {
        // The share text uses mTotalNum, which stays "0" until the first deal page arrives.
        ftv_share?.setOnClickListener {
            val comBean = BaseApplication.instance.companyBean
            val shortName = componentName.shortClassName
            val pop = SharePop(
                this,
                comBean?.safePicurl ?: "",
                "真实成交学费数据",
                "${comBean?.name}积累报名产生学员真实学费共${mTotalNum}次",
                "https://m.edu-portal.example/${mPreference.cityename}/edu/${comename}/dealfee.html",
                "packageA/fee/index?city=${mPreference.cityename}&agency=$comename",
                "#${shortName.substring(shortName.lastIndexOf(".") + 1)}-Share?comename=${comename}"
            )
            pop.showAsDropDown(it)
        }
        // Replaces the shortened summary adapter with one over the full mList1, keeps the current
        // blur setting, then hides the button because there is nothing more to expand.
        tv_expand?.setOnClickListener {
            mAdapter1 = ComFinalPriceAdapter1(mList1, maxAvgPrice, false)
            mAdapter1?.setVague(isVague)
            rv_1?.adapter = mAdapter1
            tv_expand?.visibility = View.GONE
        }
        tv_tel.setOnClickListener {
            toCheckCallPermission()
        }

        // Collapses the header first so the popup anchored under linear_sort has room, then opens
        // the course filter.
        tv_show_course?.setOnClickListener {
            changeScrollLocation(linear_sort)
            showMenuPopup()
        }
        tv_price_sort?.setOnClickListener { }
        // Each page change re-requests the whole page. The previous button does nothing on page 1.
        // The next button has no upper bound here; the bar holding it is hidden when the result
        // has only one page.
        tv_pre_page?.setOnClickListener {
            if (page > 1) {
                page--
                getList2()
            }
        }
        tv_next_page?.setOnClickListener {
            page++
            getList2()
        }
        btn_subject_menu.setOnClickListener {
            showMenuPopup(btn_subject_menu, videoCompanyInfo, subject_menu_list, subject_list, sb)
        }

        // Comparison needs a positive comId from videoCompanyInfo; otherwise a toast is shown
        // instead.
        tv_company_pk?.setOnClickListener {
            if (videoCompanyInfo == null || videoCompanyInfo!!.comId <= 0) {
                showToast("暂时无法进行对比", Gravity.BOTTOM)
            } else {
                onCompanyPk(null, "${videoCompanyInfo?.comId}")
            }
        }
    }

    /**
     * Stops any nested scroll in progress on the content. It then feeds the app bar behaviour a
     * synthetic touch pre-scroll of the header's measured height, which collapses the app bar by
     * up to that many pixels, as an upward drag would.
     */
    private fun changeScrollLocation(target: View) {
        nsrc_price.stopNestedScroll()
        val height = linear_price_header.measuredHeight
        val behavior = (appbarlayout_price.layoutParams as CoordinatorLayout.LayoutParams).behavior
        behavior?.onNestedPreScroll(
            cordiLayout_price,
            appbarlayout_price,
            target,
            0,
            height,
            intArrayOf(0, 0),
            ViewCompat.TYPE_TOUCH
        )
    }

    private var sortCoursePop: PopupWindow? = null
    private var mPopupView: View? = null

    /**
     * Builds a fresh popup and both adapters on every call. Selections survive between openings
     * only because they live in the isSelect flags of the ComCourseListBean objects held by
     * mGroupList.
     */
    private fun showMenuPopup() {
        mPopupView = LayoutInflater.from(this).inflate(R.layout.pop_choice_course, null)
        sortCoursePop = PopupWindow(
            mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
            Utility.dp2Pix(context, 406f)
        )
        val rv_all_course = mPopupView?.findViewById<RecyclerView>(R.id.rv_all_course)
        val rv_child_course = mPopupView?.findViewById<RecyclerView>(R.id.rv_child_course)
        val tv_clear_choice = mPopupView?.findViewById<TextView>(R.id.tv_clear_choice)
        val tv_price_course_ok = mPopupView?.findViewById<TextView>(R.id.tv_price_course_ok)

        mGroupAdapter = ComSortCourseGroupAdapter(
            this,
            mGroupList,
            object : OnItemOldClickListener<Any> {
                // Marks exactly one group as selected and copies its courses into mChildList, the
                // list the child adapter is bound to.
                override fun onItemClick(`object`: Any, position: Int) {
                    for (i in mGroupList.indices) {
                        mGroupList[i].isTabSelected = i == position
                    }
                    mGroupAdapter?.notifyDataSetChanged()
                    mGroupList[position].isTabSelected = true
                    mChildList.clear()
                    mChildList.addAll(mGroupList[position].tabCourseList!!)
                    mChildRvAdapter?.notifyDataSetChanged()
                }

                override fun onItemChecked(`object`: Any, position: Int, isChecked: Boolean) {

                }

                override fun onPkClick(`object`: Any, type: Int) {

                }
            })
        rv_all_course?.adapter = mGroupAdapter
        mChildList.clear()
        // Requires mGroupList to hold at least one group. Group 0 is the all-courses tab whenever
        // changeData collected any courses, and tv_show_course is hidden when changeData produced
        // no groups.
        mChildList.addAll(mGroupList[0].tabCourseList!!)
        mChildRvAdapter = ComSortCourseAdapter(
            this, mChildList,
            object : OnItemOldClickListener<Any> {
                override fun onItemClick(`object`: Any, position: Int) {

                }

                // Toggles the tapped course, then rescans the whole child list. The tab colour
                // therefore reflects only whether some course in the group now shown is selected.
                override fun onItemChecked(`object`: Any, position: Int, isChecked: Boolean) {
                    mChildList[position].isSelect = !mChildList[position].isSelect
                    var isSelect = false
                    for (i in mChildList.indices) {
                        if (mChildList[i].isSelect) {
                            isSelect = true
                        }
                    }
                    mChildRvAdapter?.notifyDataSetChanged()
                    // the tab turns orange while any course is selected
                    if (isSelect && findViewById<TextView>(R.id.tv_show_course).tag == TAB_BLACK) {
                        findViewById<TextView>(R.id.tv_show_course)
                            .setTextColor(getColor(R.color.yellow_fe8a))
                        findViewById<TextView>(R.id.tv_show_course).tag = TAB_ORANGE
                    } else if (!isSelect && findViewById<TextView>(R.id.tv_show_course).tag == TAB_ORANGE) {
                        findViewById<TextView>(R.id.tv_show_course)
                            .setTextColor(getColor(R.color.black_26))
                        findViewById<TextView>(R.id.tv_show_course).tag = TAB_BLACK
                    }
                }

                override fun onPkClick(`object`: Any, position: Int) {

                }
            }, true)
        rv_child_course?.adapter = mChildRvAdapter

        // Focusable plus outside-touchable lets a tap outside the popup or the back key dismiss
        // it, which runs the dismiss listener below.
        sortCoursePop!!.isTouchable = true
        sortCoursePop!!.isOutsideTouchable = true
        sortCoursePop!!.isFocusable = true
        sortCoursePop!!.isClippingEnabled = true
        sortCoursePop!!.showAsDropDown(linear_sort, 0, 0, Gravity.BOTTOM)
        // On dismiss, the collapsing toolbar's own scroll offset is reset to the origin.
        sortCoursePop!!.setOnDismissListener(PopupWindow.OnDismissListener {
            Log.e("取消dialog", "取消dialog")
            sortCoursePop!!.dismiss()


            val height = linear_price_header.measuredHeight
            findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout_price).scrollTo(0, 0)
        })
        // Clears the selection only in the group now shown. courseSelectIDs keeps its last value
        // until OK is pressed with something selected.
        tv_clear_choice?.setOnClickListener {
            for (i in mChildList.indices) {
                if (mChildList[i].isSelect) {
                    mChildList[i].isSelect = false
                }
            }
            mChildRvAdapter?.notifyDataSetChanged()
            if (findViewById<TextView>(R.id.tv_show_course).tag == TAB_ORANGE) {
                findViewById<TextView>(R.id.tv_show_course).setTextColor(
                    getColor(
                        R.color.black_26
                    )
                )
                findViewById<TextView>(R.id.tv_show_course).tag = TAB_BLACK
            }
        }
        // Joins the selected course ids with "|", so ids 12 and 40 give "12|40". With nothing
        // selected the previous filter stays and no request is made; the popup closes in both
        // cases.
        tv_price_course_ok?.setOnClickListener {
            val sb = StringBuilder()
            for (i in mChildList.indices) {
                if (mChildList[i].isSelect) {
                    if (sb.isNotEmpty()) {
                        sb.append("|")
                    }
                    sb.append(mChildList[i].id)
                }
            }
            if (sb.isNotEmpty()) {
                courseSelectIDs = sb.toString()
                getList2()
            }
            sortCoursePop!!.dismiss()
        }
    }

    /**
     * mGroupList holds the popup's tabs. mAllList collects up to five courses from each group for
     * the leading all-courses tab.
     */
    private var mGroupList = ArrayList<ComCourseDataCompare>()
    private var mAllList = ArrayList<ComCourseListBean>()
    private var mChildList = ArrayList<ComCourseListBean>()
    private var mGroupAdapter: ComSortCourseGroupAdapter? = null
    private var mChildRvAdapter: ComSortCourseAdapter? = null
    /**
     * Groups courseList by progroupname in first-seen order using a LinkedHashMap. Each course is
     * stamped with its group's size, then an all-courses tab made of up to five courses per group
     * is put first. For example, groups A with 7 courses and B with 3 give the tabs [all courses
     * (5+3=8), A, B], and each course in A gets progroupcount 7.
     */
    private fun changeData() {
        mGroupList.clear()

        val map = LinkedHashMap<String, ArrayList<ComCourseListBean>>()
        for (p in courseList) {
            var tempList = map[p.progroupname]
            if (tempList == null) {
                tempList = ArrayList<ComCourseListBean>()
                tempList.add(p)
                map[p.progroupname] = tempList
            } else {
                tempList.add(p)
            }
        }
        for (key in map.keys) {
            mGroupList.add(ComCourseDataCompare(key, map[key], false))
        }
        for (j in mGroupList.indices) {
            if (mGroupList[j].tabCourseList?.size ?: 0 > 0) {
                for (p in mGroupList[j].tabCourseList!!) {
                    p.progroupcount = mGroupList[j].tabCourseList?.size ?: 0
                }
                if (mGroupList[j].tabCourseList?.size ?: 0 > 5) {
                    mAllList.addAll(mGroupList[j].tabCourseList!!.subList(0, 5))
                } else {
                    mAllList.addAll(mGroupList[j].tabCourseList!!)
                }
            }
        }
        if (mAllList.isNotEmpty()) {
            // The leading tab is created already selected, matching the popup opening on index 0.
            mGroupList.add(0, ComCourseDataCompare("全部课程", mAllList, true))
        }
        // groups without a name are moved to the end
        for (j in mGroupList.indices) {
            if ("" == mGroupList[j].tabName) {
                val bean = mGroupList[j]
                mGroupList.removeAt(j)
                mGroupList.add(mGroupList.size, bean)
            }
        }
        Log.e("当前course--Size", mGroupList.size.toString() + "")
    }

    private var courseSelectIDs: String? = null
    /**
     * When change is true, the field shows the account's stored phone and the button offers
     * switching account. When false, the field is cleared and enabled and the button offers
     * one-key login. In both cases the tag receives the drawable id that the button's click
     * handler reads back.
     */
    fun showPhoneState(change: Boolean) {
        if (change) {
            phoneEdt?.setText(ToolsUtil.getInstance().getUser().mobilephone)
            tv_fee_onekey?.text = "切换账户"
            tv_fee_onekey?.setTextColor(resources.getColor(R.color.gray_ab, null))
            tv_fee_onekey?.setTag(R.drawable.icon_phone_edit)
        } else {
            phoneEdt?.setText("")
            phoneEdt?.isEnabled = true
            val drawable = context.resources.getDrawable(R.drawable.rectangle_gray_line)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_fee_onekey?.setCompoundDrawables(drawable, null, null, null)
            tv_fee_onekey?.text = "一键获取"
            tv_fee_onekey?.setTextColor(resources.getColor(R.color.blue_1a, null))
            tv_fee_onekey?.setTag(R.drawable.rectangle_gray_line)
        }
    }

    /**
     * Builds the SMS login dialog and keeps its views in fields, because the countdown runnable,
     * showPhoneState and the login callbacks use them after this method returns. Touching outside
     * does not close it; the close button and the back key both finish the activity.
     */
    fun showLoginDialog() {
        dia = Dialog(this, R.style.dialog)
        dia!!.setContentView(R.layout.dialog_login)
        dia!!.setCanceledOnTouchOutside(false)
        dia!!.show()
        phoneEdt = dia!!.findViewById(R.id.phone)
        val codeEdt = dia!!.findViewById<EditText?>(R.id.code)
        getcodeTv = dia!!.findViewById(R.id.txt_getcode)
        val okTv = dia!!.findViewById<TextView>(R.id.txt_ok)
        val tv_close = dia!!.findViewById<TextView>(R.id.close)
        tv_fee_onekey = dia!!.findViewById(R.id.tv_fee_onekey)
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getUser().userid)) {
            showPhoneState(true)
        } else {
            showPhoneState(false)
        }

        // The button is disabled before the request is sent; getCodeSuccess starts the countdown
        // and getCodeFail enables the button again.
        getcodeTv?.setOnClickListener { v ->
            if (RegexUtils.isMobileExact("${phoneEdt?.text}")) {
                val temp = v as TextView
                temp.isEnabled = false
                temp.setTextColor(resources.getColor(R.color.gray_aa))
                codeEdt?.requestFocus()
                mPresenter.getCode("SmsVerifyCode", "${phoneEdt?.text}", Utility.getIpAddress())
            } else {
                ToastUtils.showShort("请输入正确格式手机号")
            }
        }
        okTv?.setOnClickListener {
            mPresenter.checksmscode("CheckSmsCode", "${phoneEdt?.text}", "${codeEdt?.text}")
        }
        tv_close?.setOnClickListener {
            dia?.dismiss()
            finish()
        }
        // Stops the countdown when the dialog goes away, so the runnable stops writing to the
        // dialog's views.
        dia!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                timeHandler.removeCallbacks(runnable)
            }
        })
        // the tag holds the drawable id that tells which state the button is in
        tv_fee_onekey?.setOnClickListener {
            // The tag is turned into text and parsed. showPhoneState sets it before this listener
            // is attached, so the parse always has a drawable id to work on.
            if ("${tv_fee_onekey?.tag}".toInt() == R.drawable.rectangle_gray_line) {
                OneKeyLogin(this, object : OneKeyLoginListener {
                    override fun oneKeyLogin(phone: String) {
                        loginSuccess()
                    }
                }).customActLogin(activityComponent)
            } else {
                confirmDialog("是否切换账号", "确定", true, object : OnDialogClickListener {
                    override fun onDialogClick() {
                        showPhoneState(false)
                        ToolsUtil.getInstance().logoutTempSuccess(this@ComTruePriceActivity)
                    }
                })
            }
        }

        dia!!.setOnKeyListener { dialog, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }


    /**
     * Counts down once per second while getcodeTv shows the seconds left; the first tick shows 59.
     * At zero it restores the button and sets count back to 60 for the next request.
     */
    var count = 60
    val timeHandler = Handler()
    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            if (count == 0) {
                timeHandler.removeCallbacks(this)
                getcodeTv?.text = "获取验证码"
                getcodeTv?.isEnabled = true
                getcodeTv?.setTextColor(resources.getColor(R.color.blue_1a))
                count = 60
            } else {
                count--
                getcodeTv?.text = count.toString() + "秒重新发送"
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * A login finished elsewhere (message code 1) is handled the same way as a successful SMS
     * check.
     */
    override fun onReceiveMsg(message: LoginMessage) {
        if (message.code == 1) {
            loginSuccess()
        }
    }


    /**
     * Shown when viewing rights are refused. The only ways out are placing a call or leaving,
     * because cancel and back both finish the activity.
     */
    fun showExceedDialog() {
        dia1 = Dialog(this, R.style.dialog)
        dia1?.setContentView(R.layout.dialog_exceed)
        dia1?.setCanceledOnTouchOutside(false)
        dia1?.show()
        val tv_call = dia1?.findViewById<TextView>(R.id.txt_call)
        val tv_cancel = dia1?.findViewById<TextView>(R.id.txt_cancel)
        tv_call?.setOnClickListener {
            toCheckCallPermission()
        }
        tv_cancel?.setOnClickListener {
            dia1?.dismiss()
            finish()
        }
        dia1?.setOnKeyListener { dialog, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    private val PERMISSIONS_CALL = arrayOf(Manifest.permission.CALL_PHONE)
    /**
     * Below Android M the permission is granted at install time, so the call goes ahead. On newer
     * versions a missing grant is requested first, and onGranted makes the call.
     */
    private fun toCheckCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(*PERMISSIONS_CALL)) {
                call()
            } else {
                PermissionUtils.permission(*PERMISSIONS_CALL).callback(this).request()
            }
        } else {
            call()
        }
    }

    override fun onGranted() {//权限允许 拨打电话
        call()
    }

    override fun onDenied() {}

    /**
     * page is 1-based and is sent with pagesize on every deal request.
     */
    var pagesize = 15
    var page = 1
    private var enableLoadMore = true
    private var mList1 = ArrayList<ComFinalPriceBean>()
    private var mList2 = ArrayList<ComTruePriceListBean>()


    /**
     * Requests one page of deals filtered by courseSelectIDs, then also refreshes the course list.
     * Either list's callback dismisses the progress dialog.
     */
    private fun getList2() {
        showProgressDialog2("正在加载", false)
        mPresenter.getComTruePriceList(
            "TrueFinalPrice",
            null,
            comename,
            null,
            null,
            null,
            null,
            courseSelectIDs,
            -1,
            pagesize,
            page
        )
        getComCourseList(false)
    }

    private fun getComCourseList(showDialog: Boolean) {
        if (showDialog) {
            showProgressDialog2("正在加载数据", false)
        }
        if (comename != null) {
            mPresenter.getComCourseIsDealList(
                "ComCourseList",
                comename!!,
                null,
                null,
                0,
                null,
                null,
                null
            )
        }
    }

    private var mTotalNum: String = "0"
    var maxAvgPrice = 0

    /**
     * Appends the data to mList1 and tracks the highest avgprice, converted to Int, for the
     * adapter; averages 3200 and 4800 give maxAvgPrice 4800. With more than five entries a
     * shortened adapter is shown and tv_expand offers the full list.
     */
    override fun getViewFinalPriceSuccess(data: List<ComFinalPriceBean>) {
        mList1.addAll(data)
        for (j in mList1.indices) {
            if (mList1[j].avgprice > maxAvgPrice) {
                maxAvgPrice = mList1[j].avgprice.toInt()
            }
        }
        if (mList1.size > 5) {
            mAdapter1 = ComFinalPriceAdapter1(
                mList1.subList(0, 4),
                maxAvgPrice,
                true
            )
            tv_expand?.visibility = View.VISIBLE
        } else {
            mAdapter1 = ComFinalPriceAdapter1(mList1, maxAvgPrice, false)
            rv_1?.adapter = mAdapter1
            tv_expand?.visibility = View.GONE
        }
        mAdapter1?.setVague(isVague)
        rv_1?.adapter = mAdapter1
    }

    /**
     * A bare array response clears the list only on page 1 and hides the page bar. Any other
     * payload becomes a ComTruePrice: rec becomes the count used in the share text, and maxpage
     * the page count. For example, page 2 with maxpage 4 shows "2/4" and keeps the bar visible.
     */
    override fun getComTruePriceListSuccess(data: Any) {
        dismissProgressDialog2()
        when (data) {
            is ArrayList<*> -> {
                if (page == 1) {
                    mList2.clear()
                }
                mAdapter2?.loadMoreEnd()
                mAdapter2?.notifyDataSetChanged()
                view_next_page.visibility = View.GONE
                liear_page.visibility = View.GONE
            }
            else -> {
                // Serialising the payload to JSON and parsing it again turns whatever object the
                // presenter delivered into the typed ComTruePrice.
                val rr = JsonParser().parse(Gson().toJson(data)).asJsonObject
                val result = Gson().fromJson<ComTruePrice>(rr, ComTruePrice::class.java)
                mTotalNum = result.rec
                val pages = result.maxpage.toInt()
                if (pages > 1) {
                    view_next_page.visibility = View.VISIBLE
                    liear_page.visibility = View.VISIBLE
                } else {
                    view_next_page.visibility = View.GONE
                    liear_page.visibility = View.GONE
                }
                tv_cur_page.text = "$page" + "/" + "$pages"

                // Each page replaces the list instead of appending to it, which matches the
                // previous and next paging.
                mList2.clear()
                if (result.data != null) {
                    mList2.addAll(result.data)
                    mAdapter2?.loadMoreComplete()
                } else {
                    mAdapter2?.loadMoreEnd()
                }
                mAdapter2?.notifyDataSetChanged()
            }
        }
    }

    private var courseList = ArrayList<ComCourseListBean>()
    /**
     * Keeps courseList up to date but builds the popup groups only once: after the first non-empty
     * result, mGroupList is non-empty and later results return before changeData runs. Null or
     * empty data changes nothing.
     */
    override fun getComCourseListSuccess(data: List<ComCourseListBean>?) {
        dismissProgressDialog2()
        if (data != null && data.isNotEmpty()) {
            courseList.clear()
            courseList.addAll(data)
            if (mGroupList.isNotEmpty()) {
                return
            }
            changeData()
            if (mGroupList.isEmpty()) {
                findViewById<TextView>(R.id.tv_show_course).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_show_course).visibility = View.VISIBLE
            }
        }
    }

    override fun getComCourseListFail() {
        dismissProgressDialog2()
    }

    override fun getComTruePriceListFail() {
        dismissProgressDialog2()
    }

    override fun getCodeSuccess() {
        timeHandler.post(runnable);
    }

    /**
     * Enables the code button again in a different colour so the user can retry.
     */
    override fun getCodeFail() {
        getcodeTv?.isEnabled = true
        getcodeTv?.setTextColor(resources.getColor(R.color.yellow_ff6))
    }

    override fun checksmscodeSuccess() {
        loginSuccess()
    }

    /**
     * Records certification for today, using the account's stored phone and falling back to the
     * typed number. It then closes the dialog, saves this company to the viewing history,
     * refreshes both lists and repeats the rights check with that phone.
     */
    fun loginSuccess() {
        mLoginStatus.isTruePriceCertification = true


        val today = Utility.getDay()
        mLoginStatus.truePriceCertiDay = today

        val user = ToolsUtil.getInstance().getUser();
        if (user.mobilephone != null && user.mobilephone != "") {
            mLoginStatus.truePricePhone = user.mobilephone
        } else {
            mLoginStatus.truePricePhone = phoneEdt?.text.toString()
        }

        dia?.dismiss()
        Utility.saveTruePriceHistory(this, comename)
        mAdapter1?.notifyDataSetChanged()
        mAdapter2?.notifyDataSetChanged()
        if (comename != null) {
            mPresenter.checkViewFinalPrice(
                "CheckViewFinalPrice",
                mLoginStatus.truePricePhone,
                Utility.getIpAddress(),
                comename!!
            )
        }
    }

    override fun checksmscodeFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * A false result from saveTruePriceHistory means the daily viewing limit applies; the toast
     * names ten companies a day, and the activity then closes.
     */
    override fun checkViewFinalPriceSuccess() {
        val b = Utility.saveTruePriceHistory(this, comename)
        if (!b) {
            ToastUtils.showLong("每天最多查看10家机构")
            finish()
        }
    }

    /**
     * Refusal blurs both lists, records isVague for adapters built later and shows the exceed
     * dialog.
     */
    override fun checkViewFinalPriceFail(msg: String) {
        isVague = true
        mAdapter1?.setVague(true)
        mAdapter2?.setVague(true)
        showExceedDialog()
    }

    /**
     * Back always finishes the activity directly instead of going through the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayout(): Int {
        return R.layout.company_activity_trueprice
    }

}
