/*
 * Binds RegionBean items into rows of the company_pop_region_item layout. Each row's text is
 * colored by the item's isSelect flag. The first row gets extra top padding. All padding sizes are
 * converted from dp to pixels once, when the adapter is built.
 */
package com.ralnebex.student.ui.company

import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.RegionBean

class RegionAdapter(list: List<RegionBean>) : BaseQuickAdapter<RegionBean, BaseViewHolder>(R.layout.company_pop_region_item, list) {

    /**
     * Padding values in pixels. With these, rows are padded 25dp on the left and 70dp on the
     * right.
     */
    val m25px = ConvertUtils.dp2px(25f)
    val m30px = ConvertUtils.dp2px(30f)
    val m15px = ConvertUtils.dp2px(15f)
    val m70px = ConvertUtils.dp2px(70f)

    override fun convert(helper: BaseViewHolder, item: RegionBean) {
        // The default color is set on every bind, so a recycled row never keeps the blue of an
        // earlier selected item.
        helper.setTextColor(R.id.pop_region_item_text, mContext.resources.getColor(R.color.black_26))
        if (item.isSelect) {
            helper.setTextColor(R.id.pop_region_item_text, mContext.resources.getColor(R.color.blue_1a))
        }
        helper.setText(R.id.pop_region_item_text, item.name)

        // Row 0 gets 30dp of top padding and every other row gets 15dp, so the list starts with a
        // larger gap.
        if (helper.adapterPosition == 0) {
            helper.getView<TextView>(R.id.pop_region_item_text).setPadding(m25px, m30px, m70px, m15px)
        } else {
            helper.getView<TextView>(R.id.pop_region_item_text).setPadding(m25px, m15px, m70px, m15px)
        }
    }
}
