/*
 * Shows a full-screen pager of the photos and videos in one tab of a company album, with a tab
 * strip for switching between tabs. The album list, the starting tab and the clicked item come
 * from the intent. onCreate selects the tab, and setVp fills the shared view list that the pager
 * adapter reads. Tab clicks and page swipes both stop any playing video, rebuild or move the
 * pager, and refresh the title and the "n/total" counter.
 */
package com.ralnebex.student.ui.company

import android.os.Bundle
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
import com.ralnebex.student.mvp.ComPhotoBean
import com.ralnebex.student.utils.GlideUtils

import kotlinx.android.synthetic.main.company_activity_photo_detail.*

import uk.co.senab.photoview.PhotoView

class ComPhotoDetailActivity : BaseActivity() {
    /**
     * Each lazy extra is read from the intent on first access, so these values are only used from
     * onCreate onward.
     */
    val list by lazy {
        intent?.getSerializableExtra("list") as ArrayList<ComPhotoBean>
    }

    val childPos by lazy {
        intent?.getIntExtra("clickPos", 0)
    }

    val tabPos by lazy {
        intent?.getIntExtra("tabPos", 0)
    }


    /**
     * Index into list of the tab whose items the pager is showing; setVp and the page listener
     * both read it.
     */
    var mCurTab = 0

    /**
     * The pager adapter holds this same instance, so setVp refills it in place instead of
     * replacing it. It must be declared before mVpAdapter so that the adapter's initializer sees
     * it.
     */
    var mImgViewList = arrayListOf<View>()

    private val mVpAdapter = ViewPageAdapter(mImgViewList)


    var mTabAdapter: ComPhotoDetailTabAdapter? = null
    /**
     * Keeps only the player from the last video item that setVp built.
     */
    var mJzvdStd: JzvdStd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).barAlpha(0.9f)
                .statusBarDarkFont(false, 0.9f)
                .transparentBar()
                .init()

        mCurTab = tabPos!!

        text_title.text = list[mCurTab].tabPhotoList!![childPos!!].imagetitle

        mTabAdapter = ComPhotoDetailTabAdapter(list)
        rv_tab.adapter = mTabAdapter

        pager.adapter = mVpAdapter
        pager.setOnPageChangeListener(mGuidePageChangeListener)

        initListener()
        setVp()
        // Setting currentItem to 0 on a pager already at 0 selects no new page, so the counter is
        // filled in here. For any other index, such as clickPos 3 of 8 items, the page listener
        // shows "4/8".
        if (childPos == 0) {
            title_right.text = "${childPos!! +1}/${list[mCurTab].tabPhotoList!!.size}"
        } else {
            pager.currentItem = childPos!!
        }
    }

    override fun getLayout(): Int = R.layout.company_activity_photo_detail


    fun initListener() {
        btn_back1.setOnClickListener { finish() }
        // A tab click stops video, marks only that tab as selected, rebuilds the pages for it and
        // jumps to its first page without animation.
        mTabAdapter?.setOnItemClickListener { adapter, view, position ->
            Jzvd.goOnPlayOnPause()
            Jzvd.releaseAllVideos()
            title_right.text = "1/${list[position].tabPhotoList?.size}"
            text_title.text = list[position].tabPhotoList!!.firstOrNull()?.imagetitle
            for (i in 0 until list.size) {
                list[i].tabSelected = i == position
            }
            mTabAdapter?.notifyDataSetChanged()
            mCurTab = position
            setVp()
            pager.setCurrentItem(0, false)
        }
    }

    /**
     * Builds one view per item of the current tab. Items with a non-empty videourl get a video
     * player with a cropped thumbnail; all others get a zoomable photo. The pager is then told
     * that the views changed.
     */
    fun setVp() {
        mImgViewList.clear()
        for (i in 0 until list[mCurTab].tabPhotoList!!.size) {
            if ("" != list[mCurTab].tabPhotoList!![i].videourl) {
                val inflate = LayoutInflater.from(this).inflate(R.layout.video, null)
                mJzvdStd = inflate.findViewById(R.id.jz_video)
                mJzvdStd?.setUp(list[mCurTab].tabPhotoList!![i].videourl, "");

                mJzvdStd?.thumbImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideUtils.normalLoad(context, list[mCurTab].tabPhotoList!![i].safeImageurl, R.mipmap.moren,mJzvdStd?.thumbImageView)

                mImgViewList.add(inflate)
            } else {
                val view = PhotoView(this)
                val layoutParams = LinearLayout.LayoutParams(-2, -2)
                view.layoutParams = layoutParams
                view.id = i
                GlideUtils.normalLoad(this, list[mCurTab].tabPhotoList!![i].safeImageurl, R.mipmap.zanwuneirong, view)
                mImgViewList.add(view)
            }
        }
        mVpAdapter.notifyDataSetChanged()
    }



    /**
     * viewPager 切换效果
     */
    val mGuidePageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Updates the counter and title to the one-based position, then stops and releases any
        // video so that leaving a video page does not keep it playing.
        override fun onPageSelected(position: Int) {
            title_right.text = "${position + 1}/${list[mCurTab].tabPhotoList!!.size}"
            text_title.text = list[mCurTab].tabPhotoList!![position].imagetitle


            Jzvd.goOnPlayOnPause()
            Jzvd.releaseAllVideos()
            if ("" == list[mCurTab].tabPhotoList!![position].videourl) {
                Jzvd.goOnPlayOnPause()
            }

        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }


    /**
     * If the video player handles the back press itself, the activity stays open.
     */
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Releases videos whenever the activity is paused, so playback does not go on in the
     * background.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

}
