/*
 * Hosts the app's main screen: a four-tab shell whose radio group swaps a home, course,
 * customer-service chat and profile fragment inside one container, creating each fragment once and
 * afterwards only hiding and showing it. On creation it seeds a default city into preferences and
 * asks the presenter for ads, class lists, virtual groups and subjects; the presenter answers
 * through the MainContract.View callbacks, which store results on the BaseApplication singleton.
 * Ad results chain a logo download, then per-advert downloads, then a database rewrite. It also
 * sets up a notification channel, a push broadcast receiver, media-pick helpers for the chat tab,
 * and back-press and city-change handling.
 */
package com.ralnebex.student

import android.Manifest
import android.annotation.TargetApi
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.core.app.NotificationManagerCompat

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.db.AdDbHelper
import com.ralnebex.student.fragments.MineJFragment
import com.ralnebex.student.mvp.AdData
import com.ralnebex.student.mvp.CityBean
import com.ralnebex.student.mvp.ClassesBean
import com.ralnebex.student.mvp.InterestBean
import com.ralnebex.student.mvp.MainContract
import com.ralnebex.student.mvp.MainPresenter
import com.ralnebex.student.mvp.VirtualGroupBean
import com.ralnebex.student.ui.course.CourseFragment
import com.ralnebex.student.ui.home.ClassifyActivity
import com.ralnebex.student.ui.home.HomeFragment2
import com.ralnebex.student.ui.home.NewDetailActivity
import com.ralnebex.student.utils.Constants
import com.ralnebex.student.utils.DownloadUtil
import com.ralnebex.student.utils.SpFileUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mAdPreference
import com.ralnebex.student.utils.mLoginStatus
import com.ralnebex.student.utils.mPreference
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.helper.UnicornPickImageHelper
import com.qiyukf.unicorn.api.helper.UnicornVideoPickHelper
import com.qiyukf.unicorn.api.msg.MessageService
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.home_fragment2.tv_cityname

import java.io.File

/**
 * Gets its presenter by injection through initInject and initPresenter, which the base class
 * calls. Presenter results arrive as the MainContract.View methods, and
 * PermissionUtils.SimpleCallback delivers the storage-permission outcome to onGranted and
 * onDenied.
 */
class MainActivity : BaseInjectActivity<MainPresenter>(), MainContract.View, PermissionUtils.SimpleCallback {
    /**
     * Each tab fragment stays null until its tab is first selected; setTabSelection then creates
     * and adds it once, and hideFragments hides whichever fragments are non-null.
     */
    var homeF: HomeFragment2? = null
    var serviceF: ServiceMessageFragment? = null
    var courseF:CourseFragment?=null
    var mineF: MineJFragment? = null
    lateinit var mFragmentManager: FragmentManager
    /**
     * Assigned only in showProtectDialog; initWeb configures whatever view this holds and does
     * nothing while it is null.
     */
    var webview: WebView? = null
    /**
     * Both helpers are built in addServiceFragment when the chat tab is first opened, so before
     * that onActivityResult forwards nothing to them.
     */
    private var unicornVideoPickHelper: UnicornVideoPickHelper? = null
    private var unicornPickImageHelper: UnicornPickImageHelper? = null

    /**
     * 选择视频
     */
    val CAPTURE_VIDEO_REQUEST_CODE = 273 + 18
    /**
     * These request codes are matched in onActivityResult and must stay distinct from each other,
     * or a result would reach the wrong helper; as written they evaluate to 291, 18, 273, 4642 and
     * 4641.
     */
    val LOCAL_VIDEO_REQUEST_CODE = 18

    /**
     * 拍照
     */
    val CAPTURE_IMAGE_REQUEST_CODE = 273

    /**
     * 从相册中选择
     */
    val ALBUM_IMAGE_REQUEST_CODE = 4642

