/*
 * Shows a swipeable full-screen gallery of the PhotoImg list passed in the intent, opening at the
 * passed index. setVp turns each entry into one pager page: a JzvdStd video player for entries
 * with a video URL, or a zoomable PhotoView otherwise. The page listener keeps the "n/total"
 * counter and the title in step with the pager. Page changes, pause and destroy all stop and
 * release Jzvd playback, so a video does not keep playing once it is off screen.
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
import com.ralnebex.student.mvp.PhotoImg
import com.ralnebex.student.utils.GlideUtils

import kotlinx.android.synthetic.main.company_activity_photo_bigim.*

import uk.co.senab.photoview.PhotoView

class ComPhotoShowBigImActivity : BaseActivity(){

    override fun getLayout(): Int {
        return R.layout.company_activity_photo_bigim
    }

    var mJzvdStd: JzvdStd? = null
    /**
     * Read lazily from the intent on first use, so it is only touched after onCreate. The cast
     * assumes the extra is an ArrayList of PhotoImg.
     */
    val list by lazy { intent?.getSerializableExtra("list") as ArrayList<PhotoImg> }
    val selectPos by lazy { intent?.getIntExtra("selectPos",0) }
    var mImgViewList = arrayListOf<View>()
    /**
     * The adapter wraps mImgViewList itself, so setVp refills that same list and then notifies the
     * adapter instead of building a new one.
     */
    private val mVpAdapter = ViewPageAdapter(mImgViewList)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).barAlpha(0.9f).statusBarDarkFont(false, 0.9f).transparentBar().init()
        text_title.text = ""
        pager.adapter = mVpAdapter
        pager.setOnPageChangeListener(mGuidePageChangeListener)
        initListener()
        setVp()
        // Moving to a non-zero page fires onPageSelected, which fills in the counter and title.
        // Staying on page 0 fires no selection, so the counter is written here instead (for
        // example "1/5" for five entries), and the title stays blank.
        if(selectPos==null||selectPos!=0) {
            pager.currentItem = selectPos!!
        }else{
            title_right.text = "${selectPos!! + 1}/${list.size}"
        }
    }

    fun initListener() {
        btn_back1.setOnClickListener {
            this@ComPhotoShowBigImActivity.finish()
        }
    }

    fun setVp() {
        // Cleared first so that a repeated call rebuilds the pages instead of appending
        // duplicates.
        mImgViewList.clear()
        for (i in 0 until list.size){
            if("" != list[i].videourl){
                val loadData = LayoutInflater.from(this).inflate(R.layout.video, null);
                // Reassigned for each video entry, so after the loop this holds only the last
                // video's player.
                mJzvdStd = loadData.findViewById<JzvdStd>(R.id.jz_video)
                mJzvdStd?.setUp(list[i].videourl,"")
                mJzvdStd?.thumbImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideUtils.normalLoad(context,list[i].safeImageurl,R.mipmap.moren,mJzvdStd?.thumbImageView)
                mImgViewList.add(loadData)
            }
            else {
                val imageView = PhotoView(this)
                imageView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // The list index is also used as the view id, which gives each photo page a
                // distinct id.
                imageView.id = i
                GlideUtils.normalLoad(this,list[i].safeImageurl,R.mipmap.zanwuneirong,imageView)
                mImgViewList.add(imageView)
            }
        }
        mVpAdapter.notifyDataSetChanged()
    }

    val mGuidePageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(arg0: Int) {


        }

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {


        }

        override fun onPageSelected(arg0: Int) {
            title_right.text = "${arg0 + 1}/${list.size}"
            text_title.text = list[arg0].imagetitle
            // Pausing and then releasing stops the video on the page being left. For example,
            // swiping from a video on page 2 to page 3 writes "3/total" and halts that video.
            Jzvd.goOnPlayOnPause()
            Jzvd.releaseAllVideos()
        }
    }

    override fun onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if(Jzvd.backPress()){
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        Jzvd.goOnPlayOnPause()
        Jzvd.releaseAllVideos()
    }
}
