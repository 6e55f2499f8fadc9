/*
 * Renders the same region rows as RegionAdapter, with the same selection coloring and the same
 * first-row top padding. Here the rows get 35dp of left padding and no right padding. Sizes are
 * converted from dp to pixels once, at construction.
 */
package com.ralnebex.student.ui.company

import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.RegionBean

class RegionAdapter2(list: List<RegionBean>) : BaseQuickAdapter<RegionBean, BaseViewHolder>(R.layout.company_pop_region_item, list){

    val m35px = ConvertUtils.dp2px(35f)
    val m30px = ConvertUtils.dp2px(30f)
    val m15px = ConvertUtils.dp2px(15f)
    val m70px = ConvertUtils.dp2px(70f)

    override fun convert(helper: BaseViewHolder, item: RegionBean) {
        // The black color is reset before the isSelect check because a recycled row could still
        // carry the selected blue.
        helper.setTextColor(R.id.pop_region_item_text, mContext.resources.getColor(R.color.black_26))
        if (item.isSelect) {
            helper.setTextColor(R.id.pop_region_item_text, mContext.resources.getColor(R.color.blue_1a))
        }
        helper.setText(R.id.pop_region_item_text, item.name)

        // Row 0 gets 30dp of top padding and the other rows get 15dp. The right padding is always
        // 0.
        if (helper.adapterPosition == 0) {
            helper.getView<TextView>(R.id.pop_region_item_text).setPadding(m35px, m30px, 0, m15px)
        } else {
            helper.getView<TextView>(R.id.pop_region_item_text).setPadding(m35px, m15px, 0, m15px)
        }
    }
}
