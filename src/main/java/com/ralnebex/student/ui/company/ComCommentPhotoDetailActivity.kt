/*
 * Shows the images of one comment in a swipeable pager, one zoomable view per image, with a
 * "current/total" counter in the title. The image list and the tapped index come from the
 * launching intent. onCreate styles the bars and hides the unused header parts. It then attaches
 * the adapter and the page listener, lets setVp fill the shared view list, and finally moves to
 * the tapped image.
 */
package com.ralnebex.student.ui.company

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import cn.jzvd.JzvdStd

import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.ViewPageAdapter
import com.ralnebex.student.mvp.CommentImage
import com.ralnebex.student.utils.GlideUtils

import kotlinx.android.synthetic.main.company_activity_photo_detail.*

import uk.co.senab.photoview.PhotoView

/**
 * 机构评价-用户图片查看
 */
class ComCommentPhotoDetailActivity:BaseActivity() {

    var mJzvdStd: JzvdStd? = null

    val list by lazy { intent?.getSerializableExtra("list") as ArrayList<CommentImage>  }
    /**
     * Null only when there is no intent; a missing extra gives 0.
     */
    val childPos by lazy { intent?.getIntExtra("clickPos", 0) }

    var mImgViewList = ArrayList<View>()
    /**
     * The adapter wraps this same list instance, so setVp refills it in place rather than
     * replacing it.
     */
    private var mVpAdapter = ViewPageAdapter(mImgViewList)

    override fun getLayout(): Int = R.layout.company_activity_photo_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .barAlpha(0.9f)
            .statusBarDarkFont(false, 0.9f)
            .transparentBar()
            .init()
        title_right.visibility = View.INVISIBLE
        text_title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        rv_tab.visibility = View.INVISIBLE
        pager.adapter = mVpAdapter
        pager.setOnPageChangeListener(mGuidePageChangeListener)
        initListener()

        setVp()
        // Selecting page 0 on a pager already at 0 fires no onPageSelected, so the title is
        // written here. For example, clickPos 0 with 5 images gives "1/5", while clickPos 3 moves
        // the pager and the listener writes "4/5".
        if (childPos == 0){
            text_title.text = "${childPos!! + 1}/${list.size}"
        } else {
            pager.currentItem = childPos!!
        }
    }

    fun initListener() {
        btn_back1.setOnClickListener { finish() }
    }

    fun setVp(){
        mImgViewList.clear()
        for (i in list.indices) {
            val view = PhotoView(this)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.layoutParams = params
            view.id = i
            GlideUtils.normalLoad(this, list[i].safeimgurl, R.mipmap.zanwuneirong, view)
            mImgViewList.add(view)
        }
        mVpAdapter.notifyDataSetChanged()
    }

    val mGuidePageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // position is zero-based, hence the +1.
            text_title.text = "${position + 1}/${list.size}"

        }

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
        override fun onPageScrollStateChanged(arg0: Int) {}
    }
}
