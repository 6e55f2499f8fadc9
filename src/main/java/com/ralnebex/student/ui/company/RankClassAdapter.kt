/*
 * Binds category beans to popup list rows. Each row shows the bean's name in a dark colour, or in
 * blue when the bean is selected. The first row also gets extra top padding.
 */
package com.ralnebex.student.ui.company

import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.RankClassBean

/**
 * 分类adapter
 *
 */
class RankClassAdapter(list: List<RankClassBean>) :
    BaseQuickAdapter<RankClassBean, BaseViewHolder>(R.layout.company_pop_region_item, list) {

  /**
   * These dp values are converted to pixels once per adapter, not again on every bind.
   */
  val m15px = ConvertUtils.dp2px(15f)
  val m30px = ConvertUtils.dp2px(30f)
  val m10px = ConvertUtils.dp2px(10f)

  override fun convert(helper: BaseViewHolder, item: RankClassBean) {

    helper.setText(R.id.tv_region, item.name)
    // The colour is reset on every bind because row views are reused. Without the reset, a
    // recycled row could keep the selected blue.
    helper.setTextColor(R.id.tv_region, mContext.resources.getColor(R.color.black_26))

    if (item.isSelect) {
      helper.setTextColor(R.id.tv_region, mContext.resources.getColor(R.color.blue_1a))
    }
    //第一个数据
    if (helper.adapterPosition == 0) {
      // Only the first row gets 30dp top padding. Every other row gets 15dp on the top, left and
      // bottom, with 10dp on the right in all rows.
      helper.getView<TextView>(R.id.tv_region).setPadding(m15px, m30px, m10px, m15px)
    } else {
      helper.getView<TextView>(R.id.tv_region).setPadding(m15px, m15px, m10px, m15px)
    }
  }


}
