/*
 * Binds each PhotoImg to a grid cell. It loads the image with rounded corners and a placeholder. A
 * video flag and count badge appear only on the first cell, and only when vedioExist is set and
 * that item's groupname is "视频看校". A play icon appears whenever videourl is not the empty string.
 */
package com.ralnebex.student.ui.company

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.PhotoImg
import com.ralnebex.student.utils.GlideUtils

class ComPhotoAdapter(val list: List<PhotoImg>,
                      val vedioExist : Boolean,
                      val vedioCount :Int) : BaseQuickAdapter<PhotoImg, BaseViewHolder>(R.layout.company_activity_company_photo_item, list) {

    /**
     * Sizes derive from screen width: on a 1080px screen the width is 1080 / 3.4 → 317 and the
     * height is 317.6 / 1.65 → 192.
     */
    val mLayoutWidth = (ScreenUtils.getScreenWidth() / 3.4).toInt()
    val mLayoutHeight = ((ScreenUtils.getScreenWidth() / 3.4) / 1.65).toInt()
    val m9px = ConvertUtils.dp2px(4F)

    override fun convert(helper: BaseViewHolder, item: PhotoImg) {
        item.apply {
            GlideUtils.roundLoad(mContext, safeImageurl, R.mipmap.moren, helper.getView(R.id.iv_school_bg_photo))

            //视频看校类型
            helper?.setVisible(R.id.tv_vedio_exist_flag,false)
            helper?.setVisible(R.id.tv_vedio_exist_count,false)
            // Both badges are hidden above before this check because view holders are recycled,
            // and a reused cell would otherwise keep a badge from an earlier bind.
            if (vedioExist && helper.adapterPosition == 0){
                if (!groupname.isNullOrEmpty()){
                    val tempStr = groupname!!
                    if(tempStr.isNotEmpty() && tempStr.equals("视频看校")){
                        helper?.setVisible(R.id.tv_vedio_exist_flag,true)
                        helper?.setVisible(R.id.tv_vedio_exist_count,true)
                        helper?.setText(R.id.tv_vedio_exist_count,"数量："+vedioCount)
                    }
                }
            }
            //视频播放按钮
            if ( "" != videourl){
                helper?.setVisible(R.id.iv_video,true)
            }else{
                helper?.setVisible(R.id.iv_video,false)
            }

        }
    }

    val listData: List<PhotoImg> get() = list
}
