/*
 * Shows comment photos as rounded thumbnails whose margins depend on position. The first image
 * gets a 15 dp left inset and the last a 15 dp right inset, and the images are spaced 10 dp apart.
 */
package com.ralnebex.student.ui.company

import android.widget.ImageView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.CommentImage
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility

class ComCommentImgAdapter(val list:List<CommentImage>) : BaseQuickAdapter<CommentImage, BaseViewHolder>(R.layout.company_activity_comment_item_img_item,list) {
    val m10px = ConvertUtils.dp2px(10f)
    val m15px = ConvertUtils.dp2px(15f)

    override fun convert(helper: BaseViewHolder, item: CommentImage) {
        GlideUtils.roundLoad(mContext, item.safeimgurl, R.mipmap.moren, helper.getView(R.id.iv_img))
        // With a single image, position 0 matches here first, so it gets the left inset but no
        // right one.
        if (helper.adapterPosition == 0) {
            Utility.setMargins(helper.getView<ImageView>(R.id.iv_img), m15px, 0, 0, 0)
        } else if (helper.adapterPosition == list.size - 1) {
            Utility.setMargins(helper.getView<ImageView>(R.id.iv_img), m10px, 0, m15px, 0)
        } else {
            Utility.setMargins(helper.getView<ImageView>(R.id.iv_img), m10px, 0, 0, 0)
        }
    }
}
