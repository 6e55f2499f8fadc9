/*
 * Shows each ComSchoolData as a pill-shaped tab with its name and list count, styled by its
 * tabSelected flag. Its margins depend on the row's position in the adapter.
 */
package com.ralnebex.student.ui.company

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComSchoolData

class ComSchoolTabAdapter (val map : List<ComSchoolData>) : BaseQuickAdapter<ComSchoolData,BaseViewHolder>(R.layout.company_activity_photo_tab_item,map) {

    /**
     * Both margins are converted from dp to pixels once, when the adapter is built, and reused on
     * every bind.
     */
    val m15px = ConvertUtils.dp2px(15f)
    val m12px = ConvertUtils.dp2px(12f)

    override fun convert(helper: BaseViewHolder, item: ComSchoolData) {
        // An empty tabName falls back to the label 其他, which is still followed by the list size.
        if ("" == item.tabName){
            helper.setText(R.id.tv_name, "其他(${item.tabList?.size})")
        }else{
            helper.setText(R.id.tv_name, "${item.tabName}(${item.tabList?.size})")
        }

       // Both branches set the background and the text color, so a recycled holder never keeps the
       // previous tab's style.
       if(item.tabSelected){
            helper.getView<TextView>(R.id.tv_name).setBackgroundResource(R.drawable.rectangle_blue1a_solid_corner20)
           helper.setTextColor(R.id.tv_name,mContext.resources.getColor(R.color.white))
        }else{
            helper.getView<TextView>(R.id.tv_name).setBackgroundResource(R.drawable.rectangle_grayf5_solid_corner20)
           helper.setTextColor(R.id.tv_name,mContext.resources.getColor(R.color.gray_59))
        }

        // With three tabs, position 0 gets a 15dp left margin, position 1 gets 12dp on the left,
        // and position 2 gets 12dp on the left and 15dp on the right. A single tab takes only the
        // first branch, so it gets no right margin.
        if (helper.adapterPosition == 0){//第一个item
            var layoutParam = helper.getView<TextView>(R.id.tv_name).layoutParams as RecyclerView.LayoutParams
            layoutParam.setMargins(m15px,0,0,0)
        }else if(helper.adapterPosition == map.size - 1){//最后一个item
            var layoutParam = helper.getView<TextView>(R.id.tv_name).layoutParams as RecyclerView.LayoutParams
            layoutParam.setMargins(m12px,0,m15px,0)
        }else{
            var layoutParam = helper.getView<TextView>(R.id.tv_name).layoutParams as RecyclerView.LayoutParams
            layoutParam.setMargins(m12px,0,0,0)
        }

    }
}
