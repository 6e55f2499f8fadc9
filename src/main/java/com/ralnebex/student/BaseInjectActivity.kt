/*
 * Base activity that gets its presenter from Dagger and adds shared bottom sheets and popups to
 * every subclass: a lowest-price request sheet with SMS code checking, a trial-appointment sheet
 * with course and campus wheel pickers, a subject menu, one-time collect hints and account
 * switching. Each server call builds a component through activityComponent, signs the method name
 * with getSign, runs on the io scheduler and delivers its result on the main thread. Results land
 * in member fields (choiceCourseList, curCourseBean, mSelectCoursename and others), which the
 * confirm buttons read later. Sheet views are looked up again each time a sheet opens, so
 * callbacks act on the most recent sheet. initInject and initPresenter must run before
 * super.onCreate, and onDestroy detaches the presenter.
 */
package com.ralnebex.student

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.adapter.ComSubjectMenuAdapter
import com.ralnebex.student.adapter.CourseWeelSchoolAdapter
import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.db.VisitComDBHelper
import com.ralnebex.student.di.component.ActivityComponent
import com.ralnebex.student.di.component.DaggerActivityComponent
import com.ralnebex.student.di.module.ActivityModule
import com.ralnebex.student.evenbus.LoginMessage
import com.ralnebex.student.listener.OnDialogClickListener
import com.ralnebex.student.listener.OnItemOldClickListener
import com.ralnebex.student.mvp.BaseContract
import com.ralnebex.student.mvp.BaseResponseBean
import com.ralnebex.student.mvp.ComAcListBean
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.VerifyJiGugangParm
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.mvp.param
import com.ralnebex.student.mvp.userParam
import com.ralnebex.student.retrofit.exception.ApiException
import com.ralnebex.student.ui.ComSubjectDetailActivity
import com.ralnebex.student.ui.company.ComAcAdapter
import com.ralnebex.student.ui.company.ComTruePriceActivity
import com.ralnebex.student.ui.company.CourseWeelAdapter1
import com.ralnebex.student.utils.DownloadUtil
import com.ralnebex.student.utils.SpFileUtil
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mLoginStatus
import com.ralnebex.student.view.FontIconView
import com.wx.wheelview.widget.WheelView
import io.reactivex.FlowableSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.reactivestreams.Subscription
import retrofit2.HttpException

/**
 * Subclasses supply the presenter type T. initInject must leave mPresenter assigned before the
 * activity is destroyed, because onDestroy reads this lateinit property, and reading it unassigned
 * throws UninitializedPropertyAccessException.
 */
abstract class BaseInjectActivity<T : BaseContract.BasePresenter<*>> : BaseActivity(), BaseContract.BaseView {

    /**
     * This is always the simple name of BaseInjectActivity itself, not of the running subclass,
     * because the class literal is fixed here.
     */
    private val TAG = BaseInjectActivity::class.java.simpleName

    /**
     * Field injection target. Dagger assigns it during initInject, and any read before that
     * throws.
     */
    @Inject
    lateinit var mPresenter: T

    /**
     * Both hooks are called from onCreate before super.onCreate, in this order: injection first,
     * then presenter setup.
     */
    protected abstract fun initInject()
    protected abstract fun initPresenter()

    /**
     * Every read creates a new ActivityModule bound to this activity, so the module carries no
     * state between reads.
     */
    protected val activityModule: ActivityModule
        get() = ActivityModule(this)

    /**
     * Every read builds a new component from the application's appComponent and a fresh module.
     * Each network helper below reads it once per request to get its retrofit helper.
     */
    val activityComponent: ActivityComponent
        get() = DaggerActivityComponent.builder().appComponent(BaseApplication.getInstance().appComponent).activityModule(activityModule).build()


    /**
     * Holds the appointment sheet. appointCourse replaces it each time, and getAppointCourse's
     * success path dereferences it with !!.
     */
    var appointPop: PopupWindow? = null
    private var mPopupView: View? = null
    /**
     * Root view of the latest appointment sheet. The course, campus and phone views are looked up
     * inside it.
     */
    private var mAppointPopupView: View? = null
    /**
     * These rows show the chosen course and campus. The picker OK buttons write class_name or
     * pointname into them, and the confirm button sends their text as the product and campus
     * names.
     */
    var tv_pop_choice_school:TextView?=null
    var tv_pop_choice_cource:TextView?=null
    /**
     * The picker popups and their inflated views are replaced on every choicePopCourse or
     * choicePopSchool call, so only the latest picker is referenced.
     */
    private var choiceSchoolPop: PopupWindow? = null
    private var choiceCourcePop: PopupWindow? = null
    private var lowpricePop: PopupWindow? = null
    private var menuPop: PopupWindow? = null
    private var choiceCourceView: View? = null
    private var choiceSchoolView: View? = null
    private var browserCore = ""

    /**
     * Injection and presenter setup run before BaseActivity's onCreate, so mPresenter is already
     * assigned by the time the base class's creation logic runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initInject()
        initPresenter()
        super.onCreate(savedInstanceState)
    }

    /**
     * Teardown order: the presenter loses its view first, then the activity leaves the
     * application's activity list and EventBus, and then the platform teardown runs.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        BaseApplication.getInstance().removeCurrentActivity(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The !! throws if the application has not set hasTruePirceList. When the flag is true, this
     * opens ComTruePriceActivity with the company's ename, call400 and callcode. Otherwise it
     * opens the lowest-price sheet at the bottom, anchored on the clicked view.
     */
    fun onPriceClick(view: View) {
        if (BaseApplication.getInstance().hasTruePirceList!!) {
            var intent = Intent(this, ComTruePriceActivity::class.java)
            intent!!.putExtra("comename", BaseApplication.getInstance().companyBean.ename)
            intent!!.putExtra("call400", BaseApplication.getInstance().companyBean.call400)
            intent!!.putExtra("callcode", BaseApplication.getInstance().companyBean.callcode)
            startActivity(intent)
        } else {

            showGetLowPrice(1,view)
        }

    }