    /**
     * 拍照图片后继续操作
     */
    val CAPTURE_IMAGE_PROCESS_REQUEST_CODE = 273 + 4368
    /**
     * Created and registered by initPush and unregistered in onDestroy; the null check in initPush
     * keeps it from being registered twice.
     */
    var pushReceiver: PushReceiver? = null
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * Order matters here: the default city is written to preferences before the class-list and
     * virtual-group requests read cityename, and mFragmentManager is assigned before
     * setTabSelection(0) uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("lff", "MainActivity:")
        // An empty saved city is replaced by the first entry of the application's city list whose
        // name equals the fixed default, filling both the chosen and the located city fields; if
        // no entry matches, the preferences stay empty.
        if (mPreference.cityename.length==0){
            val cityBeans=BaseApplication.instance.getmCityList()
            for(bean in cityBeans) {
                if("济南"==bean.name) {
                    mPreference.cityename=bean.ename
                    mPreference.cityName=bean.name
                    mPreference.cityNameLoc=bean.name
                    mPreference.cityenameLoc=bean.ename
                    break
                }
            }
        }

        // Ads are requested now only when storage permission is already held; otherwise
        // checkPermission starts a request and onGranted makes the ad call later.
        if (checkPermission()) {
            mPresenter.getAdInfo("AdvertInfo")
        }
        mPresenter.getClassesList("ClassLists",mPreference.cityename)
        mPresenter.getVirtualGroup("VirtualGroup",mPreference.cityename)

        // Subjects are fetched only when the application does not already hold a non-empty list,
        // so recreating this activity reuses the cached list.
        if (BaseApplication.instance.subjectList==null||BaseApplication.instance.subjectList.size<=0){
            mPresenter.getSubjectClass("SubjectClass")
        }

        mFragmentManager = supportFragmentManager
        setTabSelection(0)
        initListener()
        initNotifiChannel()
        initPush()

        // If notifications are turned off for the app, a dialog offers to open the system
        // settings.
        val notificationManagerCompat=NotificationManagerCompat.from(context)
        if (!notificationManagerCompat.areNotificationsEnabled()){
            showOpenNotificatinDialog()
        }

        // When launched with this flag set, the activity opens the news detail screen on top of
        // itself and passes along the carried news id.
        if (intent.getBooleanExtra("from_receiver",false)){
            val intent= Intent(context, NewDetailActivity::class.java)
            intent.putExtra("from_receiver",true)
            // getIntent() is needed because the local val named intent shadows the activity's
            // launch intent.
            intent.putExtra("newid",getIntent().getStringExtra("from_receiver_newid"))
            startActivity(intent)
        }

        // A launch flag can open the customer-service screen directly as its own activity,
        // separate from the chat tab fragment.
        if (intent.getBooleanExtra("open_qy_chat",false)){
            val source= ConsultSource("https://service.example",
                    "客服","custom information string")
            source.groupId=480839485L
            Unicorn.openServiceActivity(context,"示例客服",source)
        }

