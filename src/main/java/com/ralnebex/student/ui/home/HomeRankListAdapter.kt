/*
 * Renders one ranking row: a rank marker, a round picture and a name. The first three positions
 * show an image badge in place of a number, and padding depends on whether the row is first, last
 * or in between. The list passed in is used both as adapter data and to find the last position.
 */
package com.ralnebex.student.ui.home

import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.RankListBean
import com.ralnebex.student.utils.GlideUtils

class HomeRankListAdapter(val list: MutableList<RankListBean>) : BaseQuickAdapter<RankListBean, BaseViewHolder>(R.layout.home_fragment2_ranklist_item, list) {

    val m12px = ConvertUtils.dp2px(12f)
    val m20px = ConvertUtils.dp2px(20f)
    val m24px = ConvertUtils.dp2px(24f)


    override fun convert(helper: BaseViewHolder, item: RankListBean?) {
        // Positions 0 to 2 swap in an image badge and hide the text. Any later position shows its
        // 1-based rank as text; position 3, for example, shows "4".
        if (helper.adapterPosition == 0) {
            helper.setVisible(R.id.iv_num, true)
            helper.setVisible(R.id.tv_num, false)
            helper.setImageResource(R.id.iv_num, R.mipmap.home_rank1)
        } else if (helper.adapterPosition == 1) {
            helper.setVisible(R.id.iv_num, true)
            helper.setVisible(R.id.tv_num, false)
            helper.setImageResource(R.id.iv_num, R.mipmap.home_rank2)
        } else if (helper.adapterPosition == 2) {
            helper.setVisible(R.id.iv_num, true)
            helper.setVisible(R.id.tv_num, false)
            helper.setImageResource(R.id.iv_num, R.mipmap.home_rank3)
        } else {
            helper.setVisible(R.id.iv_num, false)
            helper.setVisible(R.id.tv_num, true)
            helper.setText(R.id.tv_num, (helper.adapterPosition + 1).toString())
        }

        // The first match wins, so a one-row list takes the position-0 branch and gets no 20dp
        // bottom padding. A last row at position 1 or later gets 24dp on top and 20dp on the
        // bottom.
        if (helper.adapterPosition == 0) {
            helper.getView<LinearLayout>(R.id.layout_item).setPadding(m12px, m20px, m12px, 0)
        } else if (helper.adapterPosition == list.size - 1) {
            helper.getView<LinearLayout>(R.id.layout_item).setPadding(m12px, m24px, m12px, m20px)
        } else {
            helper.getView<LinearLayout>(R.id.layout_item).setPadding(m12px, m24px, m12px, 0)
        }

        // A null item passes null values to both the picture load and the name text.
        GlideUtils.circleLoad(mContext, item?.safePicurl, R.mipmap.moren, helper.getView<ImageView>(R.id.iv1))
        helper.setText(R.id.tv1, item?.comname)
    }


}