    private var mSelectCourseLayout: LinearLayout? = null
    private var mCourseTv: TextView? = null
    private var mPhoneEdt: EditText? = null
    private var mCodeEdt: EditText? = null
    private var mGetCodeTv: TextView? = null
    private var mOkBtn: TextView? = null
    private var mEdtContentLayout: LinearLayout? = null
    private var mSuccessLayout: LinearLayout? = null
    private var mAcList: ArrayList<ComAcListBean> = ArrayList()
    private var mAcAdapter: ComAcAdapter? = null
    /**
     * Id of the course picked in the lowest-price sheet's wheel. getLowestPrice sends it as a
     * string, so its starting value 0 goes out as "0" if no pick was made.
     */
    private var mSelectCourseid: Int? = 0
    /**
     * An empty string means no course is chosen. showGetLowPrice resets it, and the OK button
     * refuses to submit while it is empty.
     */
    private var mSelectCoursename: String? = ""
    /**
     * Seconds left on the resend countdown. Both the countdown's end and getCode's failure path
     * put it back to 60.
     */
    private var count: Int = 60
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main looper
     * and the countdown can touch views directly.
     */
    private val timeHandler: Handler = Handler()
    //验证码重发倒计时
    internal var runnable1: Runnable = object : Runnable {
        // getCode posts this with no delay. At 60 the first run shows 59 and reposts after 1000
        // ms, and each later run counts one lower. The run that reaches 0 still shows 0; the next
        // run restores the label, re-enables the button and resets count, about 60 seconds after
        // the start.
        override fun run() {
            if (count == 0) {
                timeHandler!!.removeCallbacks(this)
                mGetCodeTv?.setText("获取验证码")
                mGetCodeTv?.setEnabled(true)
                mGetCodeTv?.setTextColor(resources.getColor(R.color.blue_1a))
                count = 60
            } else {
                count -= 1
                mGetCodeTv?.setText("" + count + "秒重新发送")
                timeHandler!!.postDelayed(this, 1000)
            }
        }
    }


    /**
     * Builds a new sheet on every call and points the shared fields (mPhoneEdt, mCodeEdt,
     * mGetCodeTv, tv_onekey_phone and others) at its views, so later callbacks and onReceiveMsg
     * act on this sheet. acId is not read here.
     */
    private fun showGetLowPrice(acId: Int,anchor: View) {

        mSelectCoursename = ""

        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.pop_getlowprice, null)

        var ftv_close = view?.findViewById<FontIconView>(R.id.ftv_close)
        mSelectCourseLayout = view?.findViewById(R.id.layout_selectcourse)
        mCourseTv = view?.findViewById(R.id.tv_course)
        mPhoneEdt = view?.findViewById(R.id.edt_phone)
        mCodeEdt = view?.findViewById(R.id.edt_code)
        mGetCodeTv = view?.findViewById(R.id.tv_getcode)
        tv_onekey_phone = view?.findViewById(R.id.tv_onekey_phone)
        linear_com_verify = view?.findViewById(R.id.linear_com_verify)
        mOkBtn = view?.findViewById(R.id.tv_ok)
        mEdtContentLayout = view?.findViewById(R.id.layout_edtcontent)
        mSuccessLayout = view?.findViewById(R.id.layout_success)

