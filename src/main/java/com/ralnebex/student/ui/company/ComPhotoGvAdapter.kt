/*
 * Binds album photos as cards sized from the screen width. Cards alternate between left and right
 * alignment by position, and video items are marked with an icon. The sizes are computed once,
 * when the adapter is created.
 */
package com.ralnebex.student.ui.company

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.PhotoImg
import com.ralnebex.student.utils.GlideUtils

/**
 *  相册列表适配器
 */
class ComPhotoGvAdapter(list: List<PhotoImg>) : BaseQuickAdapter<PhotoImg, BaseViewHolder>(R.layout.company_activity_photo_gv_item, list) {

    /**
     * Width is the screen width / 2.3 and height is that value / 1.66, each truncated; a 1080px
     * screen gives 469 by 282.
     */
    val mLayoutWidth = (ScreenUtils.getScreenWidth() / 2.3).toInt()
    val mLayoutHeith = (ScreenUtils.getScreenWidth() / 2.3 / 1.66).toInt()
    val m12px = ConvertUtils.dp2px(12f)
    val m20px = ConvertUtils.dp2px(20f)

    override fun convert(helper: BaseViewHolder, item: PhotoImg) {
        helper.setText(R.id.tv_name, item.imagetitle)
        val params = FrameLayout.LayoutParams(mLayoutWidth, mLayoutHeith)
        // Even positions align left and odd positions align right; both branches apply the same
        // fixed-size params to the image.
        if (helper.adapterPosition % 2 == 0) {
            helper.getView<LinearLayout>(R.id.layout_item).gravity = Gravity.LEFT
            helper.getView<ImageView>(R.id.iv_photo).layoutParams = params
        } else if (helper.adapterPosition % 2 == 1) {
            helper.getView<LinearLayout>(R.id.layout_item).gravity = Gravity.RIGHT
            helper.getView<ImageView>(R.id.iv_photo).layoutParams = params
        }
        GlideUtils.roundLoad(mContext, item.safeImageurl, R.mipmap.moren, helper.getView<ImageView>(R.id.iv_photo))
        // Any non-empty videourl counts as a video and shows the icon.
        if ("" != item.videourl) {
            helper.setVisible(R.id.iv_video, true)
        } else {
            helper.setVisible(R.id.iv_video, false)
        }
        // Only positions 0 and 1 get extra top padding; every item gets the same bottom padding.
        if (helper.adapterPosition == 0||helper.adapterPosition == 1){
            helper.getView<LinearLayout>(R.id.layout_item).setPadding(0, m12px, 0, m20px)
        } else {
            helper.getView<LinearLayout>(R.id.layout_item).setPadding(0, 0, 0, m20px)
        }
    }


}
