/*
 * Binds the rows for other activities: the first banner image is loaded into iv_tag with Glide, a
 * one-character badge takes its text and background from the activity code, and tv_title shows the
 * activity name. Both the image and the badge are written on every path, so a recycled row is
 * always reset.
 */
package com.ralnebex.student.ui.company

import android.content.Context
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComAcListBean

/**
 * 其它活动
 */
class ComAcOtherAdapter(val context: Context,val list:MutableList<ComAcListBean>):BaseQuickAdapter<ComAcListBean,BaseViewHolder>(R.layout.company_activity_comac_other_item,list) {
    override fun convert(helper: BaseViewHolder, item: ComAcListBean) {
        helper.run {
            // When there is no banner, a null load clears iv_tag and cancels any pending request.
            if (item.banner.size>0) {
                // Only the first banner is used, and a null bannerimage becomes an empty string,
                // which then gets the prefix as well.
                var url = item.banner.get(0).bannerimage.orEmpty()
                if (!url.startsWith("http")) url="http:"+url
                // Loads are bound to the context given to the constructor, not to mContext, so
                // they follow that context's lifecycle.
                Glide.with(context)
                        .load(url)
                        .into(getView(R.id.iv_tag))
            } else {
                Glide.with(context)
                        .load(null as String?)
                        .into(getView(R.id.iv_tag))
            }

            // Codes outside these four clear the badge text and background.
            when (item.activitycode) {
                "012001002003"->{
                    setText(R.id.img_act_bg,"免")
                    setBackgroundRes(R.id.img_act_bg,R.drawable.rectangle_redff5_solid_corner2)
                }
                "012001001001"->{
                    setText(R.id.img_act_bg,"折")
                    setBackgroundRes(R.id.img_act_bg,R.drawable.rectangle_yellowffc_solid_corner8)
                }
                "012001001002"->{
                    setText(R.id.img_act_bg,"券")
                    setBackgroundRes(R.id.img_act_bg,R.drawable.rectangle_orange_solid_corner8)
                }
                "012001002001"->{
                    setText(R.id.img_act_bg,"赠")
                    setBackgroundRes(R.id.img_act_bg,R.drawable.rectangle_green_solid_corner8)
                }
                else->{
                    setText(R.id.img_act_bg,"")
                    // Resource id 0 removes the background drawable, so unknown codes show no
                    // badge.
                    setBackgroundRes(R.id.img_act_bg,0)
                }
            }
            setText(R.id.tv_title,item.activityname)
        }

    }

}