        // Logged-in users get the locked phone state. For logged-out users, the verification row
        // is shown, and the one-key button stays only if JVerificationInterface reports that
        // one-key verification is available on this device.
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().user.userid)) {
            showUserState(true)
        }else{
            linear_com_verify?.visibility=View.VISIBLE
            if(JVerificationInterface.checkVerifyEnable(this)){
                showUserState(false)
            } else{
                tv_onekey_phone?.visibility=View.GONE
            }

        }

        // Full width, sized to its content and shown from the bottom. The background is a
        // transparent ColorDrawable, and the sheet closes on an outside touch.
        lowpricePop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lowpricePop?.isTouchable = true
        lowpricePop?.isOutsideTouchable = true
        lowpricePop?.isFocusable = true
        lowpricePop?.setBackgroundDrawable(ColorDrawable(0))
        lowpricePop?.setAnimationStyle(R.style.BottomAnimation)
        lowpricePop?.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        // Removing runnable1 stops the countdown when the sheet closes, so the timer does not keep
        // posting to a hidden button. count is left as it was.
        lowpricePop?.setOnDismissListener(
                object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        lowpricePop?.dismiss()
                        timeHandler!!.removeCallbacks(runnable1)
                    }
                })
        ftv_close?.setOnClickListener { lowpricePop?.dismiss() }
        // Tapping the course row fetches the company's courses. The wheel opens only after they
        // arrive; see getComCourseList.
        mSelectCourseLayout?.setOnClickListener {
            getComCourseList(anchor)
        }
        // The button is disabled and greyed before the request, so repeated taps cannot start a
        // second countdown. runnable1 or getCode's error path turns it back on.
        mGetCodeTv?.setOnClickListener {
            if (RegexUtils.isMobileSimple(mPhoneEdt?.text)) {
                val tv = it as TextView
                tv.setEnabled(false)
                tv.setTextColor(resources.getColor(R.color.gray_aa))
                mCodeEdt?.requestFocus()
                getCode()
            } else {
                ToastUtils.showShort("请输入正确的手机号")
            }
        }
        tv_onekey_phone?.setOnClickListener(ShowGetLowPriceOneKeyClickListener(this))
        // Checks run in this order: phone format, then a code of at least 4 characters (only when
        // no user is logged in), then a chosen course. A logged-out user who types "123" gets the
        // 4-digit toast, while "1234" passes. Logged-in users go straight to getLowestPrice.
        // Others first pass checksmscode, which calls getLowestPrice on success.
        mOkBtn?.setOnClickListener { _: View? ->
            val phone = mPhoneEdt?.text
            if (!RegexUtils.isMobileSimple(phone)) {
                ToastUtils.showShort("请输入正确的手机号")
                return@setOnClickListener
            }
            val code = mCodeEdt?.text;
            if (TextUtils.isEmpty(ToolsUtil.getInstance().user.userid) && code?.length!! < 4) {
                ToastUtils.showShort("请输入4位验证码")
                return@setOnClickListener
            }
            Utility.hideKeyboard(activity, mCodeEdt)
            Utility.hideKeyboard(activity, mPhoneEdt)
            if ("" == mSelectCoursename) {
                ToastUtils.showShort("请选择课程")
                return@setOnClickListener
            }
            // This progress dialog stays up until getLowestPrice finishes, or until checksmscode
            // fails.
            showProgressDialog2("加载中...", true)
            if (!TextUtils.isEmpty(ToolsUtil.getInstance().user.userid)) {
                getLowestPrice()
            } else {
                checksmscode()
            }
        }
    }



    /**
     * The badge shows the number of rows reported by VisitComDBHelper and is hidden at 0. The
     * current layout must contain tv_company_pk_count; otherwise setting visibility on the missing
     * view throws.
     */
    fun updatePkCount() {
        val count = VisitComDBHelper(this).queryAddedDataCount()
        if (count > 0) {
            findViewById<TextView>(R.id.tv_company_pk_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_company_pk_count)?.text = "" + count
        } else {
            findViewById<TextView>(R.id.tv_company_pk_count).visibility = View.GONE

        }
    }

    /**
     * Shows the subject menu as a dropdown at offset (10, 10), aligned right. An item with id 0
     * finishes with RESULT_OK. Any other id opens ComSubjectDetailActivity when subject_list has
     * entries. Otherwise it finishes with result code 18 and a subject_id extra: id 3 with an
     * empty list returns 18 and subject_id 3.
     */
    fun showMenuPopup(view: View?, videoCompanyInfo: VideoCompanyInfo?, subject_menu_list: ArrayList<ComTabBean>, subject_list: ArrayList<ComTabBean>?, sb: String?) {
        var inflater = LayoutInflater.from(this)
        var popupView = inflater.inflate(R.layout.pop_subject, null)
        menuPop = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var rv_subject_menu = popupView.findViewById<RecyclerView>(R.id.rv_subject_menu)
        rv_subject_menu.adapter = ComSubjectMenuAdapter(this, subject_menu_list, object : OnItemOldClickListener<ComTabBean> {
            override fun onPkClick(t: ComTabBean?, pos: Int) {
            }

            override fun onItemChecked(t: ComTabBean?, pos: Int, checked: Boolean) {
            }

            override fun onItemClick(t: ComTabBean?, pos: Int) {
                if (t!!.id == 0) {

                    setResult(Activity.RESULT_OK)
                    finish()

                } else {
                    if (subject_list != null && subject_list!!.size > 0) {
                        startToSubjectDetail(t!!.id, videoCompanyInfo, subject_menu_list, subject_list, sb)
                    } else {
                        var intent = Intent()
                        intent.putExtra("subject_id", t.id)
                        setResult(18, intent)
                        finish()
                    }
                }
                // This runs after finish() or startActivityForResult, so the menu closes in every
                // branch.
                menuPop?.dismiss()

            }

        }, true)
        menuPop?.isTouchable = true
        menuPop?.isOutsideTouchable = true
        menuPop?.isFocusable = true
        menuPop?.isClippingEnabled = true
        menuPop?.showAsDropDown(view, 10, 10, Gravity.RIGHT)
        menuPop?.setOnDismissListener {
            menuPop?.dismiss()
        }
    }


    /**
     * The detail screen starts with request code 1110, and currentSchoolPos is always 0. The lists
     * go through the Serializable extra overload, so their ComTabBean elements must be
     * serializable at runtime.
     */
    private fun startToSubjectDetail(subject_type: Int, videoCompanyInfo: VideoCompanyInfo?, subject_menu_list: ArrayList<ComTabBean>?, subject_list: ArrayList<ComTabBean>?, sb: String?) {
        var intent = Intent(this, ComSubjectDetailActivity::class.java)
        intent!!.putExtra("videoCompanyInfo", videoCompanyInfo)
        intent!!.putExtra("subject_type", subject_type)
        intent!!.putExtra("currentSchoolPos", 0)
        intent!!.putExtra("subject_menu_list", subject_menu_list)
        intent!!.putExtra("subject_list", subject_list)
        intent!!.putExtra("sb", sb)
        startActivityForResult(intent, 1110)
    }


    /**
     * Shared with the one-key click listener. In the lowest-price sheet it acts as the "one-key
     * fetch" or "switch account" button, depending on login state.
     */
    var tv_onekey_phone: TextView? = null
    private var linear_com_verify: LinearLayout? = null

    /**
     * true gives the logged-in look: phone prefilled from the user and locked, verification row
     * hidden, label set to switch account. false clears and unlocks the phone field, adds the left
     * drawable, shows the one-key label and the verification row. The tag gets a different
     * drawable resource id in each state.
     */
    fun showUserState(change: Boolean) {
        if (change) {
            linear_com_verify?.visibility = View.GONE
            mPhoneEdt?.setText(ToolsUtil.getInstance().user.mobilephone)
            mPhoneEdt?.isEnabled = false
            tv_onekey_phone?.text = "切换账户"
            tv_onekey_phone?.setTextColor(resources.getColor(R.color.gray_ab, null))
            tv_onekey_phone?.tag = R.drawable.icon_phone_edit
        } else {
            mPhoneEdt?.setText(null)
            mPhoneEdt?.isEnabled = true
            val drawable = context.resources.getDrawable(R.drawable.rectangle_gray_line)
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_onekey_phone?.setCompoundDrawables(drawable, null, null, null)

            tv_onekey_phone?.text = "一键获取"
            tv_onekey_phone?.setTextColor(resources.getColor(R.color.blue_1a, null))
            tv_onekey_phone?.tag = R.drawable.rectangle_gray_line
            linear_com_verify?.visibility = View.VISIBLE
        }
    }

    /**
     * EventBus subscriber with the default posting thread mode, so it runs on the sender's thread
     * and touches views. Only code 1 reacts. Before any lowest-price sheet exists, the fields are
     * null and the safe calls do nothing.
     */
    @Subscribe
    open fun onReceiveMsg(message: LoginMessage) {
        if (message.code == 1) {
            showUserState(true)
        }

    }



    /**
     * For logged-out users, the hint shows once: the stored value "0" becomes "1". For logged-in
     * users, it shows whenever the stored value differs from the current userid, which is then
     * stored. A stored "1" with user "u7" shows the hint and stores "u7", and switching to another
     * user shows it again.
     */
    fun showCollectAlert(view: View?) {
        val selectCityStr = SpFileUtil.getInstance().getFirstCollectAlert(this@BaseInjectActivity)
        if (TextUtils.isEmpty(ToolsUtil.getInstance().user.userid)) {
            if (SpFileUtil.getInstance().getFirstCollectAlert(this@BaseInjectActivity) == "0") {
                SpFileUtil.getInstance().setFirstCollectAlert(this@BaseInjectActivity, "1")
                showCollectPop(view)
            }
        } else {

            if (selectCityStr != ToolsUtil.getInstance().user.userid) {
                SpFileUtil.getInstance().setFirstCollectAlert(this@BaseInjectActivity, ToolsUtil.getInstance().user.userid!!)
                showCollectPop(view)
            }
        }
    }

    /**
     * Same rule as showCollectAlert, but it keeps its own stored value through the online getter
     * and setter, so the two hints are counted separately.
     */
    fun showOnlineCollectAlert(view: View?) {
        val selectCityStr = SpFileUtil.getInstance().getOnlineFirstCollectAlert(this@BaseInjectActivity)
        if (TextUtils.isEmpty(ToolsUtil.getInstance().user.userid)) {
            if (SpFileUtil.getInstance().getOnlineFirstCollectAlert(this@BaseInjectActivity) == "0") {
                SpFileUtil.getInstance().setOnlineFirstCollectAlert(this@BaseInjectActivity, "1")
                showCollectPop(view)
            }
        } else {

            if (selectCityStr != ToolsUtil.getInstance().user.userid) {
                SpFileUtil.getInstance().setOnlineFirstCollectAlert(this@BaseInjectActivity, ToolsUtil.getInstance().user.userid!!)
                showCollectPop(view)
            }
        }
    }


    /**
     * The hint ignores touches and closes itself after 3000 ms through a new main-thread Handler.
     * It sits 105 dp to the left of the given anchor, or of img_search when no anchor is passed,
     * so that view must exist in the layout.
     */
    fun showCollectPop(view: View?) {
        val v = LayoutInflater.from(this).inflate(R.layout.single_image_textview, null)
        val popup = PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isTouchable = false
        popup.isOutsideTouchable = false
        popup.isFocusable = true
        popup.isClippingEnabled = true
        if (view == null) {
            popup.showAsDropDown(findViewById<View>(R.id.img_search), -Utility.dp2Pix(context, 105f), 0)
        } else {
            popup.showAsDropDown(view, -Utility.dp2Pix(context, 105f), 0)
        }
        popup.setOnDismissListener {
            popup.dismiss()
        }
        Handler().postDelayed({ popup.dismiss() }, 3000)
    }
    /**
     * Course and campus chosen in the appointment sheet. null means not chosen. appointCourse, the
     * pickers and a successful submission reset them.
     */
    private var curCourseBean: ComCourseListBean? = null
    private var curSchoolBean: ComSchoolListBean? = null
    /**
     * Acts only when the clicked view is tv_com_appoint. The window is dimmed to half alpha and
     * restored when the sheet closes, and earlier selections are cleared so every sheet starts
     * empty.
     */
    fun appointCourse(v: View) {
        if (v.id == R.id.tv_com_appoint) {
            backgroundAlpha(0.5f)
            curCourseBean=null
            curSchoolBean=null
            mAppointPopupView = LayoutInflater.from(this).inflate(R.layout.pop_appoint_course, null)
            appointPop = PopupWindow(mAppointPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val img_dismis_popup = mAppointPopupView?.findViewById<ImageView>(R.id.img_dismis_popup)
            tv_pop_choice_cource = mAppointPopupView?.findViewById<TextView>(R.id.tv_pop_choice_cource)
            tv_pop_choice_school = mAppointPopupView?.findViewById<TextView>(R.id.tv_pop_choice_school)
            val tv_pop_phone = mAppointPopupView?.findViewById<EditText>(R.id.tv_pop_phone)
            val tv_confirm_appoint = mAppointPopupView?.findViewById<TextView>(R.id.tv_confirm_appoint)
            val tv_switch_user = mAppointPopupView?.findViewById<TextView>(R.id.tv_switch_user)
            changeAppointState(tv_switch_user, tv_pop_phone)
            appointPop?.isTouchable = true
            appointPop?.isOutsideTouchable = true
            appointPop?.isFocusable = true
            appointPop?.isClippingEnabled = true
            appointPop?.showAtLocation(findViewById<View>(R.id.frame_bottom), Gravity.BOTTOM, 0, 0)
            appointPop?.setOnDismissListener {
                backgroundAlpha(1f)
            }
            // The cached course list is reused only when it is non-empty and was loaded for the
            // company ename that is current now. Loading for "a" and then switching the company to
            // "b" records "b", clears the selection and fetches again before a picker opens.
            tv_pop_choice_cource?.setOnClickListener { v -> if (choiceCourseList!!.size > 0) {
                var eName=curEname == BaseApplication.getInstance().companyBean.ename
                if(eName){
                    choicePopCourse()
                }else{
                    curEname=BaseApplication.getInstance().companyBean.ename
                    curCourseBean=null
                    getComChoiceCourseList()
                }
            }else{
                curEname=BaseApplication.getInstance().companyBean.ename
                curCourseBean=null
                getComChoiceCourseList()
            } }
            // Same cache rule as the course row, using curSchoolEname and choiceSchoolList for
            // campuses.
            tv_pop_choice_school?.setOnClickListener { v -> if (choiceSchoolList!!.size > 0) {
                var eName=curSchoolEname == BaseApplication.getInstance().companyBean.ename
                if(eName){
                    choicePopSchool()
                }else{
                    curSchoolEname=BaseApplication.getInstance().companyBean.ename
                    curSchoolBean=null
                    getComSchoolList()
                }
            }else{
                curSchoolEname=BaseApplication.getInstance().companyBean.ename
                curSchoolBean=null
                getComSchoolList()
            } }
            // Validation order: course, campus, non-empty phone, then phone format. The request
            // sends the course's company_id and the names shown in the two rows, not the bean ids.
            tv_confirm_appoint?.setOnClickListener(View.OnClickListener {

                if(curCourseBean==null){
                    showToastOffset("请选择课程", Gravity.BOTTOM)
                    return@OnClickListener
                }
                if(curSchoolBean==null){
                    showToastOffset("请选择校区", Gravity.BOTTOM)
                    return@OnClickListener
                }

                val phone = tv_pop_phone?.text.toString()
                if(phone!=null&&phone!="") {
                    if (RegexUtils.isMobileSimple(phone)) {
                        getAppointCourse(curCourseBean?.company_id.toString(), tv_pop_choice_cource?.text.toString(), tv_pop_choice_school?.text.toString(), tv_pop_phone?.text.toString())
                    } else ToastUtils.showShort("请输入正确的手机号")
                }else{
                    showToastOffset("手机号不能为空", Gravity.BOTTOM)
                }
            })

            img_dismis_popup?.setOnClickListener({ appointPop?.dismiss() })

            // The listener receives this activity, the switch view and the phone field.
            tv_switch_user?.setOnClickListener(AppointCourseSwitchUserListener(this,tv_switch_user,tv_pop_phone))

        }
    }

    /**
     * After confirmation, the current user is logged out first, and then one-key login runs with
     * this activity's component and ChangeCurLoginUserListener.
     */
    protected fun changeCurLoginUser() {
        confirmDialog("是否切换账号", "确定", true, object : OnDialogClickListener {
            override fun onDialogClick() {
                ToolsUtil.getInstance().logoutTempSuccess(this@BaseInjectActivity as Activity?)
                OneKeyLogin(this@BaseInjectActivity as Activity?, ChangeCurLoginUserListener()).customActLogin(activityComponent)
            }
        })
    }

    /**
     * Same flow as changeCurLoginUser, but customActLogin gets the extra true flag and
     * ChangeCurLoginUserAndOnlineListener handles the result.
     */
    protected fun changeCurLoginUserAndOnline() {
        confirmDialog("是否切换账号", "确定", true, object : OnDialogClickListener {
            override fun onDialogClick() {
                ToolsUtil.getInstance().logoutTempSuccess(this@BaseInjectActivity as Activity?)
                OneKeyLogin(this@BaseInjectActivity as Activity?, ChangeCurLoginUserAndOnlineListener()).customActLogin(activityComponent,true)
            }
        })
    }



    /**
     * Starts one-key login straight away, with no confirmation and no logout first.
     */
    protected fun loginUser() {
        OneKeyLogin(this as Activity?, LoginUserListener()).customActLogin(activityComponent)
    }
    protected fun loginUserAndOnline() {
        OneKeyLogin(this as Activity?, LoginUserAndOnlineListener()).customActLogin(activityComponent,true)
    }



    /**
     * The appointment sheet's counterpart to showUserState. When logged in, the phone is filled
     * and locked and the switch label gets the switch icon, with explicit bounds. When logged out,
     * the field is emptied and unlocked and the icon is removed.
     */
    fun changeAppointState( tv_switch_user: TextView?,tv_pop_phone: EditText?) {
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().user.userid)) {
            tv_pop_phone?.setText(ToolsUtil.getInstance().user.mobilephone)
            tv_pop_phone?.isEnabled = false
            tv_switch_user?.text = "切换账户"
            val drawable = context.resources.getDrawable(R.drawable.icon_switch_user)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_switch_user?.setCompoundDrawables(drawable, null, null, null)
            tv_switch_user?.setTextColor(getColor(R.color.gray_ab))
        } else {
            tv_pop_phone?.isEnabled = true
            tv_pop_phone?.setText("")
            tv_switch_user?.text = "一键获取"
            tv_switch_user?.setTextColor(getColor(R.color.blue_1a))
            tv_switch_user?.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * Course and campus lists cached for the appointment pickers. curEname and curSchoolEname
     * record the company ename each list was fetched for, starting empty.
     */
    private var choiceCourseList: ArrayList<ComCourseListBean> = ArrayList()
    private var choiceSchoolList: ArrayList<ComSchoolListBean> = ArrayList()
    private var curEname=""
    private var curSchoolEname=""

    /**
     * A new picker is built on every call and shows five rows, starting at index 0. curCourseBean
     * is cleared first, so cancelling leaves no course chosen and confirm will ask again. OK takes
     * the wheel's current position, or 0 if the wheel is missing.
     */
    private fun choicePopCourse() {
        choiceCourceView = LayoutInflater.from(this).inflate(R.layout.pop_choice_bottom_course, null)
        choiceCourcePop = PopupWindow(choiceCourceView, ViewGroup.LayoutParams.MATCH_PARENT, Utility.dp2Pix(context, 305f))
        var weelview_course = choiceCourceView?.findViewById<WheelView<ComCourseListBean>>(R.id.wheelview_course)
        var tv_bottom_pop_cancel = choiceCourceView?.findViewById<TextView>(R.id.tv_bottom_pop_cancel)
        var tv_bottom_pop_ok = choiceCourceView?.findViewById<TextView>(R.id.tv_bottom_pop_ok)
        curCourseBean = null
        weelview_course?.setAdapter(CourseWeelAdapter1(this, choiceCourseList!!))
        weelview_course?.setWheelSize(5)
        weelview_course?.setWheelData(choiceCourseList)
        weelview_course?.setSelection(0)
        weelview_course?.setClickToPosition(true)
        val style =  WheelView.WheelViewStyle()
        style.backgroundColor = -0x1
        style.textColor = resources.getColor(R.color.gray_d9)
        style.selectedTextColor = resources.getColor(R.color.black_26)
        weelview_course?.setStyle(style)
        choiceCourcePop?.isTouchable = true
        choiceCourcePop?.isOutsideTouchable = true
        choiceCourcePop?.isFocusable = true
        choiceCourcePop?.isClippingEnabled = true
        choiceCourcePop?.showAtLocation(findViewById<View>(R.id.frame_bottom), Gravity.BOTTOM, 0, 0)
        choiceCourcePop?.setOnDismissListener {
            choiceCourcePop?.dismiss()
        }
        tv_bottom_pop_cancel?.setOnClickListener { choiceCourcePop?.dismiss() }
        tv_bottom_pop_ok?.setOnClickListener { curCourseBean=choiceCourseList[weelview_course?.getCurrentPosition() ?: 0]
            tv_pop_choice_cource?.text=curCourseBean?.class_name
        choiceCourcePop?.dismiss()}

    }
    /**
     * Uses the same bottom layout as the course picker, but with CourseWeelSchoolAdapter over
     * choiceSchoolList. The campus's pointname is written into the row.
     */
    private fun choicePopSchool() {
        choiceSchoolView = LayoutInflater.from(this).inflate(R.layout.pop_choice_bottom_course, null)
        choiceSchoolPop = PopupWindow(choiceSchoolView, ViewGroup.LayoutParams.MATCH_PARENT, Utility.dp2Pix(context, 305f))
        var weelview_course = choiceSchoolView?.findViewById<WheelView<ComSchoolListBean>>(R.id.wheelview_course)
        var tv_bottom_pop_cancel = choiceSchoolView?.findViewById<TextView>(R.id.tv_bottom_pop_cancel)
        var tv_bottom_pop_ok = choiceSchoolView?.findViewById<TextView>(R.id.tv_bottom_pop_ok)
        curSchoolBean = null
        weelview_course?.setAdapter(CourseWeelSchoolAdapter(this, choiceSchoolList!!))
        weelview_course?.setWheelSize(5)
        weelview_course?.setWheelData(choiceSchoolList)
        weelview_course?.setSelection(0)
        weelview_course?.setClickToPosition(true)
        val style =  WheelView.WheelViewStyle()

        style.backgroundColor = -0x1
        style.textColor = resources.getColor(R.color.gray_d9)
        style.selectedTextColor = resources.getColor(R.color.black_26)
        weelview_course?.setStyle(style)
        choiceSchoolPop?.isTouchable = true
        choiceSchoolPop?.isOutsideTouchable = true
        choiceSchoolPop?.isFocusable = true
        choiceSchoolPop?.isClippingEnabled = true
        choiceSchoolPop?.showAtLocation(findViewById<View>(R.id.frame_bottom), Gravity.BOTTOM, 0, 0)
        choiceSchoolPop?.setOnDismissListener {
            choiceSchoolPop?.dismiss()
        }
        tv_bottom_pop_cancel?.setOnClickListener { choiceSchoolPop?.dismiss() }
        tv_bottom_pop_ok?.setOnClickListener { curSchoolBean=choiceSchoolList[weelview_course?.getCurrentPosition() ?: 0]
            tv_pop_choice_school?.text=curSchoolBean?.pointname
            choiceSchoolPop?.dismiss() }

    }

    /**
     * The window is dimmed at half alpha while the success sheet shows, and closing it in any way
     * restores full alpha.
     */
    private fun showAppointSuccess() {
        backgroundAlpha(0.5f)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_receiveaudition_success, null)
        val successPop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var tv_confirm = view?.findViewById<TextView>(R.id.txt_ok)
        successPop.isTouchable = true
        successPop.isOutsideTouchable = true
        successPop.isFocusable = true
        successPop.isClippingEnabled = true
        successPop.showAtLocation(findViewById<View>(R.id.frame_bottom), Gravity.BOTTOM, 0, 0)
        successPop.setOnDismissListener(
                object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        backgroundAlpha(1f)
                        successPop.dismiss()
                    }
                })

        tv_confirm?.setOnClickListener(AppointSuccessOkListener(successPop))
    }


    //获取有开课的校区列表
    private fun getComSchoolList() {
        // Requests the campus list for the current company ename and the stored coordinate, under
        // the signed method name "ComSchoolList". A response replaces the cached list and opens
        // the campus picker at once.
        val RETROFIT = activityComponent.getRetrofitHelper()
        val sign = RETROFIT.getSign("ComSchoolList")
        RETROFIT.getComSchoolList("ComSchoolList", sign!!.sign, sign!!.timestamp, BaseApplication.getInstance().companyBean.ename, null, null, ToolsUtil.getInstance().cur_coordinate, null)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.FlowableSubscriber<BaseResponseBean<ArrayList<ComSchoolListBean>>> {
                    override fun onSubscribe(s: Subscription) {
                        // Only one item is requested, which covers the single response a call
                        // emits. A failure clears the list, so no other company's campuses stay
                        // cached, and opens no picker.
                        s.request(1)
                    }
                    override fun onError(t: Throwable) {
                        choiceSchoolList.clear()
                    }
                    override fun onComplete() {
                    }
                    override fun onNext(listBeanBaseResponseBean: BaseResponseBean<ArrayList<ComSchoolListBean>>) {
                        choiceSchoolList!!.clear()
                        choiceSchoolList!!.addAll(listBeanBaseResponseBean.data)
                        choicePopSchool()
                    }
                })
    }


    //获取课程列表
    private fun getComChoiceCourseList() {

        // Requests the current company's courses for the appointment sheet. A response replaces
        // choiceCourseList and opens the picker. A failure empties the list, so the next tap
        // fetches again and no picker opens.
        val RETROFIT = activityComponent.getRetrofitHelper()
        val sign = RETROFIT.getSign("ComCourseList")
        RETROFIT.getComCourseList("ComCourseList", sign!!.sign, sign!!.timestamp, BaseApplication.getInstance().companyBean.ename, null, null, null, null, null, null)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.FlowableSubscriber<BaseResponseBean<List<ComCourseListBean>>> {
                    override fun onSubscribe(s: Subscription) {
                        s.request(1)
                    }

                    override fun onError(t: Throwable) {
                        choiceCourseList.clear()
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(listBeanBaseResponseBean: BaseResponseBean<List<ComCourseListBean>>) {
                        choiceCourseList!!.clear()
                        choiceCourseList!!.addAll(listBeanBaseResponseBean.data)
                        choicePopCourse()
                    }
                })
    }


    //获取课程列表
    private fun getComCourseList(anchor: View) {

        // Same request as getComChoiceCourseList, but for the lowest-price sheet. The result is
        // not cached and goes straight to the wheel. Failures are ignored, and the !! on data
        // throws if the response carries none.
        val RETROFIT = activityComponent.getRetrofitHelper()
        val sign = RETROFIT.getSign("ComCourseList")
        RETROFIT.getComCourseList("ComCourseList", sign!!.sign, sign!!.timestamp, BaseApplication.getInstance().companyBean.ename, null, null, null, null, null, null)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.FlowableSubscriber<BaseResponseBean<List<ComCourseListBean>>> {
                    override fun onSubscribe(s: Subscription) {
                        s.request(1)
                    }

                    override fun onError(t: Throwable) {

                    }

                    override fun onComplete() {
                    }

                    override fun onNext(listBeanBaseResponseBean: BaseResponseBean<List<ComCourseListBean>>) {
                        // The keyboard is hidden first so it does not cover the wheel that opens
                        // from the bottom.
                        Utility.hideKeyboard(this@BaseInjectActivity, mPhoneEdt)
                        showSelectCoursePop(listBeanBaseResponseBean.data!!, anchor)
                    }
                })
    }


    /**
     * Argument order differs from the call: receiveAudition gets product name, campus, company id,
     * then phone, plus the device IP. On success, the selections are cleared, the sheet closes if
     * it is showing, and the success sheet opens. On failure, a toast shows and the sheet keeps
     * its choices.
     */
    private fun getAppointCourse(comID: String, productname: String, campus: String, phone: String) {
        val RETROFIT = activityComponent.getRetrofitHelper()
        val sign = RETROFIT.getSign("ReceiveAudition")
        RETROFIT.receiveAudition("ReceiveAudition", sign!!.sign, sign!!.timestamp, productname, campus, comID, phone, Utility.getIpAddress())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.FlowableSubscriber<BaseResponseBean<String>> {
                    override fun onSubscribe(s: Subscription) {
                        s.request(1)
                    }

                    override fun onError(t: Throwable) {
                        showToast("数据提交失败", Gravity.CENTER)
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(listBeanBaseResponseBean: BaseResponseBean<String>) {
                        curCourseBean = null
                        curSchoolBean = null
                        if (appointPop!!.isShowing) {
                            appointPop?.dismiss()
                        }
                        showAppointSuccess()
                    }
                })

    }


    /**
     * The wheel starts at index 2, the third course. Finish copies the course under the wheel into
     * mCourseTv, mSelectCourseid and mSelectCoursename. A course whose class_name is empty still
     * counts as not chosen, because OK compares the name with the empty string.
     */
    private fun showSelectCoursePop(mCourseList: List<ComCourseListBean>, anchor: View) {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.dialog_selectcourse, null)
        var weelview: WheelView<ComCourseListBean>? = null
        if (view != null) {
            weelview = view.findViewById<WheelView<ComCourseListBean>>(R.id.weel_course)
        }

        var tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        var tv_finish = view.findViewById<TextView>(R.id.tv_finish)
        val coursePop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        coursePop.isTouchable = true
        coursePop.isOutsideTouchable = true
        coursePop.isFocusable = true
        coursePop.setBackgroundDrawable(ColorDrawable(0))
        coursePop.setAnimationStyle(R.style.BottomAnimation)
        coursePop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        weelview?.setAdapter(CourseWeelAdapter1(this, mCourseList))
        weelview?.setWheelSize(5)
        weelview?.setWheelData(mCourseList)
        weelview?.setSelection(2)
        weelview?.setClickToPosition(true)
        val style =  WheelView.WheelViewStyle()
        style.backgroundColor = -0x1
        style.textColor = resources.getColor(R.color.gray_d9)
        style.selectedTextColor = resources.getColor(R.color.black_26)
        weelview?.setStyle(style)

        tv_finish.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (null != mCourseTv) {
                    mCourseTv?.text = mCourseList.get(weelview?.currentPosition ?: 0).class_name
                }
                mSelectCourseid = mCourseList.get(weelview?.currentPosition ?: 0).id
                mSelectCoursename = mCourseList.get(weelview?.currentPosition ?: 0).class_name
                coursePop.dismiss()
            }
        })
        tv_cancel.setOnClickListener(SelectCourseCancelListener(coursePop))
    }





    /**
     * Returns early unless the privacy agreement is accepted. Otherwise it sends checkType, the
     * unique device id, loginToken and ip under the signed "SilenceUserReg" method, and
     * VerifyJiGuangSubscriber handles the result.
     */
    protected fun getVerifyJiGuangn(checkType:String,loginToken:String,ip:String) {
        if (!mLoginStatus.isAgreementPrivate) return
        val RETROFIT = activityComponent.getRetrofitHelper()
        val sign = RETROFIT.getSign("SilenceUserReg")
        RETROFIT.verifyJiGuang(VerifyJiGugangParm("SilenceUserReg", sign!!.sign, sign!!.timestamp, checkType, DeviceUtils.getUniqueDeviceId(), loginToken, ip))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VerifyJiGuangSubscriber())
    }


    /**
     * Checks the typed phone and code. Any response moves on to getLowestPrice, which closes the
     * progress dialog. A failure closes it here and shows a toast.
     */
    private fun checksmscode() {
        val RETROFIT = activityComponent.getRetrofitHelper()
        val sign = RETROFIT.getSign("CheckSmsCode")
        RETROFIT!!.checksmscode("CheckSmsCode", sign!!.sign, sign!!.timestamp, mPhoneEdt?.text.toString(), mCodeEdt?.text.toString())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : FlowableSubscriber<BaseResponseBean<String>>{

                    override fun onSubscribe(s: Subscription) {
                        s.request(1)
                    }

                    override fun onNext(listBeanBaseResponseBean: BaseResponseBean<String>) {
                        getLowestPrice()
                    }

                    override fun onError(t: Throwable) {
                        ToastUtils.showShort("验证码验证失败")
                        dismissProgressDialog2()
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * The countdown starts as soon as the request is subscribed, not when the response arrives. On
     * failure, the countdown stops, count goes back to 60, and the button is re-enabled with its
     * original label in yellow_ff6.
     */
    private fun getCode() {
        val RETROFIT = activityComponent.getRetrofitHelper()
        val sign = RETROFIT.getSign("SmsVerifyCode")
        RETROFIT.getCode(
                "SmsVerifyCode",
                sign!!.sign,
                sign.timestamp,
                mPhoneEdt?.text.toString(),
                Utility.getIpAddress(),
                1)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : FlowableSubscriber<BaseResponseBean<String?>> {
                    override fun onSubscribe(s: Subscription) {
                        timeHandler!!.post(runnable1)
                    }

                    override fun onNext(listBeanBaseResponseBean: BaseResponseBean<String?>) {

                    }

                    override fun onError(t: Throwable) {
                        timeHandler!!.removeCallbacks(runnable1)
                        count = 60
                        mGetCodeTv?.setText("获取验证码")
                        mGetCodeTv?.setEnabled(true)
                        mGetCodeTv?.setTextColor(resources.getColor(R.color.yellow_ff6))
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Sends the chosen course name and id, the company id, the phone and the IP. On success, the
     * input area is swapped for the success layout. Errors are sorted by type:
     * retrofit2.HttpException with 401 forces relogin, and other codes, for example 500, show
     * http_tip5.
     */
    private fun getLowestPrice() {
        var RETROFIT = activityComponent.getRetrofitHelper()
        val sign = RETROFIT.getSign("LowestQuotations")
        RETROFIT?.getLowestQuotations("LowestQuotations", sign.sign, sign.timestamp, mSelectCoursename!!,mSelectCourseid.toString(), BaseApplication.getInstance().companyBean.id.toString(), mPhoneEdt?.text.toString(), Utility.getIpAddress())
                ?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : FlowableSubscriber<BaseResponseBean<String?>> {
                    override fun onSubscribe(s: Subscription) {
                        s.request(1)
                    }

                    override fun onNext(listBeanBaseResponseBean: BaseResponseBean<String?>) {
                        dismissProgressDialog2()
                        mEdtContentLayout?.visibility = View.GONE
                        mSuccessLayout?.visibility = View.VISIBLE
                    }

                    override fun onError(e: Throwable) {
                        dismissProgressDialog2()
                        if (e is ApiException) {
                            ToastUtils.showLong(e.msg)
                        } else if (e is SocketTimeoutException) {
                            ToastUtils.showLong(BaseApplication.getInstance().resources.getString(R.string.http_tip1))
                        } else if (e is HttpException) {
                            if (e.code() == 401) {
                                toRelogin()
                                ToastUtils.showLong(BaseApplication.getInstance().resources.getString(R.string.http_tip4))
                            } else {
                                ToastUtils.showLong(BaseApplication.getInstance().resources.getString(R.string.http_tip5))
                            }
                        } else if (e is retrofit2.adapter.rxjava2.HttpException) {
                            try {
                                if (e.message is String) {
                                    val errMessage: String = e.message as String
                                    ToastUtils.showLong(errMessage)
                                }
                            } catch (e1: IOException) {
                                e1.printStackTrace()
                            }
                        } else if (e is UnknownHostException) {
                            ToastUtils.showLong(BaseApplication.getInstance().resources.getString(R.string.http_tip6))
                        } else {
                            // Any other error whose text contains 401 is treated as an expired
                            // login. Everything else gets the generic http_tip3.
                            if (e.toString().contains("401")) {
                                toRelogin()
                                ToastUtils.showLong(BaseApplication.getInstance().resources.getString(R.string.http_tip4))
                            } else {
                                ToastUtils.showLong(BaseApplication.getInstance().resources.getString(R.string.http_tip3))
                            }
                        }
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Clears the stored user, closes all tracked activities and opens LoginActivity from the
     * application context. FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
     * context that is not an activity.
     */
    fun toRelogin() {
        Utility.logE("BaseInjectActvity", "BaseInjectActvity")
        BaseApplication.getInstance().clearUserInfo()
        BaseApplication.getInstance().exitAllActivity()
        val intent: Intent
        intent = Intent(BaseApplication.context, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApplication.context.startActivity(intent)
    }

    /**
     * The URL most recently reported by setUserAccess1, possibly with the userid appended.
     */
    var landUrl1 = ""
    /**
     * Returns early unless the privacy agreement is accepted. The login state comes from the
     * isLogin flag in the user_info preferences. For a logged-in user, a URL without "https:" gets
     * the userid appended with & or ?: "page?a=1" becomes "page?a=1&userid=U". Then the same param
     * and userParam values go out through userUpperAccess and, as JSON, through
     * DownloadUtil.userAccessReq.
     */
    fun setUserAccess1(landUrl: String) {
        if (!mLoginStatus.isAgreementPrivate) return
        val sp = activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)
        if (sp != null) {
            if (sp.getBoolean("isLogin", false)) {
                if (landUrl.contains("https:")) {
                    landUrl1 = landUrl
                } else {
                    if (landUrl.contains("?")) {
                        landUrl1 = landUrl + "&userid=" + ToolsUtil.getInstance().user.userid
                    } else {
                        landUrl1 = landUrl + "?userid=" + ToolsUtil.getInstance().user.userid
                    }
                }
            } else {
                landUrl1 = landUrl
            }
        } else {
            landUrl1 = landUrl
        }
        val RETROFIT = activityComponent.getRetrofitHelper()
        RETROFIT.userUpperAccess(param(landUrl1, 55, DeviceUtils.getUniqueDeviceId(), BaseApplication.getInstance().browserCore), userParam(DeviceUtils.getUniqueDeviceId(), 5, 55))
        DownloadUtil.userAccessReq(GsonUtils.toJson(param(landUrl1, 55, DeviceUtils.getUniqueDeviceId(), BaseApplication.getInstance().browserCore)), GsonUtils.toJson(userParam(DeviceUtils.getUniqueDeviceId(), 5, 55)))
    }









}
