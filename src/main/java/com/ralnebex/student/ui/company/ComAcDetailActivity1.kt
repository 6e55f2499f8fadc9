/*
 * Drives the detail screen for one activity of an agency, and its coupon claim. It reads ids and
 * lists from intent extras and asks the presenter for the activity detail. Each later step chains
 * from a presenter callback: the detail result fills the banner, countdown and HTML body, then
 * requests the course list, which is filtered into the applicable courses. Claiming a coupon runs
 * getCode → getCodeSuccess (starts a resend countdown) → checksmscode → checksmscodeSuccess →
 * receiveCoupon → receiveCouponSuccess. The popup views, the chosen course id and the resend
 * counter are fields shared between the popup handlers and these callbacks.
 */
package com.ralnebex.student.ui.company

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.ViewPageAdapter
import com.ralnebex.student.mvp.Banner
import com.ralnebex.student.mvp.ComAcBean
import com.ralnebex.student.mvp.ComAcDetailContract
import com.ralnebex.student.mvp.ComAcDetailPresenter
import com.ralnebex.student.mvp.ComAcListBean
import com.ralnebex.student.mvp.ComActCountResult
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.Product
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.FontIconView
import com.ralnebex.student.view.LoadingButton
import com.ralnebex.student.view.SharePop
import com.wx.wheelview.widget.WheelView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Implements PermissionUtils.SimpleCallback so that the outcome of the runtime phone-permission
 * request comes back through onGranted and onDenied.
 */
class ComAcDetailActivity1 : BaseInjectActivity<ComAcDetailPresenter>(), ComAcDetailContract.View, PermissionUtils.SimpleCallback {
    /**
     * Spread into PermissionUtils calls, so adding another permission here makes both the check
     * and the request cover it.
     */
    private val PERMISSIONS_CALL = arrayOf(Manifest.permission.CALL_PHONE)

    private var mPopupView: View?=null
    private var couponsPop: PopupWindow? =null
    private var mSelectCourseTv: TextView? =null
    private var mOkBtn: LoadingButton? = null
    private var mEdtContentLayout: LinearLayout? = null
    private var mSuccessLayout: LinearLayout? = null
    private var mPhoneEdt: EditText? = null
    private var mCodeEdt: EditText? = null
    private var mGetCodeTv: TextView? =null

    /**
     * Lazy extras are read on first access; onCreate touches activityid, comename and list, so
     * those are resolved before any click can happen.
     */
    val activityid: String? by lazy { intent.getStringExtra("activityid") }
    val comename: String? by lazy { intent.getStringExtra("comename") }
    /**
     * Callers must supply this extra: a missing one makes the cast fail on first access in
     * onCreate.
     */
    val list: ArrayList<ComAcListBean> by lazy { intent.getSerializableExtra("list") as ArrayList<ComAcListBean> }
    val call400: String? by lazy { intent.getStringExtra("call400") }
    val callcode: String? by lazy { intent.getStringExtra("callcode") }
    val mAcCourseList: ArrayList<Product> by lazy { intent.getSerializableExtra("acCourseList") as ArrayList<Product> }

    /**
     * Both lists are only appended to, once per setBannerData call, and index i of one matches
     * index i of the other.
     */
    val bannerList: ArrayList<Banner> = ArrayList()
    var mImgViewList: ArrayList<View> = ArrayList()

    private var mFitCourseAdapter: ComCourseAdapter1? = null
    private var mFitCourseList = ArrayList<ComCourseListBean>()

    private var mOtherAcList = ArrayList<ComAcListBean>()
    /**
     * The adapter holds this same list instance, so the items added in onCreate show up once the
     * RecyclerView gets the adapter.
     */
    private var mOtherAcAdapter = ComAcOtherAdapter(this, mOtherAcList)

