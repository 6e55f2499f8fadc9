/*
 * Shows a company's short videos as full-page items in a vertical RecyclerView that
 * PagerSnapHelper settles one page at a time, and fills the company header from videoCompanyInfo.
 * VideoPageAdapter binds each VideoSchool to a Jzvd player, a title, a description and a campus
 * name. Playback follows the screen through Jzvd's static calls: a detaching page that holds the
 * current player releases it, onPause pauses, onDestroy releases all, and back is offered to Jzvd
 * first. The PayContract.View callbacks are implemented empty.
 */
package com.ralnebex.student.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.PayContract
import com.ralnebex.student.mvp.PayPresenter
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.mvp.VideoSchool
import com.ralnebex.student.mvp.WechatPayFieldBean
import com.ralnebex.student.utils.GlideUtils

import kotlinx.android.synthetic.main.activity_play_video.*

/**
 * Short videos of a company, one per page, paged vertically and opened at currPos. A video that
 * scrolls out of sight stops.
 */
class PlayVideoActivity : BaseInjectActivity<PayPresenter>(), PayContract.View {

    // The safe cast falls back to an empty list, so a missing or mistyped extra shows an empty
    // pager instead of throwing.
    private val videoList: ArrayList<VideoSchool> by lazy {
        intent.getSerializableExtra("videoList") as? ArrayList<VideoSchool> ?: ArrayList()
    }
    // Null when the extra is absent, in which case the header views keep their layout defaults.
    private val videoCompanyInfo: VideoCompanyInfo? by lazy {
        intent.getSerializableExtra("videoCompanyInfo") as? VideoCompanyInfo
    }

    override fun getLayout(): Int = R.layout.activity_play_video

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoCompanyInfo?.let {
            tv_play_video_company.text = it.companyName
            tv_play_video_group.text = it.groupname
            // A logo starting with "//" becomes "http:" plus that value, one already starting with
            // "http" (including "https") is kept, and a null logo becomes just "http:".
            val logo = it.companyLogo ?: ""
            GlideUtils.circleLoad(this, if (logo.startsWith("http")) logo else "http:$logo", R.drawable.icon_img_no, img_play_video_logo)
        }

        rv_play_video.layoutManager = LinearLayoutManager(this)
        // Snapping makes each fling settle on a single item, so one video fills the view at a
        // time.
        PagerSnapHelper().attachToRecyclerView(rv_play_video)
        rv_play_video.adapter = VideoPageAdapter()
        // Opens on the index passed as currPos, or on the first video when the extra is absent.
        rv_play_video.scrollToPosition(intent.getIntExtra("currPos", 0))
        rv_play_video.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}

            override fun onChildViewDetachedFromWindow(view: View) {
                // The identity check releases only when the detaching page holds the playing
                // player, so pages recycled off screen do not stop the visible video.
                if (view.findViewById<Jzvd>(R.id.jz_play_video) === Jzvd.CURRENT_JZVD) {
                    Jzvd.releaseAllVideos()
                }
            }
        })

        val UserAccess = componentName.shortClassName
        setUserAccess1(UserAccess.substring(UserAccess.lastIndexOf(".") + 1))
    }

    override fun onBackPressed() {
        // When Jzvd consumes the back press, the screen stays open; otherwise it finishes as
        // usual.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the current player while the screen is in the background.
        Jzvd.goOnPlayOnPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

    private inner class VideoPageAdapter : RecyclerView.Adapter<VideoPageAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * The !! calls require item_play_video to contain all four views.
             */
            val jzVideo = view.findViewById<JzvdStd>(R.id.jz_play_video)!!
            val tvTitle = view.findViewById<TextView>(R.id.tv_play_video_title)!!
            val tvDesc = view.findViewById<TextView>(R.id.tv_play_video_desc)!!
            val tvSchool = view.findViewById<TextView>(R.id.tv_play_video_school)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_play_video, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = videoList[position]
            // Each bind sets up the recycled player with this item's video URL and title,
            // replacing whatever it held before.
            holder.jzVideo.setUp(item.workvideourl, item.worktitle)
            holder.jzVideo.thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // The player's thumbnail shows the item's snapshot image, loaded through GlideUtils
            // with R.mipmap.moren passed as its fallback image.
            GlideUtils.normalLoad(this@PlayVideoActivity, item.snapshoturl, R.mipmap.moren, holder.jzVideo.thumbImageView)
            holder.tvTitle.text = item.worktitle
            holder.tvDesc.text = item.workdesc
            holder.tvSchool.text = item.pointSchoolName
        }

        /**
         * The list is fixed once read from the intent, so the count never changes while the screen
         * is open.
         */
        override fun getItemCount(): Int = videoList.size
    }

    override fun getCodeSuccess() {}

    override fun getCodeFail() {}

    override fun getWechatPaySuccess(wechatField: WechatPayFieldBean) {}

    override fun getWechatPayFailed(code: Int, message: String) {}

    override fun getOrderSuccess() {}

    override fun getOrderFail() {}

    override fun sendOrderSMSSuccess() {}

    override fun modifyOrderCodeSuccess(msg: String) {}

    override fun modifyOrderCodeFail() {}
}
