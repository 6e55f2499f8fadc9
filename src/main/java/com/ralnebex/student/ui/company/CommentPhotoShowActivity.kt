/*
 * Shows a swipeable full-screen gallery of the comment media passed in through the intent, with
 * one page per item. setVp turns each entry into a video-player page or a zoomable photo page and
 * hands them to the pager adapter. onCreate then opens the pager at the requested position. The
 * page listener keeps the "n/total" counters in step with the current page and stops video on
 * every page change, and back presses and pausing also go through the video library.
 */
package com.ralnebex.student.ui.company

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.ViewPageAdapter
import com.ralnebex.student.mvp.CommentImage
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.view.FontIconView

import kotlinx.android.synthetic.main.comment_photo_bigim.*

import uk.co.senab.photoview.PhotoView

class CommentPhotoShowActivity : BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.comment_photo_bigim
    }

    //视频控件
    var mJzvdStd: JzvdStd? = null

    /**
     * Read lazily from the "list" extra on first use, and every page and the total in each counter
     * come from it.
     */
    val list: ArrayList<CommentImage> by lazy {
        intent?.getSerializableExtra("list") as ArrayList<CommentImage>
    }

    /**
     * Falls back to 0 when the extra is absent.
     */
    val selectPos: Int? by lazy {
        intent?.getIntExtra("selectPos", 0)
    }

    var mImgViewList = ArrayList<View>()
    /**
     * The same list object is handed to the adapter, and setVp fills it and then notifies the
     * adapter.
     */
    private val mVpAdapter = ViewPageAdapter(mImgViewList)

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        title_comment_right.visibility = View.GONE

        ImmersionBar.with(this)
                .barAlpha(0.9f)
                .statusBarDarkFont(false, 0.9f)
                .transparentBar()
                .init()

        //获取媒体音量
        val audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.getStreamVolume(AudioManager.STREAM_MUSIC)

        pager.adapter = mVpAdapter
        pager.setOnPageChangeListener(mGuidePageChangeListener)

        initListener()
        setVp()

        // Position 0 is already current, so no page-selected event fires and the counter is
        // written here. For example, with 4 items this shows "1/4". For any other position,
        // setting currentItem fires the listener, which writes the counters.
        if (selectPos == 0) {
            text_comment_title.text = "${selectPos!! + 1}/${list.size}"
        } else {
            pager.currentItem = selectPos!!
        }
    }

    fun initListener() {

        btn_comment_back1.setOnClickListener {
            finish()
        }
    }

    fun setVp() {
        // Cleared first so that calling setVp again rebuilds the pages instead of appending
        // duplicates.
        mImgViewList.clear()

        for (i in 0 until list.size) {

            // An empty videourl marks a photo entry, and any other value gets a video page.
            if ("" != list[i].videourl) {//视频控件
                val inflater = LayoutInflater.from(this)
                val view = inflater.inflate(R.layout.video, null)
                // Only the most recently built video page's player is kept in this field.
                mJzvdStd = view.findViewById(R.id.jz_video) as JzvdStd

                Log.e("当前videourl", list[i].videourl)

                mJzvdStd?.setUp(list[i].videourl, "")

                mJzvdStd?.thumbImageView?.scaleType = ImageView.ScaleType.CENTER_CROP

                GlideUtils.normalLoad(context, list[i].safeimgurl, R.mipmap.moren, mJzvdStd?.thumbImageView)

                mImgViewList.add(view)
            } else {
                val photoView = PhotoView(this)
                photoView.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                // The view id is set to the item's index.
                photoView.id = i
                GlideUtils.normalLoad(this, list[i].safeimgurl, R.mipmap.zanwuneirong, photoView)
                mImgViewList.add(photoView)
            }
        }
        mVpAdapter.notifyDataSetChanged()
    }

    /**
     * 页面切换时更新页码
     */
    val mGuidePageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
        }

        override fun onPageSelected(arg0: Int) {

            // Converts the zero-based page index to the shown page number. For example, page index
            // 2 of 5 items shows "3/5".
            val arg0 = arg0 + 1

            title_comment_right.text = "$arg0/${list.size}"
            text_comment_title.text = "$arg0/${list.size}"

            //不继续播放视频
            Jzvd.goOnPlayOnPause()
            // Releasing all players on each page change keeps a video from the previous page from
            // playing on.
            Jzvd.releaseAllVideos()

        }

        override fun onPageScrollStateChanged(arg0: Int) {}
    }

    override fun onBackPressed() {
        // When the video library handles the back press, for example to leave fullscreen, the
        // activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases players so video does not keep playing while the activity is paused.
        Jzvd.releaseAllVideos()
    }
}
