/*
 * Home screen fragment: a RecyclerView of recommended classes whose header holds a banner
 * carousel, a two-page icon grid, statistics, two promotional images and a live "helped" counter,
 * and whose footer links to all categories. On creation it sizes header views from the screen
 * width and fires two presenter requests; the icon-grid result then chains statistics, special
 * positions and recommendations, each success callback requesting the next. A Timer raises the
 * helped counter every 20 seconds during daytime hours and hands the value to a Handler that
 * redraws it as digit boxes. onResume may open a course-help dialog that runs SMS verification, a
 * resend countdown, course selection and then a success dialog.
 */
package com.ralnebex.student.ui.home

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectFragment
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.MainActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.BannerBean
import com.ralnebex.student.mvp.DKBean
import com.ralnebex.student.mvp.DKVpBean
import com.ralnebex.student.mvp.HomeContract
import com.ralnebex.student.mvp.HomePresenter
import com.ralnebex.student.mvp.RecommendBean
import com.ralnebex.student.mvp.SpecialPosBean
import com.ralnebex.student.mvp.StatisticBean
import com.ralnebex.student.ui.company.ComListActivity
import com.ralnebex.student.utils.GlideImageLoader
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.FontIconView
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerClickListener
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * @Desc: 首页
 */
class HomeFragment : BaseInjectFragment<HomePresenter>(), HomeContract.View {

    var banner_home: Banner? = null
    var layout_dot: LinearLayout? = null
    var vp_home: ViewPager? = null
    var layout_indicator: LinearLayout? = null
    var layout_vp: LinearLayout? = null
    var layout_helped: LinearLayout? = null
    var tv_adviser: TextView? = null
    var tv_company: TextView? = null
    var tv_product: TextView? = null
    var iv_special1: ImageView? = null
    var tv_special1: TextView? = null
    var iv_special2: ImageView? = null
    var tv_companynum: TextView? = null
    var tv_productnum: TextView? = null
    var tv_membernum: TextView? = null
    var layout_allclassify: LinearLayout? = null //查看全部分类
    var tv_selectcourse: TextView? = null  //帮我选课
    var banner_v_bottom: View? = null //底部背景图

    /**
     * Holds the banners from the last getBannerSuccess; onPageSelected indexes it by page to pick
     * the toolbar gradient colors.
     */
    private var mBannerList = ArrayList<BannerBean>()    //banner列表
    private var mImageUrlList = ArrayList<String>()
    private var gradientD: GradientDrawable? = null
    private var gradientColors = intArrayOf()
    private var mDkvpAdapter: DkVpAdapter? = null
    private var mDKVpList = ArrayList<DKVpBean>()
    private var mDKList = ArrayList<DKBean>()
    private var imgDot: ImageView? = null
    /**
     * One dot per icon-grid page, rebuilt by setDkData; the selected page's dot is yellow and the
     * others are gray.
     */
    private var imageViews: Array<ImageView?>? = null //金刚区底部指示器
    private var imgDot_banner: ImageView? = null
    /**
     * One dot per banner, rebuilt by getBannerSuccess; the current banner's dot is opaque white
     * and the others are translucent.
     */
    private var imageViews_banner: Array<ImageView?>? = null //轮播图底部指示器
    /**
     * Counter tuning: each timer tick adds a random 1 to countStep people, ticks are countDelay
     * seconds apart, and counting only runs between startHour and stopHour (7:00 to 20:00 local
     * time).
     */
    private var countStep: Int = 2
    private var countDelay: Long = 20
    private var startHour = 7
    private var stopHour = 20
    /**
     * True once start() finds that the current time is past startHour today; until then each
     * in-hours tick calls start() again instead of adding steps.
     */
    private var startCount: Boolean = false
    private var timer: Timer? = null
    private var mRecommendAdapter: RecommendAdpter? = null
    private var mRecommendList: ArrayList<RecommendBean> = ArrayList()
    /**
     * Current value of the helped counter; the timer thread writes it and passes it to mHandler as
     * the message's what.
     */
    private var count: Int = 0
    private var mSpecialList: ArrayList<SpecialPosBean> = ArrayList()
    private var helperTvs: Array<TextView?>? = null //已帮助人数
    private var helperTv: TextView? = null
    /**
     * Saved by getStatisticsDataSuccess so that getSpecialPosInfoSuccess, which always runs after
     * it in the request chain, can put it into the first special tip.
     */
    private var commentNum: Int = 0
    var phoneEdt: EditText? = null  //电话号
    var getcodeTv: TextView? = null  //获取验证码
    var dia: Dialog? = null
    var mHistoryFlowAdapter: TagAdapter<String>? = null

