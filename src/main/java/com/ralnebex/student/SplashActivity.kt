/*
 * Runs the launch screen: it stops a duplicate launcher start, asks the presenter for
 * privacy-policy and city data, and shows a consent dialog until the user agrees. After consent it
 * checks location permission and starts location updates. It also checks a stored passport, or a
 * silence-login passport, with the presenter, chaining verification, re-registration, user info
 * and subject loading. Most paths through that chain end in startCountDown, whose RxJava interval
 * feeds this activity as an Observer<Long>. The first completion calls showAd, which picks a
 * random valid cached ad and starts a second countdown. The second completion, or a tap on the ad
 * or timer, routes to the guide, main or interest-selection screen.
 */
package com.ralnebex.student

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.ralnebex.student.db.AdDbHelper
import com.ralnebex.student.mvp.AdBean
import com.ralnebex.student.mvp.AdData
import com.ralnebex.student.mvp.CityBean
import com.ralnebex.student.mvp.ClassesBean
import com.ralnebex.student.mvp.ContentBean
import com.ralnebex.student.mvp.InterestBean
import com.ralnebex.student.mvp.MainContract
import com.ralnebex.student.mvp.MainPresenter
import com.ralnebex.student.mvp.PrivacyPolicyBean
import com.ralnebex.student.mvp.SilenceUserBean
import com.ralnebex.student.mvp.SubjectBean
import com.ralnebex.student.mvp.UserBean
import com.ralnebex.student.mvp.VirtualGroupBean
import com.ralnebex.student.ui.GuideActivity
import com.ralnebex.student.ui.company.CompanyActivity
import com.ralnebex.student.ui.interest.SelectInterestClassActivity
import com.ralnebex.student.utils.Constants
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.SpFileUtil
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mAdPreference
import com.ralnebex.student.utils.mLoginStatus
import com.ralnebex.student.utils.mPreference

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_splash.*

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.concurrent.TimeUnit

