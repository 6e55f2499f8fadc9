/*
 * Shows course-category tabs as pill-shaped labels in a RecyclerView, one per
 * ComCourseDataCompare. Each label's text, colours and margins come from the item and its
 * position. The selected look comes only from isTabSelected, so a new selection shows only after
 * that flag changes and the row is bound again.
 */
package com.ralnebex.student.ui.company

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.bean.ComCourseDataCompare

class ComCourseTabAdapter : BaseQuickAdapter<ComCourseDataCompare, BaseViewHolder> {


    val m15px = ConvertUtils.dp2px(15f)
    val m12px = ConvertUtils.dp2px(12f)
    /**
     * This is the same list given to the base adapter; only its size is read here, to find the
     * last tab.
     */
    val map: List<ComCourseDataCompare>
    val mAllCourseCount:Int

    constructor(
        map: List<ComCourseDataCompare>,
        mAllCourseCount: Int
    ) : super(R.layout.company_activity_photo_tab_item, map) {
        this.map = map
        this.mAllCourseCount = mAllCourseCount
    }

    override fun convert(helper: BaseViewHolder, item: ComCourseDataCompare) {

        // An empty name shows as 其他 plus the course count, 全部课程 shows its name alone, and any
        // other name gets the count, e.g. 4 courses gives name(4). A null list prints null as the
        // count.
        if ("" == item.tabName) {
            helper.setText(R.id.tv_name, "其他(${item.tabCourseList?.size})")
        } else if ("全部课程" == item.tabName) {
            helper.setText(R.id.tv_name, item.tabName.toString())
        } else helper.setText(R.id.tv_name, "${item.tabName}(${item.tabCourseList?.size})")

        if (item.isTabSelected) {
            helper.getView<TextView>(R.id.tv_name)
                .setBackgroundResource(R.drawable.rectangle_orange_stroke_width14)
            helper.setTextColor(
                R.id.tv_name,
                mContext.resources.getColor(R.color.red_fe5)
            )
        } else {
            helper.getView<TextView>(R.id.tv_name)
                .setBackgroundResource(R.drawable.rectangle_graydf_stroke_corner14)
            helper.setTextColor(
                R.id.tv_name,
                mContext.resources.getColor(R.color.gray_59)
            )
        }

        // The first tab gets a 15dp left inset, the last gets 12dp left and 15dp right, and the
        // rest get 12dp left. A one-item list matches position 0 first, so it gets no right inset.
        if (helper.adapterPosition == 0) {
            var layoutParams =
                helper.getView<TextView>(R.id.tv_name).layoutParams as RecyclerView.LayoutParams
            layoutParams.setMargins(m15px, 0, 0, 0);
        } else if (helper.adapterPosition == map.size - 1) {
            var layoutParams =
                helper.getView<TextView>(R.id.tv_name).layoutParams as RecyclerView.LayoutParams
            layoutParams.setMargins(m12px, 0, m15px, 0);
        } else {
            var layoutParams =
                helper.getView<TextView>(R.id.tv_name).layoutParams as RecyclerView.LayoutParams
            layoutParams.setMargins(m12px, 0, 0, 0);
        }
    }
}
