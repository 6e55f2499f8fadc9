/*
 * Binds each album tab as a label showing its name and item count, styled by its tabSelected flag.
 * The activity sets those flags and calls notifyDataSetChanged, so this adapter only reads them.
 */
package com.ralnebex.student.ui.company

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComPhotoBean

/**
 *  相册详情页 tab 适配器
 */
class ComPhotoDetailTabAdapter(val map:List<ComPhotoBean>): BaseQuickAdapter<ComPhotoBean, BaseViewHolder>(R.layout.company_activity_photo_detail_tab_item, map) {
    /**
     * Left margins in pixels, computed once per adapter: the first tab gets 15dp and every other
     * tab gets 12dp.
     */
    val m15px = ConvertUtils.dp2px(15f)
    val m12px = ConvertUtils.dp2px(12f)
    override fun convert(helper: BaseViewHolder, item: ComPhotoBean) {
        helper.setText(R.id.tv_name, "${item.tabName}(${item.tabPhotoList?.size})")
        // Both branches set the background and the text color, so a recycled view never keeps the
        // selected style.
        if (item.tabSelected){
            helper.getView<TextView>(R.id.tv_name).setBackgroundResource(R.drawable.rectangle_white_solid_corner15)
            helper.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.black_26))
        } else {
            helper.getView<TextView>(R.id.tv_name).setBackgroundColor(mContext.resources.getColor(R.color.transparent))
            helper.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.white))
        }
        // The margin is changed on the view's existing layout params, and both branches set it so
        // that recycled views are reset.
        if (helper.adapterPosition == 0){
            val layoutParams = helper.getView<TextView>(R.id.tv_name).layoutParams as RecyclerView.LayoutParams
            layoutParams.setMargins(m15px, 0, 0, 0)
        } else {
            val layoutParams = helper.getView<TextView>(R.id.tv_name).layoutParams as RecyclerView.LayoutParams
            layoutParams.setMargins(m12px, 0, 0, 0)
        }
    }
}