class SplashActivity : BaseInjectActivity<MainPresenter>(), MainContract.View,
    PermissionUtils.SimpleCallback, Observer<Long> {

    /**
     * When true, the connectivity, permission and consent paths skip normalProcess, and
     * getIpAddressSuccess runs it instead; getIpAddressFail sets it back to false.
     */
    var curUseWifi: Boolean = false
    private val PERMISSIONS_LOCATION = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * False during the first countdown, so onNext keeps the timer hidden and onComplete calls
     * showAd; showAd sets it true so the ad countdown is shown and its completion leads to
     * toMainActivity.
     */
    private var needToMainAc: Boolean = false

    /**
     * Value the countdown counts down from. With the default 2, the first countdown emits 2, 1, 0
     * and completes about three seconds after it starts, because interval first ticks after one
     * second.
     */
    private var mTotalTime: Long = 2
    private var adDbHelper: AdDbHelper? = null
    /**
     * Every row read from the ad database; checkValidAdData copies the usable ones into
     * mAdValidList, and luckPos indexes into that list.
     */
    private val mAdList = ArrayList<AdBean>()
    private var mAdValidList = ArrayList<AdBean>()
    var luckPos: Int = 0
    /**
     * Captured in onSubscribe and released by stopCountDown, so a skip or destroy can end the
     * running countdown.
     */
    private var mSubscribe: Disposable? = null
    private var mLocClient: LocationClient? = null
    var myListener = MyLocationListenner()
    /**
     * Set only when checkLocPermission issues a request, so onGranted acts only on that request.
     */
    var locationTag: Boolean = false
    var netDia: Dialog? = null
    /**
     * Once set, agreeProcess no longer calls checkLocPermission and only runs normalProcess, so
     * each resume does not request the permission again.
     */
    var permissionDeniend: Boolean = false

    override fun getClassesListSuccess(list: List<ClassesBean>) {
        super.getClassesListSuccess(list)
    }

    override fun getSubjectClassSuccess(list: List<InterestBean>) {
        super.getSubjectClassSuccess(list)
    }

    override fun getAdInfoSuccess(list: List<AdData>) {
        super.getAdInfoSuccess(list)
    }

    override fun getVirtualGroupSuccess(list: List<VirtualGroupBean>) {
        super.getVirtualGroupSuccess(list)
    }

    override fun getCityHotListSuccess(list: ArrayList<CityBean>) {
        super.getCityHotListSuccess(list)
    }

    /**
     * Values arrive as mTotalTime minus the tick, so the label counts down to 0s; it is shown only
     * for the ad countdown.
     */
    override fun onNext(t: Long) {
        if (needToMainAc) {
            if (tv_time.visibility == View.INVISIBLE)
                tv_time.visibility = View.VISIBLE
            tv_time.text = "${t.toString()}s，跳过"
        }
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_splash
    }

    /**
     * If a task already exists, a launcher start creates a second copy of this screen, for example
     * when the home icon is tapped while the app is in the background; that copy finishes at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isTaskRoot) {
            val intent = getIntent()
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }
        layout_splash.visibility = View.VISIBLE
        // Without stored consent, initialAppValue waits until the agree button in
        // showProtectDialog is clicked.
        if (mLoginStatus.isAgreementPrivate)
            BaseApplication.instance.initialAppValue()
        // The progress dialog is dismissed in getPrivacyPolicySuccess, which also decides whether
        // the consent dialog appears.
        showMsgProgressDialog()
        mPresenter.getPrivacyPolicy("PrivacyPolicy")
        mPresenter.getCityList("CityLists", null, null, null, null, null)
        initListener()
    }

    fun initListener() {
        // Relies on showAd having filled mAdValidList and set luckPos. The ad target is started
        // after toMainActivity has started the next screen, so the ad page opens on top of it.
        layout_ad.setOnClickListener {
            stopCountDown()
            Log.d("lff", "Splash-layout_ad.setOnClickListener")
            toMainActivity()
            // The string "true" sends the tap to the company page named by comename; any other
            // value opens the ad's uri in a web page.
            if ("true" == mAdValidList[luckPos].isNativeUri) {
                val intent = Intent(this, CompanyActivity::class.java)
                intent.putExtra("comename", mAdValidList[luckPos].comename)
                startActivity(intent)
            } else {
                val intent = Intent(activity, CommonWebActivity::class.java)
                intent.putExtra("title", mAdValidList[luckPos].uriTitle)
                intent.putExtra("url", mAdValidList[luckPos].uri)
                startActivity(intent)
            }
            finish()
        }
        tv_time.setOnClickListener {
            stopCountDown()
            toMainActivity()
        }
    }

    /**
     * Works only while connected. Guide when getFirstUseApp is false, main screen when the user's
     * subject list is non-empty, otherwise interest selection. Offline, the activity stays open
     * and the network dialog lets the user open settings or leave.
     */
    fun toMainActivity() {
        if (NetworkUtils.isConnected()) {
            if (!SpFileUtil.getInstance().getFirstUseApp(this)) {
                //是否是第一次使用app
                startActivity(Intent(this, GuideActivity::class.java))
            } else {
                val list = BaseApplication.instance.userSubjectList
                if (list != null && list.size > 0) {
                    val intent = Intent(this, MainActivity::class.java)
                    // Forwards the notification extras this screen was started with, so the main
                    // screen can tell that the launch came from a notification.
                    intent.putExtra(
                        "from_receiver",
                        getIntent().getBooleanExtra("from_receiver", false)
                    )
                    intent.putExtra(
                        "from_receiver_newid",
                        getIntent().getStringExtra("from_receiver_newid")
                    )
                    // The presence of this extra alone sets open_qy_chat; its value is not read.
                    if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN"))
                        intent.putExtra("open_qy_chat", true)
                    startActivity(intent)
                } else
                    startActivity(Intent(this, SelectInterestClassActivity::class.java))
            }
            finish()
        } else {
            showOpenNetworkDialog()
        }
    }

    /**
     * Loads every stored ad and keeps the valid ones. With none left, it moves straight on;
     * otherwise it shows one chosen at random and counts down its duration.
     */
    fun showAd() {
        adDbHelper = AdDbHelper(BaseApplication.context)
        mAdList.addAll(adDbHelper!!.queryDatas()!!)
        adDbHelper?.close()
        checkValidAdData()
        if (mAdValidList.size <= 0) {
            Log.d("lff", "Splash-showAd")
            toMainActivity()
        } else {
            layout_splash.visibility = View.INVISIBLE
            layout_ad.visibility = View.VISIBLE
            luckPos = getRandomNum(mAdValidList.size)
            // A full-screen ad hides the logo band; otherwise the locally stored logo is drawn
            // below the ad.
            if ("true" == mAdValidList[luckPos].isFullScreen) {
                layout_logo.visibility = View.GONE
            } else {
                layout_logo.visibility = View.VISIBLE
                Glide.with(this).load(File(mAdPreference.logoLocalPath)).into(iv_logo)
            }
            if (mAdValidList[luckPos].pathLocalAndroid.endsWith(".mp4")) {
                if ("true" == mAdValidList[luckPos].isFullScreen)
                    // A non-full-screen video gets the screen height divided by 1.23, e.g. 2460 px
                    // becomes 2000 px, leaving room for the logo band.
                    layout_img_video.layoutParams.height = ScreenUtils.getScreenHeight()
                else
                    layout_img_video.layoutParams.height =
                        (ScreenUtils.getScreenHeight() / 1.23).toInt()
                jz_ad.visibility = View.VISIBLE
                jz_ad.setDataSource(mAdValidList[luckPos].pathLocalAndroid)
                jz_ad.setVolume(10f, 10f)
                jz_ad.prepare(MediaPlayer.OnPreparedListener {
                    jz_ad.start()
                })
            } else {
                layout_img_video.layoutParams.height = ScreenUtils.getScreenHeight()
                iv_ad.visibility = View.VISIBLE
                GlideUtils.normalLoad(
                    this,
                    mAdValidList[luckPos].pathLocalAndroid,
                    R.mipmap.moren,
                    iv_ad
                )
            }

            // The countdown emits mTotalTime+1 values down to 0, so a duration of 5 gives
            // mTotalTime 4: it shows 4s down to 0s and completes after five ticks.
            mTotalTime = mAdValidList[luckPos].duration.toLong() - 1
            needToMainAc = true
            startCountDown()
        }
    }

    /**
     * An ad is kept when the current time is inside its window and it has a local file path. It
     * must also be marked for all cities, or have a cityStr that contains the selected city's
     * ename as a substring.
     */
    private fun checkValidAdData() {
        mAdList.forEach {
            if (checkDateValid(it.startDateTime, it.endDateTime)) {
                if (("true" == it.isAllCity) && "" != it.pathLocalAndroid) {
                    mAdValidList.add(it)
                } else {
                    if (it.cityStr.contains(mPreference.cityename) && "" != it.pathLocalAndroid) {
                        mAdValidList.add(it)
                    }
                }
            }
        }
    }

    /**
     * The format is chosen from startTime alone: a dash selects the dashed pattern, otherwise
     * slashes, and endTime must use the same one. Both bounds are exclusive, so the start or end
     * minute itself fails. A parse error also returns false.
     */
    fun checkDateValid(startTime: String, endTime: String): Boolean {
        val sdf =
            if (startTime.contains("-")) SimpleDateFormat("yyyy-MM-dd HH:mm") else SimpleDateFormat("yyyy/MM/dd HH:mm")
        try {
            val start = sdf.parse(startTime)
            val end = sdf.parse(endTime)
            val nowDate = Date(System.currentTimeMillis())
            if (nowDate.after(start) && nowDate.before(end))
                return true
            else
                return false
        } catch (e: ParseException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * The dialog ignores touches outside it. OK opens wireless settings and leaves this screen
     * open; cancel closes this screen.
     */
    fun showOpenNetworkDialog() {
        netDia = Dialog(this, R.style.dialog)
        netDia?.setContentView(R.layout.dialog_common)
        netDia?.setCanceledOnTouchOutside(false)
        netDia?.show()
        val txtOK: TextView? = netDia?.findViewById(R.id.txt_ok)
        val txtCancel: TextView? = netDia?.findViewById(R.id.txt_cancel)
        val tvTip: TextView? = netDia?.findViewById(R.id.txt_tip)
        txtOK?.setOnClickListener {
            netDia?.dismiss()
            NetworkUtils.openWirelessSettings()
        }

        txtCancel?.setOnClickListener {
            netDia?.dismiss()
            finish()
        }
    }

    /**
     * Returns an index from 0 to endNum-1, e.g. 0, 1 or 2 for three ads; zero or negative input
     * gives 0.
     */
    private fun getRandomNum(endNum: Int): Int {
        if (endNum > 0) {
            val random = Random()
            return random.nextInt(endNum)
        } else
            return 0
    }

    /**
     * Each call starts a new interval. Subscribing this activity routes the Disposable to
     * onSubscribe, ticks to onNext and the end to onComplete, all on the main thread.
     */
    private fun startCountDown() {
        Observable.interval(1, TimeUnit.SECONDS).map {
            mTotalTime - it
        }
            .take(mTotalTime + 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this)
    }

    /**
     * Disposing stops further onNext and onComplete calls, so a skip or destroy does not trigger a
     * second navigation. Clearing the reference lets a later call do nothing.
     */
    private fun stopCountDown() {
        if (mSubscribe != null)
            mSubscribe!!.isDisposed
        if (mSubscribe == null || !mSubscribe!!.isDisposed) {
            if (mSubscribe != null)
                mSubscribe!!.dispose()
            mSubscribe = null
        }
    }

    /**
     * Same callback for both countdowns: needToMainAc tells whether the one that just ended was
     * the first wait or the ad.
     */
    override fun onComplete() {
        Log.d("lff", "Splash-onComplete0")
        if (needToMainAc) {

            Log.d("lff", "Splash-onComplete")
            toMainActivity()
        } else {
            showAd()
        }
    }

    override fun onSubscribe(d: Disposable) {
        mSubscribe = d
    }

    /**
     * A countdown error still moves on to the next screen instead of leaving the splash up.
     */
    override fun onError(e: Throwable) {
        Log.d("lff", "Splash-onError")
        toMainActivity()
    }

    /**
     * Does nothing until consent is stored. A saved passport is verified first. Otherwise a
     * silence passport is verified if a silence login happened before. With neither, only the
     * countdown runs.
     */
    private fun normalProcess() {
        if (!mLoginStatus.isAgreementPrivate)
            return
        Log.d("lff", "Splash-normalProcess")
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(this)))
            mPresenter.verifyAuthorizationCode(
                "VerifyAuthorizationCode",
                ToolsUtil.getInstance().getPassport(this)
            )
        else {
            val sPre = getSharedPreferences("user_info", Context.MODE_PRIVATE)
            if (sPre.getBoolean("isSilenceLogined", false)) {
                mPresenter.verifyAuthorizationCode(
                    "VerifyAuthorizationCode",
                    ToolsUtil.getInstance().getSilencepassport(this)
                )
            }else
                startCountDown()
        }
    }

    /**
     * Runs after verification. With a full passport it requests user info and subjects; only a
     * silence login requests subjects alone. In both cases the subject callbacks, not user info,
     * start the countdown.
     */
    private fun normalProcess1() {
        if (!mLoginStatus.isAgreementPrivate)
            return
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(this))) {
            val passport = ToolsUtil.getInstance().getPassport(this)
            val uildIp = Utility.getIpAddress()
            mPresenter.getUserInfo("UserDefaultInfo", passport, uildIp)
            val passport1 = ToolsUtil.getInstance().getPassport(this)
            mPresenter.getUserSubject("UserSubject", passport1)
        } else {
            val sPre = getSharedPreferences("user_info", Context.MODE_PRIVATE)
            if (sPre.getBoolean("isSilenceLogined", false)) {
                val passport1 = ToolsUtil.getInstance().getSilencepassport(this)
                mPresenter.getUserSubject("UserSubject", passport1)
            }else
                startCountDown()
        }
    }

    /**
     * When the connection comes back while the network dialog is showing, the dialog closes and
     * the startup flow resumes.
     */
    val netChangeListener: NetworkUtils.OnNetworkStatusChangedListener =
        object : NetworkUtils.OnNetworkStatusChangedListener {
            override fun onDisconnected() {
            }

            override fun onConnected(networkType: NetworkUtils.NetworkType) {
                if (netDia?.isShowing == true) {
                    netDia?.dismiss()
                    if (!curUseWifi)
                        normalProcess()
                }
            }

        }

    /**
     * From API 23 location is a runtime permission, so if it is missing the flow waits for
     * onGranted or onDenied. Below 23 it is granted at install.
     */
    fun checkLocPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGranted(*PERMISSIONS_LOCATION)) {
                if (!curUseWifi)
                    normalProcess()
                initLocation()
            } else {
                locationTag = true
                PermissionUtils.permission(*PERMISSIONS_LOCATION).callback(this).request()
            }
        } else {
            if (!curUseWifi)
                normalProcess()
            initLocation()//android6以下 默认有权限
        }
    }

    //初始化百度定位实例
    fun initLocation() {
        // The old client is unregistered and stopped before it is replaced, so repeated calls do
        // not leave two clients reporting to myListener.
        mLocClient?.unRegisterLocationListener(myListener)
        mLocClient?.stop()
        mLocClient = LocationClient(activity)
        mLocClient?.registerLocationListener(myListener)
        // Requests bd09ll coordinates with an address every 5000 ms; the listener stops the client
        // after its first non-null result.
        var mOption = LocationClientOption()
        mOption.isOpenGps = true
        mOption.setCoorType("bd09ll")
        mOption.scanSpan = 5000
        mOption.setAddrType("all")
        mOption.setIsNeedAddress(true)
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving)
        mOption.setIsNeedLocationDescribe(true)
        mLocClient?.setLocOption(mOption)
        mLocClient?.start()
    }

    fun saveLoginData(data: UserBean) {
        ToolsUtil.getInstance().setUser(data)
        BaseApplication.instance.saveUser(data)
    }

    /**
     * Drops the current user and resets the push alias and login status, then asks for a new
     * silence account; silenceUserRegSuccess continues the flow.
     */
    fun resilenceUserReg() {
        ToolsUtil.getInstance().setUser(null)
        BaseApplication.instance.clearUserInfo()
        setJpushAlias(mPreference.alias, 3)
        mLoginStatus.reset()
        mPresenter.silenceUserReg("SilenceUserReg")
    }

    /**
     * The newest history entry becomes the selected city, and its ename is what checkValidAdData
     * matches against ad cityStr. Without history the stored city is left as is.
     */
    override fun getCityListSuccess(list: ArrayList<CityBean>) {
        BaseApplication.instance.setmCityList(list)
        val hisList = Utility.getDataList(this, "city_history")
        if (hisList != null && hisList.size > 0) {
            val cityBean = hisList[0] as CityBean
            mPreference.cityName = cityBean.name
            mPreference.cityename = cityBean.ename
        }
    }

    override fun getUserInfoSuccess(data: UserBean) {
        saveLoginData(data)
    }

    /**
     * When consent is already stored, no dialog appears and the flow is started from onResume
     * instead.
     */
    override fun getPrivacyPolicySuccess(data: PrivacyPolicyBean) {
        dismissProgressDialog2()
        BaseApplication.instance.setmPrivacyPolicyBean(data)
        if (!mLoginStatus.isAgreementPrivate)
            showProtectDialog()
    }

    /**
     * Each subject becomes an unselected InterestBean. Codes are joined with a trailing bar, e.g.
     * "a" and "b" give "a|b|". An empty result stores an empty list, so toMainActivity later opens
     * interest selection.
     */
    override fun getUserSubjectSuccess(list: List<SubjectBean>) {
        var tempList = ArrayList<InterestBean>()
        list.forEach {
            tempList.add(InterestBean(it.class_id, it.class_ename, it.class_name, false))
        }
        BaseApplication.instance.setUserSubjectList(tempList)
        if (tempList.size > 0){
            var codes = ""
            tempList.forEach {
                codes += it.code + "|"
            }
            BaseApplication.instance.saveSilenceSubjectcode(codes)
        }
        startCountDown()
    }

    override fun getUserSubjectFail(){
        startCountDown()
    }

    /**
     * An expired flag, or an expires value that compareCurDate1 rejects, leads to a new silence
     * registration; otherwise the user data is loaded.
     */
    override fun verifyAuthorizationCodeSuccess(data: ContentBean) {
        if (data.isexpire) {//true (Expiration time verification ) 验证过期
            resilenceUserReg()
        } else
            if (Utility.compareCurDate1(data.expires))
                normalProcess1()
            else
                resilenceUserReg()
    }

    override fun silenceUserRegSuccess(data: SilenceUserBean) {
        BaseApplication.instance.saveSilencePassport(data)
        setJpushAlias(data.alias, 2)
        normalProcess1()
    }

    override fun silenceUserRegFail() {
        startCountDown()
    }

    /**
     * On Wi-Fi the startup flow is deferred to this callback. The city list is requested again
     * after the address lookup succeeds or fails.
     */
    override fun getIpAddressSuccess(data: String) {
        Constants.wifi_ip = data
        Log.e("web-ip", "" + Constants.wifi_ip)
        if (curUseWifi)
            normalProcess()
        mPresenter.getCityList("CityLists", null, null, null, null, null)
    }

    /**
     * Clearing curUseWifi makes later consent and network paths run normalProcess themselves.
     */
    override fun getIpAddressFail() {
        curUseWifi = false
        Constants.wifi_ip = null
        normalProcess()
        mPresenter.getCityList("CityLists", null, null, null, null, null)
    }

    /**
     * onGranted sets skipResumeProcess, so the resume that follows the permission dialog does not
     * start the flow a second time. Other resumes with consent rerun agreeProcess.
     */
    override fun onResume() {
        super.onResume()
        if (skipResumeProcess) {
            skipResumeProcess = false
        } else if (mLoginStatus.isAgreementPrivate) {
            agreeProcess()
        }
    }

    private var skipResumeProcess: Boolean = false

    var webview: WebView? = null

    /**
     * The dialog cannot be cancelled: agree stores consent, initialises the app and starts the
     * flow; disagree closes the screen.
     */
    private fun showProtectDialog() {
        val dia = Dialog(activity, R.style.dialog)
        dia.setCancelable(false)
        val contentView = layoutInflater.inflate(R.layout.dialog_protected, null)
        webview = contentView.findViewById(R.id.webview_protected)
        val tvAgree: TextView = contentView.findViewById(R.id.tv_agree)
        val tvNoAgree: TextView = contentView.findViewById(R.id.tv_no_agree)
        initWeb()

        dia.setContentView(contentView)
        dia.show()
        tvAgree.setOnClickListener {
            mLoginStatus.isAgreementPrivate = true
            BaseApplication.instance.initialAppValue()
            dia.dismiss()
            agreeProcess()

        }

        tvNoAgree.setOnClickListener {
            dia.dismiss()
            finish()
        }
    }

    private fun agreeProcess() {
        if (permissionDeniend) {
            if (!curUseWifi) {
                normalProcess()
            }
        } else
            checkLocPermission()
    }

    /**
     * Loads guideURI from the policy bean that getPrivacyPolicySuccess stored before this dialog
     * was shown.
     */
    fun initWeb() {
        webview?.settings?.javaScriptEnabled = true
        webview?.settings?.builtInZoomControls = false
        webview?.settings?.blockNetworkImage = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webview?.settings?.setSupportZoom(true)// 子网页是否通过支持多点触屏缩放
        webview?.settings?.useWideViewPort = true
        webview?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webview?.settings?.loadWithOverviewMode = true
        webview?.settings?.pluginState = WebSettings.PluginState.ON
        webview?.settings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webview?.requestFocus()
        webview?.setBackgroundColor(0)

        webview?.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    // Links that are not http or https go to the system through ACTION_VIEW. If
                    // that throws, for example when no app handles the scheme, the link is dropped
                    // and the page stays.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    return true
                }
                view.loadUrl(url)
                return true
            }
        }
        webview?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // One progress dialog is created on the first progress event and dismissed when
                // progress reaches 100.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(context, null, "正在加载数据", true)
                    progressDialog!!.setCancelable(true)
                }
                if (newProgress == 100) {
                    progressDialog?.dismiss()
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                super.onShowCustomView(view, callback)
            }

        }
        // Exposes this activity to the page under "JYB"; on API 17 and later, page scripts can
        // call only the methods annotated with @JavascriptInterface.
        webview?.addJavascriptInterface(this, "JYB")
        webview?.loadUrl(BaseApplication.instance.getmPrivacyPolicyBean().guideURI)
    }

    @JavascriptInterface
    fun goPrivacyPolicy() {
        startWeb("隐私政策", BaseApplication.instance.getmPrivacyPolicyBean().privacyPolicyURI)
    }

    @JavascriptInterface
    fun goUserAgreement() {
        startWeb("用户协议", BaseApplication.instance.getmPrivacyPolicyBean().userAgreementURI)
    }

    fun startWeb(title: String, targetUrl: String) {
        val intent = Intent(this, CommonWebActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", targetUrl)
        startActivity(intent)
    }

    /**
     * Only a grant from checkLocPermission's request continues the flow.
     */
    override fun onGranted() {
        super.onGranted()
        if (locationTag) {
            skipResumeProcess = true
            if (!curUseWifi)
                normalProcess()
            initLocation()
        }
    }

    override fun onDenied() {
        permissionDeniend = true
        ToastUtils.showLong("请授予应用所需权限,否则无法获取数据")
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Stops the countdown so onComplete cannot navigate after destroy, then removes the network
     * listener and stops location updates.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopCountDown()
        NetworkUtils.unregisterNetworkStatusChangedListener(netChangeListener)
        mLocClient?.unRegisterLocationListener(myListener)
        mLocClient?.stop()
    }

    /**
     * On a server, network or criteria error, it clears the stored street, coordinates and current
     * point. Otherwise the first city whose name starts the located city name is saved, e.g. a
     * located "Xi'an City" matches the list entry "Xi'an". The client stops after one result.
     */
    inner class MyLocationListenner : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null)
                return
            if (location.locType == BDLocation.TypeServerError || location.locType == BDLocation.TypeNetWorkException || location.locType == BDLocation.TypeCriteriaException) {
                //服务端网络定位失败
                mPreference.curStreet = ""
                mPreference.curLati = ""
                mPreference.curLongi = ""
                ToolsUtil.getInstance().setCur_coordinate("")
                ToolsUtil.getInstance().setCur_CurPt(null)
            } else {
                for (cityBean in BaseApplication.instance.getmCityList()) {
                    val lCityName: String? = location.city
                    if (lCityName != null && lCityName.startsWith(cityBean.name)) {
                        mPreference.cityNameLoc = cityBean.name
                        mPreference.cityenameLoc = cityBean.ename
                        break
                    }
                }
                mPreference.curStreet = location.street
                mPreference.curLati = "" + location.latitude
                mPreference.curLongi = "" + location.longitude
            }
            if (mLocClient != null)
                mLocClient!!.stop()
        }
    }
}
