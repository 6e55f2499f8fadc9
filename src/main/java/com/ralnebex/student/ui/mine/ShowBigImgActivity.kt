/*
 * Full-screen image viewer: image URLs arrive in the "imgList" intent extra, and each entry
 * becomes one zoomable PhotoView page in a ViewPager. The status bar is switched to dark font
 * before the pager gets its adapter. With no extra, the list stays empty and the pager shows no
 * pages.
 */
package com.ralnebex.student.ui.mine

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseActivity
import com.ralnebex.student.R
import com.ralnebex.student.utils.GlideUtils

import uk.co.senab.photoview.PhotoView

/**
 * 查看大图，支持放大缩小
 */
class ShowBigImgActivity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_showbigimg
    }

    override fun setListener() {
    }

    var path: String = ""
    var imgList: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true, 0.2f)
        bar.init()

        intent.getStringArrayListExtra("imgList")?.let { imgList.addAll(it) }

        val pager = findViewById<ViewPager>(R.id.pager)
        pager.setAdapter(SamplePagerAdapter())

    }

    inner class SamplePagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return imgList.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Identity comparison works because instantiateItem returns the PhotoView itself as
            // the page key.
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Pages are built on demand, and GlideUtils.normalLoad receives the URL at this
            // position, a mipmap resource and the target view.
            val photoView = PhotoView(container.context)
            GlideUtils.normalLoad(
                context,
                imgList[position],
                R.mipmap.plugin_camera_no_pictures,
                photoView
            )
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the same view that instantiateItem added, so pages the pager drops do not
            // stay in the container.
            container.removeView(`object` as View)
        }

    }
}
