/*
 * Binds comment label chips as "name(count)". A chip is blue with white text when its tabSelected
 * flag is set, otherwise grey with dark grey text. Margins depend on position, so the row gets
 * 15dp at both outer ends and 12dp between chips.
 */
package com.ralnebex.student.ui.company

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.CommentLabel

class ComCommentTabAdapter(val list: List<CommentLabel>) : BaseQuickAdapter<CommentLabel, BaseViewHolder>(R.layout.company_activity_comment_tab_item, list) {
    override fun convert(helper: BaseViewHolder, item: CommentLabel) {
        helper.setText(R.id.tv_name, "${item.name}(${item.count})")
        if (item.tabSelected) {
            helper.getView<TextView>(R.id.tv_name).setBackgroundResource(R.drawable.rectangle_blue1a_solid_corner20)
            helper.setTextColor(R.id.tv_name,mContext.resources.getColor(R.color.white))
        } else {
            helper.getView<TextView>(R.id.tv_name).setBackgroundResource(R.drawable.rectangle_grayf5_solid_corner20)
            helper.setTextColor(R.id.tv_name,mContext.resources.getColor(R.color.gray_59))
        }
        // Margins are set on every bind, so recycled views never keep another position's spacing.
        // With a single label only this first branch runs, and that chip gets no 15dp right
        // margin.
        if (helper.adapterPosition == 0) (helper.getView<TextView>(R.id.tv_name).layoutParams as RecyclerView.LayoutParams).setMargins(ConvertUtils.dp2px(15f), 0, 0, 0)
        else if (helper.adapterPosition == list.size - 1) (helper.getView<TextView>(R.id.tv_name).layoutParams as RecyclerView.LayoutParams).setMargins(ConvertUtils.dp2px(12f), 0, ConvertUtils.dp2px(15f), 0)
        else (helper.getView<TextView>(R.id.tv_name).layoutParams as RecyclerView.LayoutParams).setMargins(ConvertUtils.dp2px(12f), 0, 0, 0)
    }
}
