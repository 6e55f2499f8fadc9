/*
 * Shows the detail screen for one activity. It reads the activity id and company values from the
 * launching intent and asks the presenter for the detail. When getComActivityDetailSuccess
 * delivers it, the screen fills in the banner, price, countdown, HTML body and background music,
 * then starts further presenter requests for counters, courses and other activities; schools are
 * requested only once courses arrive. Each list is kept twice, as a full list and as a displayed
 * list that backs an adapter, and tap toggles switch the displayed list between the first two
 * items and all of them. A coupon popup walks through phone check, SMS code request with a
 * 60-second resend countdown, code check and coupon receipt, each step started by the previous
 * step's callback.
 */
package com.ralnebex.student.ui.company

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.LoginActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.FavourActAdapter
import com.ralnebex.student.adapter.ViewPageAdapter
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.listener.VideoFlag
import com.ralnebex.student.mvp.Banner
import com.ralnebex.student.mvp.ComAcBean
import com.ralnebex.student.mvp.ComAcDetailContract
import com.ralnebex.student.mvp.ComAcDetailPresenter
import com.ralnebex.student.mvp.ComAcListBean
import com.ralnebex.student.mvp.ComActCountResult
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.VideoGroup
import com.ralnebex.student.mvp.VideoSchool
import com.ralnebex.student.ui.SubmitOrderActivity
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.SpFileUtil
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.LoadingButton
import com.ralnebex.student.view.SharePop

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Random
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.company_activity_comac.*

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Implements the presenter's view callbacks, the permission callback whose onGranted leads to
 * call(), and the item click listener whose favour clicks open another instance of this screen.
 */
