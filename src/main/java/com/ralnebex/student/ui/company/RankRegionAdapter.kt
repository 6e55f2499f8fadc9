/*
 * Binds region names into a popup list, colouring the selected entry blue and the others dark, and
 * adds extra top padding on the first row. The paddings are converted from dp to pixels once, when
 * the adapter is built.
 */
package com.ralnebex.student.ui.company

import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.RankRegionBean

class RankRegionAdapter(list:List<RankRegionBean>) :
    BaseQuickAdapter<RankRegionBean, BaseViewHolder>(R.layout.company_pop_region_item, list) {

    val m25px=ConvertUtils.dp2px(25f)
    val m30px=ConvertUtils.dp2px(30f)
    val m15px=ConvertUtils.dp2px(15f)
    val m70px=ConvertUtils.dp2px(70f)

    override fun convert(helper: BaseViewHolder, item: RankRegionBean) {
        // The default colour is set first on every bind so that a recycled view that last showed a
        // selected item does not stay blue.
        helper.setTextColor(R.id.tv_item_pop_region, mContext!!.resources.getColor(R.color.black_26))
        if(item.isSelect)
            helper.setTextColor(R.id.tv_item_pop_region, mContext!!.resources.getColor(R.color.blue_1a))
        helper.setText(R.id.tv_item_pop_region,item.name)
        // Only the first row gets 30dp of top padding instead of 15dp; every row uses 25dp left
        // and 70dp right.
        if(helper.adapterPosition==0)
             helper.getView<TextView>(R.id.tv_item_pop_region).setPadding(m25px,m30px,m70px,m15px)
             else  helper.getView<TextView>(R.id.tv_item_pop_region).setPadding(m25px,m15px,m70px,m15px)

    }
}
