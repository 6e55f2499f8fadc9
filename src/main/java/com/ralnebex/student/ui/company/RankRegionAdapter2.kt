/*
 * Binds region names into the same item layout with the same selection colouring, but uses 35dp
 * left padding and no right padding, with extra top space on the first row.
 */
package com.ralnebex.student.ui.company

import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.RankRegionBean

class RankRegionAdapter2(list:List<RankRegionBean>) :
    BaseQuickAdapter<RankRegionBean, BaseViewHolder>(R.layout.company_pop_region_item, list) {

    val m30px=ConvertUtils.dp2px(30f)
    val m35px=ConvertUtils.dp2px(35f)
    val m15px=ConvertUtils.dp2px(15f)

    override fun convert(helper: BaseViewHolder, item: RankRegionBean) {
        // The colour is reset before the selection check so that recycled rows lose an earlier
        // blue highlight.
        helper.setTextColor(R.id.tv_item_pop_region, mContext!!.resources.getColor(R.color.black_26))
        if(item.isSelect)
            helper.setTextColor(R.id.tv_item_pop_region, mContext!!.resources.getColor(R.color.blue_1a))
        helper.setText(R.id.tv_item_pop_region,item.name)
        // The first row starts 30dp from the top and the rest 15dp, with 15dp bottom padding on
        // every row.
        if(helper.adapterPosition==0)
            helper.getView<TextView>(R.id.tv_item_pop_region).setPadding(m35px,m30px,0,m15px)
            else helper.getView<TextView>(R.id.tv_item_pop_region).setPadding(m35px,m15px,0,m15px)

    }
}
