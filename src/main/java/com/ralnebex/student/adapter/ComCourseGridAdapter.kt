/*
 * Binds each ComCourseListBean to a company_gidcourse_item grid cell: a rounded cover image with
 * R.mipmap.moren as the placeholder, a recommend badge, the name, a "type | class type" line and a
 * price label. BaseQuickAdapter calls convert for every cell it binds and supplies mContext.
 * Because cells are reused, every branch sets its own visibility, color and text size rather than
 * relying on the layout's defaults.
 */
package com.ralnebex.student.adapter

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.utils.GlideUtils

/**
 * 课程列表
 */
class ComCourseGridAdapter(val list: List<ComCourseListBean>) : BaseQuickAdapter<ComCourseListBean, BaseViewHolder>(R.layout.company_gidcourse_item, list) {
    override fun convert(helper: BaseViewHolder, item: ComCourseListBean) {

        //图片
        GlideUtils.roundLoad(mContext, item.safeImg, R.mipmap.moren, helper.getView<View>(R.id.iv_com) as ImageView)
        // Only productrecommend equal to 1 shows the badge; any other value hides it.
        if (item.productrecommend == 1) {
            helper.setVisible(R.id.tv_com_recommend, true)
        } else {
            helper.setVisible(R.id.tv_com_recommend, false)
        }
        //名称
        helper.setText(R.id.tv_com_name, item.class_name)
        //课程类型
        helper.setText(R.id.tv_com_stype, item.class_mc + " | " + item.banxing_mc)


        // A price of 25 shows "¥ 25" in red at 14dp. A price of 0 or below shows the 请询价 prompt in
        // gray at 12dp.
        if (item.price.toDouble() > 0) {
            helper.setTextColor(R.id.tv_com_price, mContext.resources.getColor(R.color.red_ff2))
            helper.setText(R.id.tv_com_price, "¥ " + item.price)
            helper.getView<TextView>(R.id.tv_com_price).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        } else {
            helper.setTextColor(R.id.tv_com_price, mContext.resources.getColor(R.color.gray_8c))
            helper.setText(R.id.tv_com_price, "请询价")
            helper.getView<TextView>(R.id.tv_com_price).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }
    }


}
