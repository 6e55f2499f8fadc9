/*
 * Binds review images into grid tiles. Each tile loads a rounded image and shows a video marker
 * when a video URL is present. The tile at the list's last position also gets an overlay showing
 * imgs, the total count passed in by the caller, which can be larger than the number of tiles
 * shown.
 */
package com.ralnebex.student.ui.mine

import android.widget.ImageView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.CommentImage
import com.ralnebex.student.utils.GlideUtils

//我的点评
class MyCommentImgAdapter(val list: MutableList<CommentImage>?, val imgs: Int) :
    BaseQuickAdapter<CommentImage, BaseViewHolder>(
        R.layout.mine_activity_mycomment_item_img_item,
        list
    ) {
    val mImgWidth = (ScreenUtils.getScreenWidth() / 5.77).toInt()
    val mImgHeight = (ScreenUtils.getScreenWidth() / 5.77).toInt()
    override fun convert(helper: BaseViewHolder, item: CommentImage?) {
        // Recycled tiles may still carry the overlay, so it is hidden first and then shown again
        // only for the last position.
        helper.setGone(R.id.linear_comment_video_shadow, false)

        GlideUtils.roundLoad(
            mContext,
            item?.safeimgurl,
            R.mipmap.moren,
            helper.getView<ImageView>(R.id.iv_comment)
        )
        // A null videourl also differs from "", so the video marker is shown for null as well as
        // for any non-empty URL.
        if("" != item?.videourl){
            helper.setGone(R.id.iv_comment_video, true)
        }else{
            helper.setGone(R.id.iv_comment_video, false)
        }

        if (list != null && list.size > 0) {
            // For example, with 8 tiles and imgs = 12, position 7 shows "共12张".
            if (helper.adapterPosition == list.size - 1) {
                helper.setGone(R.id.linear_comment_video_shadow, true)
                helper.setText(R.id.tv_comment_video_shadow, "共" + imgs + "张")
            }
        }
    }
}