    /**
     * Stays null until getComActivityDetailSuccess, and the share button ignores taps while it is
     * null.
     */
    private var mData: ComAcBean? = null
    /**
     * Set only by confirming the course wheel; the coupon request sends 0 when no course was
     * picked.
     */
    private var mSelectAcCourseid: Int? = null

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.company_activity_comac1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.text_title).text = "活动详情"
        findViewById<FontIconView>(R.id.ftv_share).visibility = View.VISIBLE

        mFitCourseAdapter = ComCourseAdapter1(mFitCourseList)
        findViewById<RecyclerView>(R.id.rv_fitcourse).adapter = mFitCourseAdapter

        // Compares the id's string form to the extra, so an id of 12 is dropped when activityid is
        // "12"; every other activity is listed as "other".
        list.forEach {
            if ("${it.id}" != activityid) {
                mOtherAcList.add(it)
            }
        }
        findViewById<RecyclerView>(R.id.rv_otherac).adapter = mOtherAcAdapter

        initListener()

        // Every later screen update hangs off this request's success callback, so without an
        // activityid the page stays unfilled.
        activityid?.let {
            mPresenter.getComActivityDetail("ComActivityDetail", it)
        }

        // The short class name is cut after its last dot, so ".ui.company.ComAcDetailActivity1"
        // becomes "ComAcDetailActivity1" before the query string is appended.
        setUserAccess1(
            this.componentName.shortClassName.substring(this.componentName.shortClassName.lastIndexOf(".") + 1) + "?comename=" + comename + "&activityid=" + activityid
        )
    }

    private fun initListener() {
        findViewById<FontIconView>(R.id.ftv_share)?.setOnClickListener {
            if (mData == null)
                return@setOnClickListener

            // Share fields use the loaded detail for title and remark and the company bean's
            // picture, with an empty string when the bean is absent.
            val sharePop = SharePop(
                this, BaseApplication.instance.getCompanyBean()?.safePicurl ?: "", "活动-${mData?.activityname}", "${mData?.activityremark}",
                "https://m.eduportal.example/${mPreference.cityename}/edu/$comename/activity_$activityid.html",
                "packageA/agencyactivity/index?city=${mPreference.cityename}&agency=$comename&activityId=$activityid",
                "#${this.componentName.shortClassName.substring(this.componentName.shortClassName.lastIndexOf(".") + 1)}-Share?comename=$comename&activityid=$activityid"
            )
            sharePop.showAsDropDown(it)
        }

        // The full list goes along with the new activityid, so the next screen can again split out
        // the activities other than its own.
        mOtherAcAdapter.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(this, ComAcDetailActivity::class.java).apply {
                putExtra("activityid", "${mOtherAcList[position].id}")
                putExtra("comename", comename)
                putExtra("list", list)
                putExtra("acCourseList", mAcCourseList)
                putExtra("call400", call400)
                putExtra("callcode", callcode)
            }
            startActivity(intent)
        }

        // The call button inside a course row shares the same permission check as the page's phone
        // button.
        mFitCourseAdapter?.setRecylerClickListener(object : ComCourseAdapter1.OnItemClick {
            override fun callClick() {
                toCheckCallPermission()
            }
        })

        // num_pj is read from the company bean at click time, not cached, so it reflects the bean
        // as it is then.
        mFitCourseAdapter?.setOnItemClickListener { adapter, view, position ->
            val nummp = BaseApplication.instance.getCompanyBean()?.num_pj
            startActivity(Intent(this, ComCourseDetailActivity::class.java).apply {
                putExtra("productid", mFitCourseList[position].id)
                putExtra("comename", comename)
                putExtra("num_pj", nummp)
            })
        }

        findViewById<TextView>(R.id.tv_tel).setOnClickListener {
            toCheckCallPermission()
        }

        findViewById<TextView>(R.id.tv_getcoupon).setOnClickListener {
            activityid?.let {
                showGetCouponsPop(it)
            }
        }
    }

    /**
     * setBannerData dereferences mData.banner with !!, so a detail without a banner list stops
     * here before the title and body are set.
     */
    private fun setViewData() {
        setBannerData()

        setTimeData()

        findViewById<TextView>(R.id.tv_title).text = mData?.activityname
        findViewById<TextView>(R.id.tv_desc).text = mData?.activityremark

        setWebDetail(mData?.content ?: "")
    }

    /**
     * Escaped markup is first unescaped by Html.fromHtml, so "&lt;p&gt;" becomes "<p>" and jsoup
     * then sees real tags instead of text.
     */
    private fun setWebDetail(details: String) {
        val doc: Document =
            if (details.contains("&lt;")) {
                Jsoup.parse(Html.fromHtml(details).toString())//if string contains &lt;
            } else {
                Jsoup.parse(details)
            }
        val imgElements: Elements = doc.getElementsByTag("img")
        val videoElements: Elements = doc.getElementsByTag("video")
        // Every img and video gets a full width and auto height, both as attributes and as inline
        // style, so the media scale to the WebView width.
        if (imgElements.size != 0) {
            for (i in imgElements) {
                i.attr("width", "100%")
                i.attr("height", "auto")
                i.attr("style", "width:100%;height:auto")
            }
        }
        if (videoElements.size != 0) {
            for (i in videoElements) {
                i.attr("width", "100%")
                i.attr("height", "auto")
                i.attr("style", "width:100%;height:auto")
            }
        }
        val htmlContent = doc.toString()
        val web = findViewById<WebView>(R.id.web_ac_detail)
        // Null base URL and history; the leading style block sets font size, line height and
        // paragraph colour for the whole body.
        web.loadDataWithBaseURL(
            null,
            "<style>* {font-size:16px;line-height:26px;}p {color:#262626;}</style>$htmlContent",
            "text/html",
            "utf-8",
            null
        )
    }

    /**
     * Picks one of three layouts: both times empty shows the enabled state with no countdown; an
     * end time that Utility.compareCurDate rejects shows the ended state; anything else shows the
     * live countdown.
     */
    private fun setTimeData() {
        if ("" == mData?.beginTime && "" == mData?.endtime) {
            findViewById<TextView>(R.id.tv_ac_end).visibility = View.GONE
            //倒计时
            findViewById<LinearLayout>(R.id.layout_countdown).visibility = View.GONE
            //立即上课
            findViewById<LinearLayout>(R.id.layout_ac_enable).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ac_end_bottom).visibility = View.INVISIBLE
            return
        }
        if (!Utility.compareCurDate(mData?.endtime)) {
            findViewById<TextView>(R.id.tv_ac_end).visibility = View.VISIBLE
            //倒计时
            findViewById<LinearLayout>(R.id.layout_countdown).visibility = View.INVISIBLE
            //立即上课
            findViewById<LinearLayout>(R.id.layout_ac_enable).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_ac_end_bottom).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_ac_end).visibility = View.INVISIBLE
            //倒计时
            findViewById<LinearLayout>(R.id.layout_countdown).visibility = View.VISIBLE
            //立即上课
            findViewById<LinearLayout>(R.id.layout_ac_enable).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ac_end_bottom).visibility = View.INVISIBLE

            // The date pattern follows the separator: an end time containing "-" is parsed as
            // yyyy-MM-dd HH:mm, otherwise as yyyy/MM/dd HH:mm.
            val time =  mData?.endtime!!
            val format =
                if (time.contains("-")) {
                    SimpleDateFormat("yyyy-MM-dd HH:mm")
                } else {
                    SimpleDateFormat("yyyy/MM/dd HH:mm")
                }
            val date = format.parse(mData?.endtime)
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Remaining whole seconds until the end time; the countdown starts only when this is
            // positive, so a past or current end time leaves the digits untouched.
            val currentTime = (calendar.timeInMillis - System.currentTimeMillis()) / 1000
            if (0L < currentTime)
                timer(0L, currentTime)
        }
    }

    /**
     * Each banner gets its own ImageView whose view id is its index, with a placeholder image
     * while Glide loads it.
     */
    private fun setBannerData() {
        bannerList.addAll(mData?.banner!!)
        val count = bannerList.size
        for (i in 0 until count) {
            val imageView = ImageView(this)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.id = i
            GlideUtils.normalLoad(
                this@ComAcDetailActivity1,
                bannerList[i].safeBannerimage,
                R.mipmap.zanwuneirong,
                imageView
            )
            mImgViewList.add(imageView)
        }
        // The indicator starts at the first page, e.g. "1/3" for three banners.
        findViewById<TextView>(R.id.tv_indicator).text = "1/${bannerList.size}"
        findViewById<ViewPager>(R.id.vp).adapter = ViewPageAdapter(mImgViewList)
    }

    /**
     * Held so onDestroy can cancel the activity countdown.
     */
    private var mSubscription: Subscription? = null
    /**
     * Resend countdown for the SMS code, run on timeHandler. Each run lowers count and reposts
     * itself a second later; at zero it restores the label, colour and enabled state and resets
     * count to 60. Starting from 60, the first run shows 59 and the label reaches 0 on the 60th
     * run; the 61st run resets.
     */
    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            if (count == 0) {
                timeHandler.removeCallbacks(this)
                mGetCodeTv?.text = "获取验证码"
                mGetCodeTv?.isEnabled = true
                mGetCodeTv?.setTextColor(resources.getColor(R.color.blue_1a))
                count = 60
            } else {
                count--
                mGetCodeTv?.text = "${count}秒重新发送"
                timeHandler.postDelayed(this, 1000)
            }
        }
    }
    /**
     * Shared by the runnable and the coupon popup's dismiss listener, which also resets it so
     * reopening starts from 60.
     */
    private var count = 60
    /**
     * Created during activity construction, so its posts run on that thread's looper, the main
     * thread, where the views can be touched.
     */
    private val timeHandler: Handler = Handler()

    /**
     * With start 0 and count n, intervalRange emits 0..n-1, one per second with no initial delay;
     * the map turns these into n down to 1. For n = 90 the digits show 90, 89, … 1, and onComplete
     * then switches to the ended layout.
     */
    private fun timer(start: Long, count: Long) {
        Flowable.intervalRange(start, count - start, 0, 1, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .map {
                count - it
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long> {
                override fun onComplete() {
                    mSubscription?.cancel()
                    findViewById<LinearLayout>(R.id.layout_countdown).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_ac_end).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layout_ac_enable).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_ac_end_bottom).visibility = View.VISIBLE
                }

                // Requests exactly as many items as the range emits, so backpressure never holds
                // any back.
                override fun onSubscribe(s: Subscription?) {
                    mSubscription = s
                    s?.request(count - start)
                }

                override fun onNext(t: Long?) {
                    // Splits seconds into day, hour, minute and second fields; t = 90061 gives
                    // minute 1501, hour 25, day 1, then tHour 1, tMinute 1, tSecond 1. Each field
                    // is padded to two digits and shown one digit per TextView, so a day count of
                    // 100 or more shows only its first two digits.
                    val minute = t!! / 60
                    val hour = minute / 60
                    val day = hour / 24

                    val tMinute = minute % 60
                    val tHour = hour % 24
                    val tSecond = t % 60
                    var str = String.format("%02d", day)
                    findViewById<TextView>(R.id.tv_day01).text = str.substring(0, 1)
                    findViewById<TextView>(R.id.tv_day11).text = str.substring(1, 2)
                    str = String.format("%02d", tHour)
                    findViewById<TextView>(R.id.tv_hour01).text = str.substring(0, 1)
                    findViewById<TextView>(R.id.tv_hour11).text = str.substring(1, 2)
                    str = String.format("%02d", tMinute)
                    findViewById<TextView>(R.id.tv_minute01).text = str.substring(0, 1)
                    findViewById<TextView>(R.id.tv_minute11).text = str.substring(1, 2)
                    str = String.format("%02d", tSecond)
                    findViewById<TextView>(R.id.tv_seconds01).text = str.substring(0, 1)
                    findViewById<TextView>(R.id.tv_seconds11).text = str.substring(1, 2)
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }

            })
    }

    /**
     * Below API 23 the permission is granted at install, so the call goes straight through;
     * otherwise a missing grant triggers a request whose result returns through onGranted or
     * onDenied.
     */
    private fun toCheckCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(*PERMISSIONS_CALL)) {
                call()
            } else {
                PermissionUtils.permission(*PERMISSIONS_CALL)
                    .callback(this)
                    .request()
            }
        } else {
            call()
        }
    }

    override fun onGranted() {
        call()
    }

    /**
     * A denial leaves the screen as it is, with no message.
     */
    override fun onDenied() {
    }

    /**
     * The popup's views are stored in fields on each opening, so the presenter callbacks update
     * the most recently opened popup. The page is dimmed to half alpha while it shows, and
     * dismissing it restores full alpha, stops the resend runnable and resets count.
     */
    private fun showGetCouponsPop(acId: String) {
        val layoutInflater = LayoutInflater.from(activity)
        mPopupView = layoutInflater.inflate(R.layout.pop_getcoupons, null)

        val ivClose: ImageView? = mPopupView?.findViewById(R.id.iv_close)

        mSelectCourseTv = mPopupView?.findViewById(R.id.tv_selectcourse)

        mPhoneEdt = mPopupView?.findViewById(R.id.edt_phone)
        mCodeEdt = mPopupView?.findViewById(R.id.edt_code)
        mGetCodeTv = mPopupView?.findViewById(R.id.tv_getcode)
        mOkBtn = mPopupView?.findViewById(R.id.btn_ok)
        mEdtContentLayout = mPopupView?.findViewById(R.id.layout_edtcontent)
        mSuccessLayout = mPopupView?.findViewById(R.id.layout_success)

        couponsPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isTouchable = true
        }

        couponsPop?.isOutsideTouchable = true
        couponsPop?.isFocusable = true
        couponsPop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        couponsPop?.animationStyle = R.style.BottomAnimation
        couponsPop?.showAtLocation(activity?.findViewById<View>(R.id.layout_company_detail), Gravity.BOTTOM, 0, 0)

        // 设置背景半透明
        backgroundAlpha(0.5f)

        couponsPop?.setOnDismissListener {
            couponsPop?.dismiss()
            backgroundAlpha(1f)
            timeHandler.removeCallbacks(runnable)
            count = 60
        }

        ivClose?.setOnClickListener {
            couponsPop?.dismiss()
            backgroundAlpha(1f)
        }

        mSelectCourseTv?.setOnClickListener {
            showSelectCoursePop()
        }

        mGetCodeTv?.setOnClickListener {
            // Only a number passing RegexUtils.isMobileSimple is sent; the button then stays
            // disabled until getCodeFail re-enables it or the resend countdown finishes.
            if (RegexUtils.isMobileSimple(mPhoneEdt?.text)) {
                (it as TextView).isEnabled = false
                it.setTextColor(resources.getColor(R.color.gray_aa))
                mCodeEdt?.requestFocus()

                mPresenter.getCode("SmsVerifyCode", "${mPhoneEdt?.text}", Utility.getIpAddress() )
            } else {
                ToastUtils.showShort("请输入正确的手机号")
            }
        }

        // Validation order is phone first, then a code of at least four characters; only then are
        // both keyboards hidden and the request made.
        mOkBtn?.setOnClickListener {
            if (RegexUtils.isMobileSimple(mPhoneEdt?.text).not()) {
                ToastUtils.showShort("请输入正确的手机号")
                return@setOnClickListener
            }
            if (mCodeEdt?.text!!.length < 4) {
                ToastUtils.showShort("请输入4位验证码")
                return@setOnClickListener
            }

            Utility.hideKeyboard(activity, mCodeEdt)
            Utility.hideKeyboard(activity, mPhoneEdt)

            // The button stays disabled and animating until checksmscodeFail, receiveCouponSuccess
            // or showErrorMsg stops it.
            mOkBtn?.isEnabled = false
            mOkBtn?.startAnim()

            mPresenter.checksmscode("CheckSmsCode", "${mPhoneEdt?.text}", "${mCodeEdt?.text}")
        }
    }

    /**
     * Opens a separate course-picker popup; its local mPopupView and couponsPop shadow the fields
     * of the same names, so the coupon popup's fields are untouched. The wheel shows five rows,
     * starts at index 2, and confirming copies the selected course's name and productid into the
     * coupon form.
     */
    fun showSelectCoursePop() {
        val layoutInflater = LayoutInflater.from(activity)
        val mPopupView: View? = layoutInflater.inflate(R.layout.dialog_selectcourse, null)

        val weelView: WheelView<Product>? = mPopupView?.findViewById(R.id.weel_course)
        val canceTv: TextView = mPopupView!!.findViewById(R.id.tv_cancel)
        val okTv: TextView = mPopupView!!.findViewById(R.id.tv_finish)

        val couponsPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isTouchable = true
        }

        couponsPop.isOutsideTouchable = true
        couponsPop.isFocusable = true
        couponsPop.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        couponsPop.animationStyle = R.style.BottomAnimation
        couponsPop.showAtLocation(activity?.findViewById<View>(R.id.layout_company_detail), Gravity.BOTTOM, 0, 0)

        weelView?.setAdapter(CourseWeelAdapter(this, mAcCourseList))
        weelView?.setWheelSize(5)
        weelView?.setWheelData(mAcCourseList)
        weelView?.setSelection(2)
        weelView?.setClickToPosition(true)

        var style = WheelView.WheelViewStyle()
        style.backgroundColor = Color.WHITE
        style.textColor = resources.getColor(R.color.gray_d9)
        style.selectedTextColor = resources.getColor(R.color.black_26)

        weelView?.setStyle(style)

        okTv.setOnClickListener {
            mSelectCourseTv?.run {
                text = mAcCourseList[weelView?.selection ?: 0].productname
            }
            mSelectAcCourseid = mAcCourseList[weelView?.selection ?: 0].productid
            couponsPop.dismiss()
        }
        canceTv.setOnClickListener {
            couponsPop.dismiss()
        }

        backgroundAlpha(0.5f)
    }

    /**
     * mData must be stored before setViewData, which reads it throughout, and the course list is
     * fetched only after the detail arrives, so the filter below can use its products.
     */
    override fun getComActivityDetailSuccess(data: ComAcBean) {
        mData = data
        setViewData()

        comename?.let {
            mPresenter.getComCourseList("ComCourseList", it,null,null,null,null,null,null)
        }
    }

    /**
     * With products present, keeps each course whose id equals a product's productid, in product
     * order; products 5 and 3 with courses 3, 5, 7 give 5 then 3. Without products every course is
     * kept. Results are appended, not replacing earlier ones.
     */
    override fun getComCourseListSuccess(list: List<ComCourseListBean>) {
        val size = mData?.products?.size ?: 0
        if (size > 0)
            mData?.products!!.forEach { second ->
                list.forEach { first ->
                    if (second.productid == first.id)
                        mFitCourseList.add(first)
                }
            }
        else
            mFitCourseList.addAll(list)

        mFitCourseAdapter?.notifyDataSetChanged()

        findViewById<TextView>(R.id.tv_fitcoursenum).text = "适用课程(${mFitCourseList.size})"
    }

    /**
     * The code was sent, so the resend countdown starts; the first tick runs at once.
     */
    override fun getCodeSuccess() {
        timeHandler.post(runnable)
    }

    /**
     * Lets the user ask for a code again right away.
     */
    override fun getCodeFail() {
        mGetCodeTv?.isEnabled = true
        mGetCodeTv?.setTextColor(resources.getColor(R.color.yellow_ff6))
    }

    override fun checksmscodeSuccess() {
        activityid?.let {
            // Runs only once the code has been accepted; toInt throws NumberFormatException for a
            // non-numeric activityid.
            mPresenter.receiveCoupon("ReciveCoupon", "${mPhoneEdt?.text}", it.toInt(), mSelectAcCourseid?:0, Utility.getIpAddress())
        }
    }

    override fun checksmscodeFail(msg: String) {
        mOkBtn?.stopAnim()
        mOkBtn?.isEnabled = true
        ToastUtils.showShort(msg)
    }

    /**
     * Swaps the form for the success layout; the OK button is left disabled.
     */
    override fun receiveCouponSuccess() {
        mOkBtn?.stopAnim()
        mEdtContentLayout?.visibility = View.GONE
        mSuccessLayout?.visibility = View.VISIBLE
    }

    override fun getComSchoolListSuccess(list: List<ComSchoolListBean>) {
        TODO("Not yet implemented")
    }

    override fun getComActivityCountSuccess(comActCountResult: ComActCountResult, type: String) {
        TODO("Not yet implemented")
    }

    override fun setComActivityCountSuccess(type: String) {
        TODO("Not yet implemented")
    }

    /**
     * Any presenter error stops the button animation, so a failed coupon request does not leave it
     * spinning.
     */
    override fun showErrorMsg(code: Int, msg: String) {
        mOkBtn?.stopAnim()
        ToastUtils.showShort(msg)
    }

    /**
     * Cancelling stops further countdown ticks from reaching the views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSubscription?.cancel()
    }
}