    /**
     * Runs handleMessage on the looper of the thread that created the fragment, so the counter
     * computed on the Timer thread is drawn from that thread; the number travels in msg.what and
     * is split into digits.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            setHelpedView(msg.what.toString().toCharArray())
        }
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).titleBar(R.id.toolbar_home).statusBarDarkFont(false).init()
        mRecommendAdapter = RecommendAdpter(activity!!, mRecommendList)
        this.view!!.findViewById<RecyclerView>(R.id.rv_recommend).adapter = mRecommendAdapter
        val headerView = LayoutInflater.from(activity).inflate(R.layout.header_home, null, false)
        mRecommendAdapter?.addHeaderView(headerView)
        val footerView = LayoutInflater.from(activity).inflate(R.layout.footer_home, null, false)
        mRecommendAdapter?.addFooterView(footerView)
        banner_home = headerView?.findViewById(R.id.banner_home)
        // Heights scale with the screen width; on a 1080 px wide screen the banner is 1080 / 1.87
        // = 577 px tall.
        banner_home?.layoutParams?.height = (ScreenUtils.getScreenWidth() / 1.87).toInt()
        banner_v_bottom = headerView.findViewById(R.id.v_banner_bottom)
        banner_v_bottom?.layoutParams?.height =  (ScreenUtils.getScreenWidth() / 3.2).toInt()
        layout_dot = headerView?.findViewById(R.id.layout_dot)
        layout_vp = headerView?.findViewById(R.id.layout_vp)
        vp_home = headerView?.findViewById(R.id.vp_home)
        // Icon-grid pager height: 1080 / 2.5 = 432 px on a 1080 px wide screen.
        vp_home?.layoutParams?.height = (ScreenUtils.getScreenWidth() / 2.5).toInt()
        layout_indicator = headerView?.findViewById(R.id.layout_indicator)
        layout_helped = headerView?.findViewById(R.id.layout_helped)
        tv_adviser = headerView?.findViewById(R.id.tv_adviser)
        tv_company = headerView?.findViewById(R.id.tv_company)
        tv_product = headerView?.findViewById(R.id.tv_product)
        iv_special1 = headerView?.findViewById(R.id.iv_special1)
        // Two cards share roughly the width / 2.25 span and keep a 2.38 aspect ratio: 1080 / 2.25
        // / 2.38 = 201 px on a 1080 px wide screen.
        iv_special1?.layoutParams?.height = (ScreenUtils.getScreenWidth() / 2.25 / 2.38).toInt()
        tv_special1 = headerView?.findViewById(R.id.tv_special1)
        iv_special2 = headerView?.findViewById(R.id.iv_special2)
        iv_special2?.layoutParams?.height = (ScreenUtils.getScreenWidth() / 2.25 / 2.38).toInt()
        tv_companynum = headerView?.findViewById(R.id.tv_companynum)
        tv_productnum = headerView?.findViewById(R.id.tv_productnum)
        tv_membernum = headerView?.findViewById(R.id.tv_membernum)
        tv_selectcourse = headerView?.findViewById(R.id.tv_selectcourse)
        layout_allclassify = footerView?.findViewById(R.id.layout_allclassify)
        // Only the banner and icon-grid requests start here; statistics, special positions and
        // recommendations are requested one after another from the success callbacks below.
        mPresenter.getBanner("BannerInfo")
        mPresenter.getDiamondAreaInfo("DiamondAreaInfo")
        initListener()
        // Starts the helped counter; start() creates the timer only when none exists yet.
        start()
    }

    fun initListener() {
        banner_home?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Repaints the toolbar with a left-to-right gradient built from the selected banner's
            // two color strings and moves the highlighted dot to that page; Color.parseColor
            // throws if either string is not a valid color.
            override fun onPageSelected(p0: Int) {
                gradientColors = intArrayOf(Color.parseColor(mBannerList[p0].GradientStart), Color.parseColor(mBannerList[p0].GradientEnd))
                gradientD = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors)
                view!!.findViewById<Toolbar>(R.id.toolbar_home).setBackgroundDrawable(gradientD)
                imageViews_banner?.let {
                    for (i in it.indices) {
                        if (p0 == i) {
                            it[i]!!.setBackgroundResource(R.drawable.oval_white)
                        } else {
                            it[i]!!.setBackgroundResource(R.drawable.oval_white_opacity)
                        }
                    }
                }
            }
        })
        banner_home?.setOnBannerClickListener(object : OnBannerClickListener {
            override fun OnBannerClick(position: Int) {
            }
        })
        mRecommendAdapter?.setMoreLayoutClick(object : RecommendAdpter.onMoreLayoutClick {
            override fun moreClicked(title: String) {
                (activity as MainActivity).setTab2Click(1, title)
            }
        })
        // Request code 271 identifies the city picker's result.
        view!!.findViewById<TextView>(R.id.tv_cityname).setOnClickListener {
            val intent = Intent(activity, SelectCityActivity::class.java)
            startActivityForResult(intent, 271)
        }
        view!!.findViewById<TextView>(R.id.tv_search).setOnClickListener {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("searchType", "1")
            startActivity(intent)
        }
        iv_special1?.setOnClickListener {
            // The web page only opens when MainActivity's permission check returns true.
            if ((activity as MainActivity).checkTakePhotoPermission()){
                val intent = Intent(activity, CommonWebActivity::class.java)
                intent.putExtra("title", "示例站-点评领红包")
                intent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().dianPingURI)
                startActivity(intent)
            }
        }
        iv_special2?.setOnClickListener {
            // Needs a second special-position entry, because this card shows mSpecialList[1].
            if(mSpecialList.size >1){
                val intent = Intent(activity, CommonWebActivity::class.java)
                intent.putExtra("title", "教育投诉帮")
                intent.putExtra("url", mSpecialList[1].SubjectUrl)
                startActivity(intent)
            }
        }
        layout_allclassify?.setOnClickListener {
            (activity as MainActivity).setTab2Click(1, "")
        }
        view!!.findViewById<FontIconView>(R.id.ftv_history)?.setOnClickListener {
            val intent = Intent(activity, HistoryActivity::class.java)
            startActivity(intent)
            (activity as MainActivity).setUserAccess1("HistoryActivity")
        }
        tv_selectcourse?.setOnClickListener {
            (activity as MainActivity).helpSelectCourse()
        }
    }

    /**
     * Rebuilds the page dots, attaches a new pager adapter over mDKVpList and wires item clicks
     * and page changes; getDiamondAreaInfoSuccess calls it after filling the page list.
     */
    fun setDkData() {
        layout_dot?.removeAllViews()
        imageViews = arrayOfNulls(mDKVpList.size)
        for (i in mDKVpList.indices) {
            imgDot = ImageView(activity)
            var lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            imgDot?.layoutParams = lp
            imageViews!![i] = imgDot!!
            if (i == 0) {
                imageViews!![i]!!.setBackgroundResource(R.drawable.rectangle_dot_yellow)
            } else {
                imageViews!![i]!!.setBackgroundResource(R.drawable.rectangle_dot_gray)
            }
            layout_dot?.addView(imageViews!![i])
        }
        mDkvpAdapter = DkVpAdapter(activity, mDKVpList)
        vp_home?.adapter = mDkvpAdapter
        mDkvpAdapter?.setGvClickListener(object : DkVpAdapter.gvItemClick {
            override fun onItemClicked(type: Int, title: String, param: String) {
                // Type 2 opens the company list, passing the item's param as "classename" and its
                // title as "classname"; any other type switches MainActivity's tab with that type
                // and title.
                if (2 == type) {
                    val intent = Intent(mContext, ComListActivity::class.java)
                    intent.putExtra("classename", param)
                    intent.putExtra("classname", title)
                    activity?.startActivity(intent)
                } else {
                    (activity as MainActivity).setTab2Click(type, title)
                }
            }
        })
        vp_home?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(arg0: Int) {
                // The page index is reduced modulo the page count before choosing the dot; with
                // two pages, page 3 highlights dot 1.
                val selectItems = arg0 % mDKVpList.size
                imageViews?.let {
                    for (i in imageViews?.indices as Iterable<Int>) {
                        if (selectItems == i) {
                            imageViews?.get(i)?.setBackgroundResource(R.drawable.rectangle_dot_yellow)
                        } else {
                            imageViews?.get(i)?.setBackgroundResource(R.drawable.rectangle_dot_gray)
                        }
                    }
                }

            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }
        })
    }


    /**
     * Sets count to the value it would have reached if it had grown steadily since startHour
     * today. Two copies of today's date are moved to 07:00:00 and 20:00:00, and the elapsed
     * seconds are measured from the start up to now, capped at the stop time.
     */
    private fun start() {
        var curD = Date()
        curD.hours = startHour
        curD.minutes = 0
        curD.seconds = 0
        val start = (curD.time / 1000)
        curD.hours = stopHour
        curD.minutes = 0
        curD.seconds = 0
        val end = (curD.time / 1000)
        val cur = System.currentTimeMillis() / 1000
        // Clamping to end keeps the evening total fixed; before 07:00 gap is negative, so
        // startCount stays false and count is 0.
        val gap = ((if (cur > end) end else cur) - start).toInt()
        startCount = gap > 0
        //20s走2步
        count = if (gap > 0) (gap / countDelay * countStep - 1).toFloat().roundToInt() else 0
        if (timer == null) createTimer()
    }

    private fun createTimer() {
        timer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                handleTimer()
            }
        }
        // First tick runs at once, then every countDelay * 1000 = 20000 ms, on the Timer's
        // background thread.
        timer?.schedule(timerTask, 0, countDelay * 1000)
    }

    /**
     * Cancels and drops the timer so that a later start() can create a new one; calling it with no
     * timer does nothing.
     */
    fun clearTimer() {
        timer?.let {
            it.cancel()
            timer = null
        }
    }

    /**
     * Chooses by the current hour: from 7 through 19 it adds steps, or calls start() first when
     * counting has not begun; before 7 it resets count to 0 without redrawing; from 20 on it sends
     * the final count once and stops the timer.
     */
    private fun handleTimer() {
        val cur = Calendar.getInstance()
        val hour = cur.get(Calendar.HOUR_OF_DAY)
        if (hour in startHour until stopHour) {
            if (startCount) {
                // Math.random() is in [0, 1), so ceil(random * 2) gives 1 or 2, and 0 only when
                // random is exactly 0; stepAddon ignores 0.
                val step = ceil(Math.random() * countStep).toInt()
                stepAddon(step)
            } else {
                start()
            }
        } else if (hour < startHour) {
            count = 0
        } else {
            mHandler.sendEmptyMessage(count)
            clearTimer()
        }
    }

    /**
     * Raises count and posts the new total to mHandler for redrawing; a step of 0 or less changes
     * nothing.
     */
    private fun stepAddon(num: Int) {
        if (num > 0) {
            count += num
            mHandler.sendEmptyMessage(count)
        }
    }

    //动态填充已帮助人数
    private fun setHelpedView(numArray: CharArray) {
        // Redraws from scratch: each digit of the number becomes its own small blue rounded
        // TextView, so 359 shows as three boxes "3", "5" and "9".
        layout_helped?.removeAllViews()
        helperTvs = arrayOfNulls<TextView>(numArray.size)
        for (i in numArray.indices) {
            helperTv = TextView(activity)
            helperTv?.text = numArray[i].toString()
            if (resources != null) {
                helperTv?.setTextColor(resources.getColor(R.color.blue_1a))
            }
            helperTv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.setMargins(ConvertUtils.dp2px(2f), 0, 0, 0)
            helperTv?.layoutParams = lp
            helperTv?.setBackgroundResource(R.drawable.rectangle_blued9_solid_corner3)
            helperTv?.setPadding(ConvertUtils.dp2px(3f), 0, ConvertUtils.dp2px(3f), 0)
            helperTv?.includeFontPadding = false
            helperTvs!![i] = helperTv!!
            layout_helped?.addView(helperTvs!![i])
        }
    }

    /**
     * 帮助选课弹窗
     */
    private fun showHelpDialog() {
        // Also stored in the field so that selectCourseSuccess and the close icon can dismiss this
        // dialog later.
        val dia = activity?.let { Dialog(it, R.style.dialog) }
        this.dia = dia
        this.dia?.setContentView(R.layout.dialog_help)
        this.dia?.setCanceledOnTouchOutside(false)
        this.dia?.show()
        val layoutPhone = dia?.findViewById<LinearLayout>(R.id.layoutPhone)
        val layoutCode = dia?.findViewById<LinearLayout>(R.id.layoutCode)
        val flowLayout1 = dia?.findViewById<TagFlowLayout>(R.id.flowlayout1)
        // Allows at most one history tag to be selected, which becomes the course name sent with
        // the selection request.
        flowLayout1?.setMaxSelectCount(1)
        phoneEdt = dia?.findViewById<EditText>(R.id.phoneEdt)
        val codeEdt = dia?.findViewById<EditText>(R.id.codeEdt)
        val cancelIv = dia?.findViewById<FontIconView>(R.id.ftv_guanbi)
        getcodeTv = dia?.findViewById<TextView>(R.id.getcodeTv)
        val ok = dia?.findViewById<TextView>(R.id.tv_ok)
        getcodeTv?.setOnClickListener {
            // Only an exact mobile-number match sends the request; the button stays disabled and
            // grayed until getCodeFail re-enables it or the countdown finishes.
            if (RegexUtils.isMobileExact(phoneEdt?.text.toString())) {
                (it as TextView).isEnabled = false
                it.setTextColor(resources.getColor(R.color.gray_aa))
                mPresenter.getCode("SmsVerifyCode", phoneEdt?.text.toString(), Utility.getIpAddress())
            } else {
                ToastUtils.showShort("请输入正确格式手机号")
            }
        }
        ok?.setOnClickListener {
            // Works in two stages: the first tap reveals the phone and code rows, and later taps
            // check both fields and ask the presenter to verify the code.
            if (layoutPhone?.visibility == View.VISIBLE) {
                if ("" == phoneEdt?.text.toString() || "" == codeEdt?.text.toString()) {
                    ToastUtils.showShort("请输入正确的手机号和验证码")
                } else {
                    mPresenter.checksmscode("CheckSmsCode", phoneEdt?.text.toString(), codeEdt?.text.toString())
                }

            } else {
                layoutPhone?.visibility = View.VISIBLE
                layoutCode?.visibility = View.VISIBLE
            }


        }
        cancelIv?.setOnClickListener {
            this.dia?.dismiss()
        }
        // However the dialog closes, the resend countdown stops and resets to 60, so a new dialog
        // starts a fresh count.
        dia?.setOnDismissListener {
            timeHandler.removeCallbacks(runnable)
            codecount = 60
        }
        //更新选课历史
        mHisVList.clear()
        // Reloads the viewed-class history on each opening so that the tags match the latest
        // history.
        mHisVList.addAll(Utility.getViewClassHistoryList(activity))
        mHistoryFlowAdapter = object : TagAdapter<String>(mHisVList) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                val directTv = LayoutInflater.from(context).inflate(R.layout.dialog_help_flow_item, this@HomeFragment.view!!.findViewById<TagFlowLayout>(R.id.flowlayout_search_history), false) as TextView
                directTv.text = mHisVList[position]
                return directTv
            }
        }
        flowLayout1?.adapter = mHistoryFlowAdapter
        flowLayout1?.setOnTagClickListener { _, pos, _ ->
            mSelectCourseName = mHisVList.get(pos)
            true
        }
        // Preselects the first tag so that a course name is set even if the user taps none; with
        // no history, mSelectCourseName keeps its previous value.
        if (mHisVList.size > 0) {
            mHistoryFlowAdapter?.setSelectedList(0)
            mSelectCourseName = mHisVList.get(0)
        }
    }

    /**
     * Seconds left before the code can be requested again; runnable counts it down and the dismiss
     * listener resets it.
     */
    var codecount = 60
    val timeHandler = Handler()

    /**
     * Posted by getCodeSuccess and then re-posts itself every 1000 ms: from 60 it shows 59, 58 ...
     * 0, and the tick after 0 restores the label, re-enables the button and resets the count to
     * 60.
     */
    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            if (codecount == 0) {
                timeHandler.removeCallbacks(this)
                getcodeTv?.text = "获取验证码"
                getcodeTv?.isEnabled = true
                getcodeTv?.setTextColor(resources.getColor(R.color.yellow_ff6))
                codecount = 60
            } else {
                codecount--
                getcodeTv?.text = "" + codecount + "秒重新发送"
                timeHandler.postDelayed(this, 1000)

            }

        }
    }

    /**
     * 选课成功弹窗
     */
    fun showSuccessDialog() {
        // A separate local dialog not kept in the field; its only button just closes it.
        val dia = activity?.let { Dialog(it, R.style.dialog) }
        dia?.setContentView(R.layout.dialog_selectcourse_success)
        dia?.setCanceledOnTouchOutside(false)
        dia?.show()
        val ok = dia?.findViewById<TextView>(R.id.txt_ok)
        ok?.setOnClickListener {
            dia?.dismiss()
        }
    }

    var mHisVList = ArrayList<String>()
    var mSelectCourseName = ""

    /**
     * 接口回调
     */
    override fun getBannerSuccess(list: List<BannerBean>) {
        mImageUrlList.clear()
        mBannerList.clear()
        mBannerList.addAll(list)
        if (mBannerList.size > 0) {
            layout_indicator?.removeAllViews()
            if (mBannerList.size == 1) {
                layout_indicator?.visibility = View.INVISIBLE
            }
            imageViews_banner = arrayOfNulls(mBannerList.size)
            for (i in mBannerList.indices) {
                mImageUrlList.add(mBannerList[i].BannerImage)
                imgDot_banner = ImageView(activity)
                // Each dot is 4 dp square with a 3 dp right margin; the first starts highlighted
                // to match the banner's first page.
                val lp = LinearLayout.LayoutParams(ConvertUtils.dp2px(4f), ConvertUtils.dp2px(4f))
                lp.setMargins(0, 0, ConvertUtils.dp2px(3f), 0)
                imgDot_banner?.layoutParams = lp
                imageViews_banner!![i] = imgDot_banner
                if (i == 0) {
                    imageViews_banner!![i]!!.setBackgroundResource(R.drawable.oval_white)
                } else {
                    imageViews_banner!![i]!!.setBackgroundResource(R.drawable.oval_white_opacity)
                }
                layout_indicator?.addView(imageViews_banner!![i])
            }
            // The banner auto-advances every 5000 ms.
            banner_home?.setImages(mImageUrlList)?.setImageLoader(GlideImageLoader())?.setDelayTime(5000)?.start() //设置轮播时间
        }
    }

    /**
     * Splits the icons into two pager pages, the first ten and the rest; subList throws
     * IndexOutOfBoundsException if fewer than ten arrive. The statistics request follows.
     */
    override fun getDiamondAreaInfoSuccess(list: List<DKBean>) {
        mDKList.clear()
        mDKList.addAll(list)
        mDKVpList.add(DKVpBean(0, mDKList.subList(0, 10)))
        mDKVpList.add(DKVpBean(1, mDKList.subList(10, mDKList.size)))
        setDkData()
        mPresenter.getStatisticsData("StatisticsData", null, null)
    }

    override fun getStatisticsDataSuccess(data: StatisticBean) {
        tv_adviser?.text = data.advisernum.toString() + "+顾问"
        // Figures are shown in units of ten thousand (万) by integer division; 123456 institutions
        // show as "12万+机构".
        tv_company?.text = (data.companynum / 10000).toString() + "万+机构"
        tv_product?.text = (data.productnum / 10000).toString() + "万+课程"
        commentNum = data.commentnum
        // The detailed counts use Utility.addComma, with a unit appended to each.
        tv_companynum?.text = Utility.addComma(data.companynum.toString()) + "家机构"
        tv_productnum?.text = Utility.addComma(data.productnum.toString()) + "门课程"
        tv_membernum?.text = Utility.addComma(data.membernum.toString()) + "位学员"
        // commentNum must be saved before this request, because the special-position callback
        // reads it.
        mPresenter.getSpecialPosInfo("SpecialPositionInfo")
    }

    override fun getSpecialPosInfoSuccess(list: List<SpecialPosBean>) {
        mSpecialList.addAll(list)
        if (list.size > 0) {
            GlideUtils.normalLoad(activity, list[0].SubjectImage, R.mipmap.moren, iv_special1)
            if ("" != list[0].SubjectTip) {
                // Replaces every "{commentnum}" in the tip with the comment count saved from the
                // statistics; an empty tip leaves the text unchanged.
                tv_special1?.text = list[0].SubjectTip.replace("{commentnum}", commentNum.toString())      //替换文字中的{commentnum}
            }
        }
        if (list.size > 1) {
            GlideUtils.normalLoad(activity, list[1].SubjectImage, R.mipmap.moren, iv_special2)
        }
        // Last request in the chain; its callback refreshes the recycler's item list.
        mPresenter.getRecommendClass("RecommandClassList")
    }

    override fun getRecommendClassSuccess(list: List<RecommendBean>) {
        mRecommendList.clear()
        mRecommendList.addAll(list)
        mRecommendAdapter?.notifyDataSetChanged()
    }

    override fun getCodeSuccess() {
        // Starts the resend countdown right away, on timeHandler's thread.
        timeHandler.post(runnable)
    }

    override fun getCodeFail() {
        getcodeTv?.isEnabled = true
        getcodeTv?.setTextColor(resources.getColor(R.color.yellow_ff6))
    }

    override fun checksmscodeSuccess() {
        // Once the code checks out, submits the course choice with the saved city, the selected
        // history tag, the typed phone and the device IP.
        mPresenter.selectCourse("SelectCourse", mPreference.cityName, mSelectCourseName, phoneEdt?.text.toString(), Utility.getIpAddress())
    }

    /**
     * Closes the help dialog, whose dismiss listener stops the countdown, and then shows the
     * success dialog.
     */
    override fun selectCourseSuccess() {
        dia?.dismiss()
        showSuccessDialog()
    }

    override fun onResume() {
        super.onResume()
        //tab1显示选课弹窗
        var curTime = Date(System.currentTimeMillis())
        val lastshowtime = mPreference.showHelpDiaTime
        var lastShowTime = Date(lastshowtime)
        val intervalTime = curTime.time - lastShowTime.time
        // Shows the help dialog only when more than 600000 ms (10 minutes) have passed since the
        // last showing and the latest viewed class differs from the one recorded then; both values
        // are saved before showing, so returning right away will not reopen it.
        if (intervalTime > 1000 * 60 * 10 && !Utility.getViewClassHistory(activity).equals(mPreference.lastShowClassname)) { //判断大于10分钟且上次看的classname和这次点进去的课程不一样才显示选课窗
            mPreference.lastShowClassname = Utility.getViewClassHistory(activity)
            mPreference.showHelpDiaTime = System.currentTimeMillis()
            showHelpDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // Banner auto-play follows visibility: it starts here and stops in onStop.
        banner_home?.startAutoPlay()
    }


    override fun onStop() {
        super.onStop()
        banner_home?.stopAutoPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the counter timer so that no more ticks post to mHandler after the fragment is
        // destroyed.
        clearTimer()
    }
}
