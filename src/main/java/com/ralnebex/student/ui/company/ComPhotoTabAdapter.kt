/*
 * Binds photo-category tabs in a horizontal list. Each tab reads "name(count)", where count is the
 * size of its photo list, and is drawn with an orange outline and red text when tabSelected, grey
 * otherwise. Margins are in pixels converted from dp: 15dp on the left of the first tab, 12dp
 * between tabs, and an extra 15dp on the right of the last tab.
 */
package com.ralnebex.student.ui.company

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComPhotoBean

class ComPhotoTabAdapter(val map: List<ComPhotoBean>) : BaseQuickAdapter<ComPhotoBean, BaseViewHolder>(R.layout.company_activity_photo_tab_item, map) {
    val m12px = ConvertUtils.dp2px(12f)
    val m15px = ConvertUtils.dp2px(15f)
    override fun convert(helper: BaseViewHolder, item: ComPhotoBean) {
        helper.setText(R.id.tv_name,item.tabName + "(${item.tabPhotoList?.size})")
        if(item.tabSelected){
            helper.getView<TextView>(R.id.tv_name).setBackgroundResource(R.drawable.rectangle_orange_stroke_width14)
            helper.setTextColor(R.id.tv_name,mContext.resources.getColor(R.color.red_fe5))
        }else{
            helper.getView<TextView>(R.id.tv_name).setBackgroundResource(R.drawable.rectangle_graydf_stroke_corner14)
            helper.setTextColor(R.id.tv_name,mContext.resources.getColor(R.color.gray_59))
        }
        // Position 0 is checked first, so a single-tab list gets only the 15dp left margin and no
        // right margin. With three tabs, position 2 gets 12dp on the left and 15dp on the right.
        if(helper.adapterPosition == 0){
            (helper.getView<TextView>(R.id.tv_name).layoutParams as RecyclerView.LayoutParams).setMargins(m15px,0,0,0)
        }else if(helper.adapterPosition == map.size -1){
            (helper.getView<TextView>(R.id.tv_name).layoutParams as RecyclerView.LayoutParams).setMargins(m12px,0,m15px,0)
        }else{
            (helper.getView<TextView>(R.id.tv_name).layoutParams as RecyclerView.LayoutParams).setMargins(m12px,0,0,0)
        }
    }


}