class ComAcDetailActivity : BaseInjectActivity<ComAcDetailPresenter>(), ComAcDetailContract.View,
    PermissionUtils.SimpleCallback,OnVideoClickListener {
    /**
     * Extras are read lazily on first access and may be null when the caller omits them; a null
     * activityid skips every presenter request that needs it.
     */
    val activityid:String? by lazy { intent.getStringExtra("activityid") }
    val comename: String? by lazy { intent.getStringExtra("comename") }
    val coordinate: String? by lazy { intent.getStringExtra("coordinate") }
    val call400: String? by lazy { intent.getStringExtra("call400") }
    val callcode: String? by lazy { intent.getStringExtra("callcode") }
    private var arrName: Array<String>? = null
    /**
     * Sent as the course id when receiving a coupon; 0 is sent while it is null.
     */
    private var mSelectAcCourseid:Int? = null
    /**
     * setBannerData appends to both lists, one ImageView per banner, and the banner index i also
     * becomes that view's id.
     */
    val bannerList = ArrayList<Banner>()
    var mImgViewList = ArrayList<View>()
    private var mFitCourseAdapter:ComCourseAdapter1? = null
    /**
     * mFitCourseList is what the course adapter displays; the toggle refills it from
     * mFitCourseTempList, which holds every matched course.
     */
    private var mFitCourseList: ArrayList<ComCourseListBean> = ArrayList()
    private var mFitCourseTempList: ArrayList<ComCourseListBean> = ArrayList()
    private var mSchoolAdapter:ComSchoolAdapter? = null
    /**
     * mSchoolAllList holds every school received; mSchoolList is the displayed subset (the first
     * two, or all) that backs mSchoolAdapter.
     */
    private var mSchoolAllList:ArrayList<ComSchoolListBean> = ArrayList()
    private var mSchoolList:ArrayList<ComSchoolListBean> = ArrayList()
    /**
     * mAcOriList gets every activity with isdetail == 1; mOtherAcList is the same minus the
     * current id, and its positions match the favour adapter's, which startFavourToActDetail
     * relies on.
     */
    private var mAcOriList:ArrayList<ComAcListBean> = ArrayList()
    private var mOtherAcList:  ArrayList<ComAcListBean> = ArrayList()
    private var mFavourActAdapter:FavourActAdapter? = null

    //媒体播放器 --背景音乐处理
    private var musicMediaPlayer: MediaPlayer? = null
    /**
     * Loaded in onCreate, given a linear interpolator when music exists, started with playback and
     * cleared on pause.
     */
    private var rotateAnimation: Animation? = null
    /**
     * Null until getComActivityDetailSuccess; the share buttons and the order button do nothing
     * while it is null.
     */
    private var mData:ComAcBean?=null
    //倒计时
    private var mSubscription: Subscription? = null
    //获取验证码布局
    private var mCodeEdt:EditText?=null
    /**
     * These popup views are reassigned each time showGetCouponsPop runs, so the presenter
     * callbacks act on the most recent popup.
     */
    private var mPhoneEdt:EditText?=null
    private var mGetCodeTv:TextView?=null
    private var mOkBtn:LoadingButton?=null
    private var mEdtContentLayout:LinearLayout?=null
    private var mSuccessLayout:LinearLayout?=null
    private var mPopupView: View? = null
    private var couponsPop: PopupWindow? = null
    //选择课程
    private var mSelectCourseTv:TextView?=null
    //拨打电话
    private val PERMISSIONS_CALL = arrayOf(Manifest.permission.CALL_PHONE)

    override fun initInject() {
        activityComponent.inject(this)
    }

    /**
     * attachView makes this activity the receiver of the presenter's success and fail callbacks
     * below.
     */
    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded once here; setViewData and the play and pause helpers reuse the same Animation
        // instance.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.music_rotate)
        arrName = resources.getStringArray(R.array.scrollUserNickName)
        // The list is shuffled on each creation, so the scroller starts at a different name order
        // every time.
        val list: MutableList<String> = arrayListOf("饕餮少女","一夜奈良山","若即若离","超甜的布丁","稳走感情路",
            "陪你演戏","伸手挽明月","听梦的风尘女","牛奶煮萝莉","君心似我心","风里有诗句","陈情匿旧酒",
            "杯酒挽歌","梦在深巷","被风吹过灼思","暮色上浓妆","独留清风醉","南馆潇湘","绿水无忧","指上菁芜",
            "嘴角的樱桃汁","我正好喜欢","益达学妹","凉水参合","倒影年华","遗留的忧伤","流年絮语","花开一夜","忽而相遇","被冲淡的悲伤")
        list.shuffle()
        st_scroll_nick.setList(list)
        st_scroll_nick.startScroll()

        text_title.setText("活动详情")
        ftv_share.visibility = View.VISIBLE
        img_collect.visibility = View.INVISIBLE

        // The adapter holds mFitCourseList itself, so later clear and addAll calls followed by
        // notifyDataSetChanged change what it shows.
        mFitCourseAdapter = ComCourseAdapter1(mFitCourseList)
        rv_fitcourse.adapter = mFitCourseAdapter
        mFavourActAdapter = FavourActAdapter(this,this)
        rv_otherac.adapter = mFavourActAdapter
        updateHeader()
        initListener()

        // The like state is stored per company name and activity id. The tag records which icon is
        // showing, because the like click compares the tag with the normal icon id. In the
        // not-liked branch only the tag is set and the layout's own image stays.
        if (SpFileUtil.getInstance().getActUserClick(this,comename,activityid)){
            img_like_count.tag = R.mipmap.icon_act_hot_count_like
            img_like_count.setImageResource(R.mipmap.icon_act_hot_count_like)
        }else{
            img_like_count.tag = R.mipmap.icon_act_hot_count_normal
        }

        // This request starts the whole load chain; with no id the screen stays empty apart from
        // the header.
        if (activityid != null){
            mPresenter.getComActivityDetail("ComActivityDetail",activityid!!)
        }


        // Keeps only the part of shortClassName after the last dot, e.g.
        // ".ui.company.ComAcDetailActivity" becomes "ComAcDetailActivity", and joins it with the
        // company and activity query values.
        val packageName = this.componentName.shortClassName.substring(
            this.componentName.shortClassName.lastIndexOf(".") + 1)
        setUserAccess1("$packageName?comename=$comename&activityid=$activityid")
    }

    /**
     * rand is shared by updateHeader and runnableImgRoll; the rounded-corner transform is built
     * once and reused for every avatar load.
     */
    var rand = Random()
    private val roundedCorners = RoundedCorners(60)
    private val options: RequestOptions = RequestOptions.bitmapTransform(roundedCorners)
    /**
     * Picks four numbers in 0..29, one avatar image per header view. A draw equal to any slot of
     * intArray, including slots still at their initial 0, is bumped by one (unless it is 29), and
     * the scan stops at the first match. For example, draws 5 then 5 give 5 and 6. The bumped
     * value is not checked again.
     */
    private fun updateHeader(){
        var intArray = IntArray(4)
        val imgArray =  arrayOf(img_friend_header1,img_friend_header2,img_friend_header3,img_friend_header4)
        for (index in 0..3){
            var headRand = rand.nextInt(30)
            for (i in 0..3){
                if (intArray.get(i) == headRand) {
                    if (headRand<29)  headRand+=1
                    break
                }
            }
            intArray[index] = headRand

            // The chosen number becomes the image file name in the path, and the rounded transform
            // is applied before loading into the matching header view.
            Glide.with(this).load("https://static.edu-site.example/images/uniapp/headImg/${intArray.get(index)}.png").apply(options).into(imgArray.get(index))
        }
    }

    override fun onVideoItemClick(videoSchool: VideoSchool?, videoGroup: VideoGroup?, pos: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Opens the detail of the tapped other activity; pos indexes mOtherAcList.
     */
    override fun onFavourItemClick(comAcListBean: ComAcListBean?, pos: Int) {
        startFavourToActDetail(pos)
    }

    override fun onLabelItemClick(videoGroup: VideoGroup?, pos: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Starts a new instance of this screen for the chosen activity and carries over the company
     * name, coordinate and call values, so the new screen loads the same company's data.
     */
    private fun startFavourToActDetail(pos: Int){
        val intent = Intent(this,ComAcDetailActivity::class.java)
        intent.putExtra("activityid",mOtherAcList[pos].id.toString())
        intent.putExtra("comename",comename)
        intent.putExtra("coordinate",coordinate)
        intent.putExtra("list",mOtherAcList)
        intent.putExtra("call400",call400)
        intent.putExtra("callcode",callcode)
        startActivity(intent)
    }

    /**
     * Type "1" adds the counter value to hotquantity for the like count; any other type adds it to
     * dealquantity for the grabbed count. For example, hotquantity 120 and number 3 show 123.
     * While mData is null the sum is null and the text reads "null".
     */
    override fun getComActivityCountSuccess(comActCountResult: ComActCountResult, type: String) {
        if (type.equals("1")){
            val free_hotnum = mData?.hotquantity?.plus(comActCountResult.number)
            tv_like_count.text = "$free_hotnum"
        }else{
            val buy_hotnum = mData?.dealquantity?.plus(comActCountResult.number)
            tv_act_detail_rotted.text = "$buy_hotnum" + "人已抢"
        }
    }

    /**
     * After a counter is incremented, the same counter type is fetched again so the displayed
     * total includes the increment; any type other than "1" maps to "2".
     */
    override fun setComActivityCountSuccess(type: String) {
        if (type.equals("1")){
            if (activityid != null)
                mPresenter.getComActivityCount("ObtaintCounter","1",activityid!!)
        }else{
            if (activityid != null)
                mPresenter.getComActivityCount("ObtaintCounter","2",activityid!!)
        }
    }

    private fun initListener(){
        // Opens the company home screen, passing the company name and the loaded detail's comid.
        tv_act_detai_home.setOnClickListener {
            val intent1 = Intent(this,CompanyActivity::class.java)
            intent1.putExtra("comename",comename)
            intent1.putExtra("companyUqId",mData?.comid as Serializable?)
            this.startActivity(intent1)
        }

        // Builds a share popup from the company picture (empty when there is none), the activity
        // title and remark, a web page link, a mini-program path and a tracking tag made of the
        // class name plus "-Share".
        tv_act_detai_share.setOnClickListener {
            if (mData == null) return@setOnClickListener
            val companyBean = BaseApplication.instance.companyBean
            val popup = SharePop(this, companyBean?.safePicurl ?: "","活动-${mData?.activityname}",mData?.activityremark.toString(),
                "https://m.edu-site.example/${mPreference.cityename}/edu/${comename}/activity_${activityid}.html",
                "packageB/activity/index?city=${mPreference.cityename}&agency=${comename}&activityId=${activityid}",
                "#" + this.componentName.shortClassName.substring(
                    this.componentName.shortClassName.lastIndexOf(".") + 1) +"-Share?comename=${comename}&activityid=$activityid"
            )
            popup.showAsDropDown(it)
        }

        // Same share popup as the bottom share button, anchored to the header share view instead.
        ftv_share?.setOnClickListener { view ->
            if (mData == null) return@setOnClickListener
            val companyBean = BaseApplication.instance.companyBean
            val popup = SharePop(this, companyBean?.safePicurl ?: "","活动-${mData?.activityname}",mData?.activityremark.toString(),
                "https://m.edu-site.example/${mPreference.cityename}/edu/${comename}/activity_${activityid}.html",
                "packageB/activity/index?city=${mPreference.cityename}&agency=${comename}&activityId=${activityid}",
                "#" + this.componentName.shortClassName.substring(
                    this.componentName.shortClassName.lastIndexOf(".") + 1) +"-Share?comename=${comename}&activityid=$activityid"
            )
            popup.showAsDropDown(view)
        }

        // Without a passport the user is sent to login. Otherwise the detail is passed to the
        // order screen with request code 19, and onActivityResult turns a RESULT_OK result into a
        // purchase counter increment.
        tv_act_detai_rob.setOnClickListener {
            if (mData != null){
                if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(this))){
                    val intent1 = Intent(this,SubmitOrderActivity::class.java)
                    intent1.putExtra("actDetail",mData as Serializable)
                    startActivityForResult(intent1,19)
                }else{
                    val intent1 = Intent(this,LoginActivity::class.java)
                    startActivity(intent1)
                }
            }
        }

        // A like is sent only when the tag still holds the normal icon id. After the first tap the
        // tag changes, so further taps do nothing, and the stored flag makes the next visit start
        // in the liked state.
        linear_like_count.setOnClickListener {
            if (activityid !=null && activityid != ""){
                if (img_like_count.tag.toString().toInt() == R.mipmap.icon_act_hot_count_normal){
                    if (activityid != null)
                        mPresenter.setComActivityCount("SetCounter","1",activityid!!)
                    img_like_count.setImageResource(R.mipmap.icon_act_hot_count_like)
                    img_like_count.tag = R.mipmap.icon_act_hot_count_like
                    if (!SpFileUtil.getInstance().getActUserClick(this,comename,activityid)){
                        SpFileUtil.getInstance().setActUserClick(this,comename,activityid)
                    }
                }
            }
        }

        // A tag of "open" means the list is collapsed. Tapping then shows every school and sets
        // the tag to "close"; tapping again cuts back to the first two. The label counts size - 2
        // in both states, e.g. 5 schools show 3. subList(0,2) needs at least two items, and the
        // button is only shown when there are more than two.
        tv_act_scholl_flag.setOnClickListener {
            if (tv_act_scholl_flag.tag.toString().equals("open")){
                mSchoolList.clear()
                mSchoolList.addAll(mSchoolAllList)
                tv_act_scholl_flag.text = "收起(${mSchoolAllList.size-2})"
                val drawable_teacher = resources.getDrawable(R.mipmap.icon_act_close)
                drawable_teacher.setBounds(0,0,drawable_teacher.minimumWidth,drawable_teacher.minimumHeight)
                tv_act_scholl_flag.setCompoundDrawables(null,null, drawable_teacher,null)
                tv_act_scholl_flag.tag = "close"
            }else{
                mSchoolList.clear()
                mSchoolList.addAll(mSchoolAllList.subList(0,2))
                tv_act_scholl_flag.text = "展开(${mSchoolAllList.size-2})"
                val drawable_teacher = resources.getDrawable(R.mipmap.icon_act_open)
                drawable_teacher.setBounds(0,0,drawable_teacher.minimumWidth,drawable_teacher.minimumHeight)
                tv_act_scholl_flag.setCompoundDrawables(null,null, drawable_teacher,null)
                tv_act_scholl_flag.tag = "open"
            }
            // mSchoolAdapter holds mSchoolList itself, so notifying is enough to show the swapped
            // items.
            mSchoolAdapter?.notifyDataSetChanged()
        }

        // Shows every matched course and hides this row; it does not change the tag or label of
        // the course toggle.
        layout_course_use.setOnClickListener {
            mFitCourseList.clear()
            mFitCourseList.addAll(mFitCourseTempList)
            layout_course_use.visibility = View.GONE
            mFitCourseAdapter?.notifyDataSetChanged()
        }

        // Works like the school toggle, using mFitCourseTempList as the full list and
        // mFitCourseList as the displayed one.
        tv_act_course_flag.setOnClickListener {
            if (tv_act_course_flag.tag.toString().equals("open")){
                tv_act_course_flag.text = "收起(${mFitCourseTempList.size-2})"
                val drawable_teacher = resources.getDrawable(R.mipmap.icon_act_close)
                drawable_teacher.setBounds(0,0,drawable_teacher.minimumWidth,drawable_teacher.minimumHeight)
                tv_act_course_flag.setCompoundDrawables(null,null, drawable_teacher,null)

                mFitCourseList.clear()
                mFitCourseList.addAll(mFitCourseTempList)

                tv_act_course_flag.tag = "close"
            }else{
                tv_act_course_flag.text = "展开(${mFitCourseTempList.size-2})"
                val drawable_teacher = resources.getDrawable(R.mipmap.icon_act_open)
                drawable_teacher.setBounds(0,0,drawable_teacher.minimumWidth,drawable_teacher.minimumHeight)
                tv_act_course_flag.setCompoundDrawables(null,null, drawable_teacher,null)

                mFitCourseList.clear()
                mFitCourseList.addAll(mFitCourseTempList.subList(0,2))
                tv_act_course_flag.tag = "open"
            }
            mFitCourseAdapter?.notifyDataSetChanged()
        }

        // The call button inside a course row goes through the same permission check as the phone
        // button.
        mFitCourseAdapter?.setRecylerClickListener(object : ComCourseAdapter1.OnItemClick{
            override fun callClick() {
                toCheckCallPermission()
            }
        })

        // The position indexes mFitCourseList, the displayed list, so it matches the row that was
        // tapped.
        mFitCourseAdapter?.setOnItemClickListener { _, _, position ->
            val companyBean = BaseApplication.instance.companyBean
            val intent = Intent(this,ComCourseDetailActivity::class.java)
            intent.putExtra("productid",mFitCourseList[position].id)
            intent.putExtra("comename",comename)
            intent.putExtra("num_pj",companyBean?.num_pj as Serializable?)
            startActivity(intent)
        }

        tv_tel.setOnClickListener {
            toCheckCallPermission()
        }

        //领取优惠券
        tv_getcoupon.setOnClickListener {
            if (activityid != null)
                showGetCouponsPop(activityid!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 19 is the request code used when starting the order screen.
        if (requestCode == 19){
            if (resultCode == Activity.RESULT_OK){
                if (activityid != null)
                    mPresenter.setComActivityCount("SetCounter","2",activityid!!)
            }
        }
    }
    /**
     * Requires mData to be set: it is dereferenced with !! for onlinepay and for the banner list.
     */
    private fun setViewData(){
        setBannerData()
        setTimeData()
        tv_title.text = mData?.activityname
        tv_desc.text = mData?.activityremark
        // A sale price of "0" shows a free label and hides the original price. Otherwise
        // activitycode picks the layout: one code also shows the free label, another shows the
        // sale price with a discount figure, and any other code shows the sale price over a
        // struck-through original price.
        if (mData?.saleprice == "0") {
            tv_act_detail_price?.text = "免费"
            tv_act_detail_price_before?.visibility = View.GONE
        }else{
            if (mData?.activitycode == "012001002003") {
                tv_act_detail_price?.text = "免费"
                tv_act_detail_price_before?.visibility = View.GONE
            }else if (mData?.activitycode == "012001001001") {
                tv_act_detail_price?.text = "￥${mData?.saleprice}"
                tv_act_detail_price_before?.text = "${mData?.discount}折"
            }else{
                tv_act_detail_price?.text = "￥${mData?.saleprice}"
                tv_act_detail_price_before?.text = "￥${mData?.originalprice}"
                // Assigning the flags replaces the paint's previous flags with strike-through
                // alone.
                tv_act_detail_price_before.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
        }


        tv_act_remark.text = "活动说明：${mData?.activityremark}"
        // Without online payment the order button text changes to the free booking label.
        if (!mData!!.onlinepay) tv_act_detai_rob.text = "免费预约"

        val content = mData?.content ?: ""
        setWebDetail(content)

        // Music plays only for a non-empty URL. prepareAsync keeps preparation off the main
        // thread, and the start and the icon rotation wait for onPrepared. Looping makes playback
        // repeat.
        if (mData?.backgroundmusic != null && mData?.backgroundmusic != "") {
            img_music_flag.visibility = View.VISIBLE
            val lin = LinearInterpolator() //设置匀速旋转
            rotateAnimation?.interpolator = lin
            musicMediaPlayer = MediaPlayer()
            musicMediaPlayer?.setDataSource(mData?.backgroundmusic)
            musicMediaPlayer?.isLooping = true
            musicMediaPlayer?.prepareAsync()
            musicMediaPlayer?.setOnPreparedListener {
                musicMediaPlayer?.start()
                img_music_flag.startAnimation(rotateAnimation)
            }
            musicMediaPlayer?.setOnCompletionListener { }
            // The icon toggles between pause and play depending on the player's current state.
            img_music_flag.setOnClickListener {
                if (musicMediaPlayer!!.isPlaying) pauseMediaplayer() else startMediaplayer()
            }
        }
    }

    /**
     * Stops the rotation, pauses playback and swaps in the paused icon; startMediaplayer does the
     * reverse.
     */
    private fun pauseMediaplayer() {
        img_music_flag.clearAnimation()

        musicMediaPlayer?.pause()
        img_music_flag.setImageResource(R.mipmap.act_music_play_pause)
    }

    private fun startMediaplayer() {
        musicMediaPlayer?.start()
        img_music_flag.startAnimation(rotateAnimation)
        img_music_flag.setImageResource(R.mipmap.act_music_play)
    }

    private fun setWebDetail(details:String) {
        var doc: Document
        // Content containing "&lt;" is treated as entity-escaped HTML. Html.fromHtml decodes it
        // into markup text first, and Jsoup then parses that markup.
        if (details.contains("&lt;")){
            doc = Jsoup.parse(Html.fromHtml(details).toString())
        }else{
            doc = Jsoup.parse(details)
        }

        // Every img and video gets full width and automatic height, both as attributes and as an
        // inline style that replaces any existing style attribute, so media scales to the WebView
        // width.
        val imgs = doc.getElementsByTag("img")
        val videos = doc.getElementsByTag("video")

        if (imgs.size != 0) {
            for (img in imgs) {
                img.attr("width", "100%")
                img.attr("height", "auto")
                img.attr("style", "width:100%;height:auto")
            }
        }
        if (videos.size != 0) {
            for (video in videos) {
                video.attr("width", "100%")
                video.attr("height", "auto")
                video.attr("style", "width:100%;height:auto")
            }
        }

        val docHtml = doc.toString();
        // The prefixed style block sets font size and line height for all elements and a paragraph
        // colour before the parsed document's HTML.
        web_ac_detail.loadDataWithBaseURL(null, "<style>* {font-size:16px;line-height:26px;}p {color:#262626;}</style>" + docHtml, "text/html", "utf-8", null)
    }

    /**
     * When both begin and end times are empty strings, all end labels and the countdown are
     * hidden. Otherwise Utility.compareCurDate on the end time chooses between the ended state and
     * a running countdown.
     */
    private fun setTimeData() {
        if (""==mData?.beginTime && ""==mData?.endtime) {
            tv_ac_end?.visibility = View.GONE
            layout_countdown?.visibility = View.GONE
            tv_ac_end_bottom?.visibility = View.INVISIBLE
        }else{
            if (!Utility.compareCurDate(mData?.endtime)) {
                tv_ac_end?.visibility = View.VISIBLE
                layout_countdown?.visibility = View.INVISIBLE
                tv_ac_end_bottom?.visibility = View.VISIBLE
            }else{
                tv_ac_end?.visibility = View.INVISIBLE
                layout_countdown?.visibility = View.VISIBLE
                tv_ac_end_bottom?.visibility = View.INVISIBLE
                var dataFormat:SimpleDateFormat
                // The date pattern is picked by whether the end time uses dashes or slashes as
                // separators.
                if (mData?.endtime!!.contains("-")){
                    dataFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                }else{
                    dataFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")
                }
                val parse = dataFormat.parse(mData?.endtime)

                val calendar = Calendar.getInstance()
                calendar.time = parse
                val target = calendar.timeInMillis
                val current = System.currentTimeMillis()
                // The remaining time is counted in 10 ms ticks, e.g. 90,000 ms left gives 9,000
                // ticks. The countdown starts only when this is positive.
                val res = (target - current)/10
                if (res > 0){
                    timer(0, res)
                }
            }
        }
    }

    /**
     * Appends the banners and one ImageView per banner, so it is meant to run once per load. The
     * indicator starts at "1/N", e.g. "1/3" for three banners.
     */
    private fun setBannerData() {
        bannerList.addAll(mData?.banner!!)

        val bannerSize = bannerList.size
        for (i in 0 until bannerSize) {
            val iv = ImageView(this)
            iv.scaleType = ImageView.ScaleType.FIT_XY
            iv.id = i
            GlideUtils.normalLoad(this,bannerList[i].safeBannerimage,R.mipmap.zanwuneirong,iv)
            mImgViewList.add(iv)
        }
        tv_indicator.text = "1/${bannerList.size}"
        vp.adapter = ViewPageAdapter(mImgViewList)
    }

    /**
     * Emits start up to count - 1 every 10 ms with no initial delay. The map turns elapsed ticks
     * into remaining ticks, so values run from count down to 1. All items are requested up front,
     * and observeOn moves delivery to the main thread so views can be updated.
     */
    private fun timer(start: Long, count: Long) {
        Flowable.intervalRange(start, count - start, 0, 10, TimeUnit.MILLISECONDS)//设置0延迟，每10毫秒产生一个数字
            .onBackpressureBuffer()
            .map { elapsed -> count - elapsed }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long> {
                override fun onSubscribe(s: Subscription?) {
                    mSubscription = s
                    s?.request(count - start)
                }

                // time 以10毫秒为单位
                override fun onNext(time: Long?) {
                    // One hour is 100 * 60 * 60 = 360,000 ticks. For example, 12,345 ticks gives
                    // hour 0, minute 2, second 3 and hundredths 45, and 9,000,000 ticks gives 25
                    // hours, which shows as day 1 with hour "01".
                    val hour = time!! / (100 * 60 * 60)
                    // The day label is written while at least 24 whole hours remain, and cleared
                    // once less than a day is left. realHour keeps only the hour within the day.
                    if (hour >= 24) {
                        val day = hour / 24
                        tv_day.text = "${day}天:"
                    } else {
                        tv_day.text = ""
                    }
                    val realHour = (hour % 24).toString() + ""
                    val minute = ((time % (100 * 60 * 60)) / (100 * 60)).toString() + ""
                    val second =
                        (((time % (100 * 60 * 60)) % (100 * 60)) / 100).toString() + ""
                    val millSecond = (((time % (100 * 60 * 60)
                            ) % (100 * 60)) % 100)
                        .toString() + ""

                    // Each field is padded to two digits, e.g. 3 is shown as "03".
                    if (realHour.length > 1) {
                        tv_hour.text = realHour
                    } else {
                        tv_hour.text = "0$realHour"
                    }

                    if (minute.length > 1) {
                        tv_minute.text = minute
                    } else {
                        tv_minute.text = "0$minute"
                    }

                    if (second.length > 1) {
                        tv_second.text = second
                    } else {
                        tv_second.text = "0$second"
                    }

                    if (millSecond.length > 1) {
                        tv_mill_scond.text = millSecond
                    } else {
                        tv_mill_scond.text = "0$millSecond"
                    }
                }

                // After the last tick the screen switches to the ended state, with the same
                // visibilities as the expired branch of setTimeData.
                override fun onComplete() {
                    mSubscription?.cancel()
                    layout_countdown.visibility = View.INVISIBLE
                    tv_ac_end.visibility = View.VISIBLE
                    tv_ac_end_bottom.visibility = View.VISIBLE
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }


            })
    }

    /**
     * Draws a random number and reposts itself every 5 seconds; onDestroy removes it from
     * timeHeaderHandler.
     */
    private val runnableImgRoll = object : Runnable{
        override fun run() {
            rand.nextInt(30)

            timeHeaderHandler.postDelayed(this, 5000)
        }
    }
    private val timeHeaderHandler = Handler()
    /**
     * Seconds left before the SMS code can be requested again; both the countdown and the popup's
     * dismiss listener reset it to 60.
     */
    private var count = 60
    private val timeHandler = Handler()
    /**
     * Each run lowers count and shows the remaining seconds, so the first run shows 59, then
     * reposts itself one second later. At 0 it restores the button text, enables it, recolours it
     * and resets count.
     */
    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            if (count == 0) {
                timeHandler.removeCallbacks(this)
                mGetCodeTv?.text = "获取验证码"
                mGetCodeTv?.setEnabled(true)
                mGetCodeTv?.setTextColor(resources.getColor(R.color.blue_1a))
                count = 60
            } else {
                count--
                mGetCodeTv?.text = "${count}秒重新发送"
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    //拨打电话------------------------------------------------------------
    private fun toCheckCallPermission(){
        // Below API 23 the call is placed directly. On newer versions a missing permission is
        // requested, and a grant arrives in onGranted, which calls call().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(PermissionUtils.isGranted(*PERMISSIONS_CALL)){
                call()
            }else{
                PermissionUtils.permission(*PERMISSIONS_CALL)
                    .callback(this)
                    .request()
            }
        }else{
            call()
        }
    }


    //获取验证码弹出窗
    private fun showGetCouponsPop(acId: String) {
        // A new popup and new view references are created on each open. The window fills the
        // width, is anchored to the bottom of layout_company_detail and dims the screen to half
        // alpha.
        val inflater = LayoutInflater.from(activity)
        mPopupView = inflater.inflate(R.layout.pop_getcoupons,null)
        val iv_close = mPopupView?.findViewById<ImageView>(R.id.iv_close)
        mSelectCourseTv = mPopupView?.findViewById<TextView>(R.id.tv_selectcourse)
        mPhoneEdt = mPopupView?.findViewById<EditText>(R.id.edt_phone)
        mCodeEdt = mPopupView?.findViewById<EditText>(R.id.edt_code)
        mGetCodeTv = mPopupView?.findViewById<TextView>(R.id.tv_getcode)
        mOkBtn = mPopupView?.findViewById<LoadingButton>(R.id.btn_ok)
        mEdtContentLayout = mPopupView?.findViewById<LinearLayout>(R.id.layout_edtcontent)
        mSuccessLayout = mPopupView?.findViewById<LinearLayout>(R.id.layout_success)

        couponsPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        couponsPop?.isTouchable = true
        couponsPop?.isOutsideTouchable = true
        couponsPop?.isFocusable = true
        couponsPop?.setBackgroundDrawable(ColorDrawable(0x00000000))
        couponsPop?.animationStyle = R.style.BottomAnimation
        couponsPop?.showAtLocation(activity?.findViewById<View>(R.id.layout_company_detail), Gravity.BOTTOM, 0, 0)
        backgroundAlpha(0.5f)
        // Dismissing the window restores the dim, stops the resend countdown and resets count.
        couponsPop?.setOnDismissListener {
            couponsPop?.dismiss()
            backgroundAlpha(1f)
            timeHandler.removeCallbacks(runnable)
            count = 60
        }

        // The close button dismisses the window; the dismiss listener also stops the resend
        // countdown.
        iv_close?.setOnClickListener {
            couponsPop?.dismiss()
            backgroundAlpha(1f)
        }

        mSelectCourseTv?.setOnClickListener {
            showSelectCoursePop()
        }

        // A valid mobile number is required. The button is disabled and greyed before the request
        // so repeated taps wait; getCodeFail enables it again and getCodeSuccess starts the
        // countdown.
        mGetCodeTv?.setOnClickListener {
            if (RegexUtils.isMobileSimple(mPhoneEdt?.text)){
                (it as TextView).isEnabled = false
                it.setTextColor(resources.getColor(R.color.gray_aa))
                mCodeEdt?.requestFocus()
                mPresenter.getCode("SmsVerifyCode",mPhoneEdt?.text.toString(),Utility.getIpAddress())
            }else{
                ToastUtils.showShort("请输入正确的手机号")
            }
        }

        // Checks the phone number and a code of at least 4 characters, hides the keyboard and
        // locks the button with its loading animation. A checked code leads to checksmscodeSuccess
        // and then receiveCoupon.
        mOkBtn?.setOnClickListener {
            if (!RegexUtils.isMobileSimple(mPhoneEdt?.text)) {
                ToastUtils.showShort("请输入正确的手机号")
                return@setOnClickListener
            }
            if (mCodeEdt?.text!!.length < 4) {
                ToastUtils.showShort("请输入4位验证码")
                return@setOnClickListener
            }
            Utility.hideKeyboard(activity, mCodeEdt)
            Utility.hideKeyboard(activity, mPhoneEdt)
            mOkBtn?.isEnabled = false
            mOkBtn?.startAnim()
            mPresenter.checksmscode("CheckSmsCode", mPhoneEdt?.text.toString(),mCodeEdt?.text.toString())
        }
    }

    //选择课程
    fun showSelectCoursePop(){

    }

    override fun getLayout(): Int {
        return R.layout.company_activity_comac
    }

    /**
     * When the activity lists products, only courses whose id equals some product's productid are
     * kept, in product order; otherwise every course is kept. The first two, or all, are then
     * displayed, e.g. 5 matches show 2 with a label count of 3.
     */
    override fun getComCourseListSuccess(list: List<ComCourseListBean>){
        val productSize = mData?.products?.size ?:0
        if (productSize>0){
            mData?.products?.let {
                it.forEach po@ { product ->
                    list.forEach lo@ { comAcList ->
                        if (product.productid == comAcList.id )
                            mFitCourseTempList.add(comAcList)
                    }
                }
            }
            if (mFitCourseTempList.size>2){
                mFitCourseList.addAll(mFitCourseTempList.subList(0,2))
                tv_act_course_flag.visibility = View.VISIBLE
                tv_act_course_flag.text = "展开(${mFitCourseTempList.size - mFitCourseList.size})"
            }else{
                mFitCourseList.addAll(mFitCourseTempList)
                tv_act_course_flag.visibility = View.GONE
            }
        }else{
            mFitCourseTempList.addAll(list)
            if (mFitCourseTempList.size>2){
                mFitCourseList.addAll(mFitCourseTempList.subList(0,2))
                tv_act_course_flag.visibility = View.VISIBLE
                tv_act_course_flag.text = "展开(${mFitCourseTempList.size - mFitCourseList.size})"
            }else{
                mFitCourseList.addAll(mFitCourseTempList)
                tv_act_course_flag.visibility = View.GONE
            }
        }

        mFitCourseAdapter?.notifyDataSetChanged()
        // The heading counts every matched course, not only the displayed ones.
        tv_fitcoursenum.text = "适用课程(${mFitCourseTempList.size})"

        // Schools are requested only after courses arrive, so a failed course request also leaves
        // schools unloaded.
        if (comename !=null)
        mPresenter.getComSchoolList("ComSchoolList",comename!!, null,null,null, coordinate,null)

    }

    /**
     * After rendering, each successful load sends a type "1" SetCounter, whose success handler
     * fetches the type "1" total. It also fetches the type "2" total directly, then requests
     * courses and the company's activity list.
     */
    override fun getComActivityDetailSuccess(data:ComAcBean){
        mData = data
        setViewData()

        if(activityid != null)
        mPresenter.setComActivityCount("SetCounter","1",activityid!!)

        if (activityid != null)
        mPresenter.getComActivityCount("ObtaintCounter","2",activityid!!)

        if (comename !=null)
        mPresenter.getComCourseList("ComCourseList",comename!!,null,null,
            null,null,null,null)

        mPresenter.getComActivityList("ComActivityList",null,comename,null,null,null,null)
    }

    /**
     * Appends to the full list but rebuilds the displayed list, showing the first two schools when
     * there are more than two, with a label count of size - 2.
     */
    override fun getComSchoolListSuccess(list:List<ComSchoolListBean>){
        mSchoolAllList.addAll(list)
        mSchoolList.clear()
        if (list.size > 2){
            tv_act_scholl_flag.visibility = View.VISIBLE
            tv_act_scholl_flag.text = "展开(${mSchoolAllList.size-2})"
            mSchoolList.addAll(list.subList(0,2))
        }else{
            tv_act_scholl_flag.visibility = View.GONE
            mSchoolList.addAll(list)
        }
        setSchoolView()
    }

    /**
     * Only activities with isdetail == 1 are kept, and the current one is skipped by comparing its
     * id as a string with activityid.
     */
    override fun getComActivityListSuccess(list:List<ComAcListBean>){
        if (list.size > 0){
            list.forEach { item ->
                if (item.isdetail == 1) {
                    mAcOriList.add(item)

                    if (item.id.toString() != activityid) {
                        mOtherAcList.add(item)
                    }
                }
            }
            mFavourActAdapter?.addMoreData(mOtherAcList)
        }
    }

    private fun setSchoolView(){
        // With one school the list is hidden, and with none neither branch runs, so visibility
        // stays as it was. With more than one a new adapter is bound to mSchoolList.
        if (mSchoolList.size == 1){
            rv_school_use.visibility = View.GONE
        }else if (mSchoolList.size > 1){
            rv_school_use.visibility = View.VISIBLE
            mSchoolAdapter = ComSchoolAdapter(mSchoolList, VideoFlag.COMACTDETAIL)
            rv_school_use.adapter = mSchoolAdapter
            mSchoolAdapter?.setOnSchoolRecyclerClick(object :ComSchoolAdapter.OnRecyclerSchoolClick{
                override fun naviClick(pos: Int) {
                    val intent = Intent(this@ComAcDetailActivity, MapActivity::class.java)
                    // map_y is passed as the latitude and map_x as the longitude.
                    intent.putExtra("target_lat", mSchoolList[pos].map_y)
                    intent.putExtra("target_lon", mSchoolList[pos].map_x)
                    intent.putExtra("addr", "${mSchoolList[pos].areaname}${mSchoolList[pos].pointaddress}")
                    intent.putExtra("comname", mSchoolList[pos].pointname)
                    startActivity(intent)
                }

                override fun telClick(pos: Int) {
                    toCheckCallPermission()
                }

            })
            mSchoolAdapter?.setOnItemClickListener { _, _, position ->
                val intent1 = Intent(this@ComAcDetailActivity,ComSchoolActivity::class.java)
                intent1.putExtra("list",mSchoolAllList as Serializable)
                intent1.putExtra("call400","00")
                intent1.putExtra("callcode","00")
                intent1.putExtra("selectschoolid",mSchoolList[position].id)
                intent1.putExtra("selectschoolareaname",mSchoolList[position].areaname)
                startActivity(intent1)
            }
        }
    }

    override fun getCodeSuccess() {
        //发送倒计时消息
        timeHandler.post(runnable)
    }

    override fun getCodeFail() {
        mGetCodeTv?.isEnabled = true
        mGetCodeTv?.setTextColor(resources.getColor(R.color.yellow_ff6))
    }

    /**
     * The coupon is requested with the same phone number; activityid must parse as an Int here.
     */
    override fun checksmscodeSuccess() {
        if (activityid != null)
        mPresenter.receiveCoupon("ReciveCoupon",mPhoneEdt?.text.toString(),activityid!!.toInt(),mSelectAcCourseid ?:0,Utility.getIpAddress())
    }

    /**
     * Stops the loading animation and enables the button again so the user can retry.
     */
    override fun checksmscodeFail(msg: String) {
        mOkBtn?.stopAnim()
        mOkBtn?.isEnabled = true
        ToastUtils.showShort(msg)
    }


    /**
     * Swaps the form for the success layout inside the popup.
     */
    override fun receiveCouponSuccess() {
        mOkBtn?.stopAnim()
        mEdtContentLayout?.visibility = View.GONE
        mSuccessLayout?.visibility = View.VISIBLE
    }

    override fun showErrorMsg(code: Int, msg: String) {
        mOkBtn?.stopAnim()
        ToastUtils.showShort(msg)
    }

    override fun onGranted() {
        call()
    }

    override fun onDenied() {

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // The early return skips everything when no player exists, and playback is paused only if
        // it is currently playing.
        val isPlaying = musicMediaPlayer?.isPlaying?:return
        if (isPlaying) {
            pauseMediaplayer()
        }
    }


    /**
     * Stops the nickname scroller, both handlers' pending runnables and the countdown
     * subscription, then releases the player and clears its reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        st_scroll_nick.stopScroll()
        timeHeaderHandler.removeCallbacks(runnableImgRoll)
        timeHandler.removeCallbacks(runnable)
        mSubscription?.cancel()
        musicMediaPlayer?.let {
            musicMediaPlayer?.release()
            musicMediaPlayer = null
        }
    }
}