        // Loads the saved video list off the main thread; the runnable holds a reference to this
        // activity.
        Thread(runnable).start()
    }
    val runnable= Runnable {
        SpFileUtil.getInstance().getVideoSPList(this)
    }

    /**
     * Every tab switch first swaps fragments and then restyles the status bar. Only the service
     * tab shows tv_title and binds it as the ImmersionBar title bar with keyboard handling; the
     * other tabs hide it and close the keyboard against it. All tabs except home report a page
     * name through setUserAccess1 here, and the course tab appends the selectCourse value to its
     * name.
     */
    fun initListener() {
        group_main.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.btn_main -> {
                    setTabSelection(0)
                    ImmersionBar.with(activity)
                            .statusBarDarkFont(true, 0.2f)
                            .init()
                    tv_title.visibility=View.GONE
                    Utility.hideKeyboard(this@MainActivity,tv_title)
                }
                R.id.btn_course -> {
                    setTabSelection(1)
                    ImmersionBar.with(activity)
                            .statusBarDarkFont(true, 0.2f)
                            .init()
                    tv_title.visibility=View.GONE
                    Utility.hideKeyboard(this@MainActivity,tv_title)
                    setUserAccess1("CourseFragment?url="+BaseApplication.instance.getmPrivacyPolicyBean().selectCourse)
                }
                R.id.btn_service -> {
                    setTabSelection(2)
                    tv_title.visibility=View.VISIBLE
                    ImmersionBar.with(activity)
                            .statusBarDarkFont(true, 0.2f)
                            .titleBar(tv_title)
                            .keyboardEnable(true)
                            .init()
                    setUserAccess1("ServiceMessageFragment")
                }
                R.id.btn_mine -> {
                    setTabSelection(3)
                    ImmersionBar.with(activity)
                            .statusBarDarkFont(true)
                            .init()
                    tv_title.visibility=View.GONE
                    Utility.hideKeyboard(this@MainActivity,tv_title)
                    setUserAccess1("MineFragment")
                }
            }
        }
    }

    /**
     * Builds one transaction that hides every existing tab fragment, then adds the chosen one on
     * first use or shows it on later visits. It commits allowing state loss, so a switch made
     * after the state is saved does not throw but may be lost on restore. An index outside 0..3
     * just hides all of them.
     */
    fun setTabSelection(index: Int) {
        val transaction = mFragmentManager.beginTransaction()
        hideFragments(transaction)
        when (index) {
            0 -> {
                if (homeF == null) {
                    homeF = HomeFragment2()
                    transaction.add(R.id.container, homeF!!)
                } else {
                    transaction.show(homeF!!)
                }
                setUserAccess1("HomeFragment")
            }
            1 -> {
                if (courseF == null) {
                    courseF=CourseFragment()
                    transaction.add(R.id.container, courseF!!)
                }else{
                    transaction.show(courseF!!)
                    // On every later visit the course fragment's initWeb is called again, whereas
                    // the other tabs are only shown.
                    courseF?.initWeb()
                }
            }
            2 -> {
                if (serviceF == null) {
                    val source= ConsultSource("https://service.example",
                            "客服","custom information string")
                    source.groupId=480839485L
                    // The chat fragment comes from the Unicorn SDK with a consult source carrying
                    // a group id; the pick helpers created next are what onActivityResult relies
                    // on for media sent from this fragment.
                    serviceF=Unicorn.newServiceFragment("聊天窗口标题", source,null)
                    transaction.add(R.id.container, serviceF!!)
                    addServiceFragment()
                } else {
                    transaction.show(serviceF!!)
                }
            }
            3 -> {
                if (mineF == null) {
                    mineF = MineJFragment()
                    transaction.add(R.id.container, mineF!!)
                } else {
                    transaction.show(mineF!!)
                }
            }
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Only fragments already created are hidden, so every tab opened before is hidden before the
     * new one is shown.
     */
    fun hideFragments(transaction: FragmentTransaction) {
        if (homeF != null) {
            transaction.hide(homeF!!)
        }
        if (serviceF != null) {
            transaction.hide(serviceF!!)
        }
        if (courseF!=null){
            transaction.hide(courseF!!)
        }

        if (mineF != null) {
            transaction.hide(mineF!!)
        }
    }

    /**
     * Type 1 remembers the title and opens the classify screen with it; any other type only shows
     * a short toast.
     */
    fun setTab2Click(type: Int, title: String) {
        if (1 == type) {
            mSelectedClassName = title
            var intent = Intent(this, ClassifyActivity::class.java)
            intent.putExtra("title", mSelectedClassName)
            startActivity(intent)
        } else {
            ToastUtils.showShort("机构列表")
        }
    }

    /**
     * Clicking the second radio child goes through the checked-change listener, so the course tab
     * gets the same styling and reporting as a user tap.
     */
    fun helpSelectCourse(){
        group_main.getChildAt(1).performClick()
    }
    private var mSelectedClassName = ""
    private var mClassesList = ArrayList<ClassesBean>()
    private var mAdList = ArrayList<AdData>()
    override fun getCityHotListSuccess(list: ArrayList<CityBean>) {
        BaseApplication.instance.setmHotCityList(list)
    }

    /**
     * Turns the flat list into a tree by code prefix: each level-2 item collects the level-3 items
     * whose code starts with its code, and each of those collects level-4 items by the same rule.
     * For example, codes 01 (level 2), 0101 (level 3) and 010101 (level 4) nest as 01 > 0101 >
     * 010101. Items at other levels are dropped, an item can end up under several parents when
     * prefixes overlap, and the three nested scans make the cost cubic in list size.
     */
    override fun getClassesListSuccess(list: List<ClassesBean>) {

        // Clearing first means a repeat request, such as after a city change, replaces the tree
        // instead of appending to it.
        mClassesList.clear()
        for (i in list.indices) {
            if (list[i].level == 2) {
                mClassesList.add(list[i])
                val list3 = ArrayList<ClassesBean>()
                for (j in list.indices) {
                    if (list[j].level == 3 && list[j].code.startsWith(mClassesList[mClassesList.size - 1].code)) {
                        list3.add(list[j])
                        val list4 = ArrayList<ClassesBean>()
                        for (k in list.indices) {
                            if (list[k].level == 4 && list[k].code.startsWith(list3[list3.size - 1].code)) {
                                list4.add(list[k])
                            }
                        }
                        list3[list3.size - 1].child = list4
                    }
                }
                mClassesList[mClassesList.size - 1].child = list3
            }
        }
        BaseApplication.instance.setmClassesList(mClassesList)
    }

    override fun getVirtualGroupSuccess(list: List<VirtualGroupBean>) {
        BaseApplication.instance.setmVirtualList(list)
    }

    /**
     * Downloads start only when the first entry has at least one advert; the logo is fetched first
     * and the adverts follow from its callback.
     */
    override fun getAdInfoSuccess(list: List<AdData>) {
        mAdList.addAll(list)
        if (mAdList.size>0&&mAdList[0].advert.size>0){
            downloadAdLogo()
        }
    }

    override fun getSubjectClassSuccess(list: List<InterestBean>) {
        BaseApplication.instance.setSubjectList(list)
    }

    /**
     * Runs after the storage permission request succeeds and makes the ad request that onCreate
     * skipped.
     */
    override fun onGranted() {
        super.onGranted()
        mPresenter.getAdInfo("AdvertInfo")
    }

    override fun onDenied() {
        ToastUtils.showLong("请授予应用所需权限,否则无法获取数据")
    }

    /**
     * Media results go to the Unicorn helpers by request code, and nothing is forwarded while the
     * helpers are still null because the chat tab has not been opened. Separately, result code 272
     * from any request is treated as a city change: the home city label is updated, class and
     * group lists are requested again for the new city, and the home fragment refreshes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode==CAPTURE_VIDEO_REQUEST_CODE){
            unicornVideoPickHelper?.onCaptureVideoResult(data)
        }else if (requestCode==LOCAL_VIDEO_REQUEST_CODE){
            unicornVideoPickHelper?.onSelectLocalVideoResult(data)
        }else if (requestCode==ALBUM_IMAGE_REQUEST_CODE){
            unicornPickImageHelper?.onAlbumResult(data)
        }else if (requestCode==CAPTURE_IMAGE_REQUEST_CODE){
            // A captured photo is passed on with the follow-up request code so the helper can
            // start its next step.
            unicornPickImageHelper?.onCapturePhotoResult(data, CAPTURE_IMAGE_PROCESS_REQUEST_CODE)
        }


        if (resultCode==272){
            tv_cityname.text=mPreference.cityName
            mPresenter.getClassesList("ClassLists",mPreference.cityename)
            mPresenter.getVirtualGroup("VirtualGroup",mPreference.cityename)
            homeF?.refreshData()
        }
    }

    /**
     * The video callback reads duration and frame size through a MediaPlayer, using zero for each
     * when the file cannot be opened, then sends a video message; the image callback sends the
     * file under the current session id.
     */
    private fun addServiceFragment() {
        unicornVideoPickHelper=UnicornVideoPickHelper(this, object : UnicornVideoPickHelper.UincornVideoSelectListener {
            override fun onVideoPicked(file: File?, mimeType: String?) {
                val mp=getVideoMediaPlayer(file!!)
                val duration=mp?.duration?.toLong()?:0L
                val height=mp?.videoHeight?:0
                val width=mp?.videoWidth?:0
                val message = UnicornMessageBuilder.buildVideoMessage(file, duration, width, height, file.name)
                MessageService.sendMessage(message)
            }
        })
        unicornPickImageHelper= UnicornPickImageHelper(this, object : UnicornPickImageHelper.SendImageCallback {
            override fun sendImage(file: File?, imageUri: String?, isOriginPic: Boolean) {
                val sessionId=UnicornMessageBuilder.getSessionId()
                val message = UnicornMessageBuilder.buildImageMessage(sessionId, file, file?.name)
                MessageService.sendMessage(message)
            }
        })
    }

    /**
     * MediaPlayer.create returns null when the file cannot be prepared, and any thrown exception
     * is also turned into null, so callers must handle both cases.
     */
    private fun getVideoMediaPlayer(file: File): MediaPlayer? {
        //先判断视频是否可以播放
        try {
            val mp:MediaPlayer?= MediaPlayer.create(this,Uri.fromFile(file))
            return mp
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Shows an agreement dialog that the back key cannot close, with a web view that loads the
     * guide page via initWeb; agreeing stores the flag in login status, and declining dismisses
     * the dialog and exits the whole application.
     */
    private fun showProtectDialog() {
        val dialog = Dialog(activity, R.style.dialog)
        dialog.setCancelable(false)
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.dialog_protected, null)
        webview = view.findViewById(R.id.webview_protected)
        val tv_agree: TextView = view.findViewById(R.id.tv_agree)
        val tv_no_agree: TextView = view.findViewById(R.id.tv_no_agree)
        initWeb()
        dialog.setContentView(view)
        dialog.show()
        tv_agree.setOnClickListener {
            mLoginStatus.isAgreementPrivate = true
            dialog.dismiss()
        }
        tv_no_agree.setOnClickListener {
            dialog.dismiss()
            BaseApplication.getInstance().exit()
        }
    }

    /**
     * Configures the web view to run JavaScript, allow mixed content in compatibility mode on
     * Lollipop and later, fit wide pages and prefer cached content. It then exposes this activity
     * to page scripts as JYB, so the two annotated methods below can be called, and loads the
     * guide URI.
     */
    fun initWeb() {
        webview?.settings?.setJavaScriptEnabled(true)
        webview?.settings?.setBuiltInZoomControls(false)
        webview?.settings?.setBlockNetworkImage(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview?.settings?.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }

        webview?.settings?.setSupportZoom(true)
        webview?.settings?.setUseWideViewPort(true)
        webview?.settings?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        webview?.settings?.setLoadWithOverviewMode(true)
        webview?.settings?.setPluginState(WebSettings.PluginState.ON)
        //优先使用缓存
        webview?.settings?.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        webview?.requestFocus()
        webview?.setBackgroundColor(0)
        webview?.setWebViewClient(object:WebViewClient(){
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                try {
                    // Links with other schemes are handed to the system as ACTION_VIEW intents; if
                    // no app can take one, the exception is swallowed and the load is still
                    // cancelled. http and https links load inside the same view.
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
        })
        webview?.setWebChromeClient(object:WebChromeClient(){
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The first progress callback creates a cancelable loading dialog, and reaching
                // progress 100 dismisses it.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(context, null, "正在加载数据", true)
                    progressDialog.setCancelable(true)
                }

                if (newProgress == 100) {
                    progressDialog.dismiss()
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
            }
        })
        webview?.addJavascriptInterface(this,"JYB")
        webview?.loadUrl(BaseApplication.instance.getmPrivacyPolicyBean().guideURI)
    }

    /**
     * Called from page JavaScript through the JYB interface, which WebView runs on a background
     * thread rather than the main thread.
     */
    @JavascriptInterface
    fun goPrivacyPolicy() {
        startWeb("隐私政策", BaseApplication.instance.getmPrivacyPolicyBean().privacyPolicyURI)
    }

    @JavascriptInterface
    fun goUserAgreement() {
        startWeb("用户协议", BaseApplication.instance.getmPrivacyPolicyBean().userAgreementURI)
    }

    /**
     * Opens the shared web screen with the title and url extras it reads.
     */
    fun startWeb(title: String, targetUrl: String) {
        val intent = Intent(this@MainActivity, CommonWebActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", targetUrl)
        startActivity(intent)
    }

    /**
     * Below API 23 permissions are granted at install, so true is returned. On newer versions a
     * missing permission starts a request whose outcome arrives in onGranted or onDenied, and the
     * false result tells onCreate to put off the ad request.
     */
    private fun checkPermission():Boolean{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)){
                return true
            }else{
                PermissionUtils.permission(*PERMISSIONS_STORAGE).callback(this).request()
                return false
            }
        }else{
            return true
        }
    }

    private val PERMISSIONS_LOCATION = arrayOf(
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)

    private val PERMISSIONS_STORAGE = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private var dbhelper: AdDbHelper? = null

    /**
     * Downloads every advert of the first entry into the thumbnail directory and counts finished
     * downloads in a local counter shared by the callbacks. Each success records the local path on
     * its advert, and the comparison with the advert count that triggers saveToDb is made in the
     * success callback. A failure also raises the count and blanks that advert's local path.
     */
    private fun downloadAd() {
        var finishDownloadNum=0
        for (i in 0 until mAdList[0].advert.size){
            DownloadUtil.download(mAdList[0].advert[i].pathAndroid,
                    Constants.THUMB_PATH, null,
                    object : DownloadUtil.OnDownloadListener {
                        override fun onDownloadSuccess(path: String) {
                            finishDownloadNum++
                            mAdList[0].advert[i].pathLocalAndroid = path
                            if (finishDownloadNum==mAdList[0].advert.size){
                                saveToDb()
                            }
                        }

                        override fun onDownloading(progress: Int) {

                        }

                        override fun onDownloadFailed() {
                            finishDownloadNum++
                            mAdList[0].advert[i].pathLocalAndroid = ""
                        }
                    })
        }
    }
    /**
     * Fetches the logo of the first entry and stores its local path both on the bean and in ad
     * preferences; on success or failure the advert downloads then start if there are any, so a
     * failed logo does not block them.
     */
    private fun downloadAdLogo(){
        //下载Logo
        DownloadUtil.download(mAdList[0].logo.img,
                Constants.THUMB_PATH, null,
                object : DownloadUtil.OnDownloadListener {
                    override fun onDownloadSuccess(path: String) {
                        mAdList[0].logo.imgLocal = path
                        mAdPreference.logoLocalPath=path
                        if (mAdList[0].advert.size>0){
                            downloadAd()
                        }
                    }

                    override fun onDownloading(progress: Int) {

                    }

                    override fun onDownloadFailed() {
                        if (mAdList[0].advert.size>0){
                            downloadAd()
                        }
                    }
                })
    }

    /**
     * Empties the ad table, then inserts every advert of the first entry after storing the string
     * form of its city value in cityStr; the helper is closed at the end.
     */
    private fun saveToDb() {
        dbhelper = AdDbHelper(BaseApplication.context)
        dbhelper?.clear()
        for (bean in mAdList[0].advert){
            var testCity=bean.city
            var cityStr=testCity.toString()
            bean.cityStr = cityStr
            dbhelper?.insert(bean)
        }
        dbhelper?.close()
    }
    /**
     * Notification channels exist only from API 26, so older versions skip this step.
     */
    fun initNotifiChannel(){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            createNotificationChannel("taskMsg","任务消息",NotificationManager.IMPORTANCE_HIGH)
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(channleId:String, channelName:String, importance:Int){
        var channel=NotificationChannel(channleId,channelName,importance)
        var notificationManager=getSystemService(Context.NOTIFICATION_SERVICE)as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Shows a dialog that a touch outside cannot dismiss. Confirming tries the app notification
     * settings screen, passing the package under both the platform extra and the app_package and
     * app_uid keys. If that screen cannot be started, it falls back to the application details
     * screen, or on API 19 and lower to a toast.
     */
    fun showOpenNotificatinDialog(){
        var dia=Dialog(this,R.style.dialog)
        dia.setContentView(R.layout.dialog_common)
        dia.setCanceledOnTouchOutside(false)
        dia.show()
        var txt_ok=dia.findViewById<TextView>(R.id.txt_ok)
        var txt_cancel=dia.findViewById<TextView>(R.id.txt_cancel)
        var txt_tip=dia.findViewById<TextView>(R.id.txt_tip)
        txt_tip.setText("打开通知，再也不会错过精彩的内容了")
        txt_ok.setOnClickListener {
            dia.dismiss()
            var intent=Intent()
            try{
                intent.action="android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE",packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid)
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                startActivity(intent)

            }catch (e:Exception){
                e.printStackTrace()
                //无法跳转到通知设置页时，改为跳转到应用详情
                if (Build.VERSION.SDK_INT > 19) {
                    intent.action="android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.putExtra("package", getPackageName())
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                } else {
                   ToastUtils.showLong("请到手机设置中开启应用的通知")
                }
            }
        }
        txt_cancel.setOnClickListener {
            dia.dismiss()
        }
    }

    /**
     * Registers the receiver for the app's push action only once; it is paired with the unregister
     * in onDestroy.
     */
    fun initPush(){
        if (pushReceiver ==null){
            pushReceiver= PushReceiver()
            registerReceiver(pushReceiver, IntentFilter("com.ralnebex.student.push"))
        }
    }

    /**
     * Inner so it can reach group_main and homeF. It asks the home fragment to reload its unread
     * count only when the home radio button is checked, so a broadcast received on another tab
     * changes nothing.
     */
    inner class PushReceiver:BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent) {
            if ("com.ralnebex.student.push"==intent.action){
                val rb0=group_main.getChildAt(0) as RadioButton
                if (rb0.isChecked){
                    homeF?.reGetUnReadNum()
                }
            }
        }
    }
    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    private var mExitTime: Long = 0
    /**
     * The first back press shows a toast and records the time, and a second press within 2000 ms
     * exits the application through BaseApplication. For example, presses at 0 ms and 1500 ms
     * exit, while presses at 0 ms and 2500 ms show the toast twice. Back is always consumed, so
     * the default back handling never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(applicationContext, "再按一次退出程序",
                        Toast.LENGTH_SHORT).show()
                mExitTime = System.currentTimeMillis()

            } else {
                BaseApplication.getInstance().exit()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * When the home city label is non-empty and differs from the saved city name, for example
     * after another screen changed the city, the label is updated and the city-dependent lists are
     * requested again; an empty label skips this. A pending toMainView flag switches back to the
     * home tab and is then cleared, so it takes effect only once.
     */
    override fun onResume() {
        super.onResume()
        if ("" != tv_cityname.text.toString()) {
            if (tv_cityname.text.toString() != mPreference.cityName) {
                tv_cityname.text = mPreference.cityName
                mPresenter.getClassesList("ClassLists",mPreference.cityename)
                mPresenter.getVirtualGroup("VirtualGroup",mPreference.cityename)
            }
        }

        if (BaseApplication.instance.toMainView){
            group_main.getChildAt(0).performClick()
            BaseApplication.instance.toMainView=false
        }
    }

    /**
     * Unicorn's own notifications are off while this activity is visible and turned back on once
     * it stops, so chat messages raise notifications only when this screen is not in view.
     */
    override fun onStart() {
        super.onStart()
        Log.d("lff","MainActiviy onStart")
        Unicorn.toggleNotification(false)
    }

    override fun onStop() {
        super.onStop()
        Log.d("lff","MainActiviy onStop")
        Unicorn.toggleNotification(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        pushReceiver?.let { unregisterReceiver(it) }
    }
}
