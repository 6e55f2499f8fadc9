/*
 * Binds a course row with a rounded cover image, a recommended tag, the name, "subject•class
 * type", the consultation count and the price. Each view's state is set in both branches so that
 * recycled rows show nothing stale.
 */
package com.ralnebex.student.ui.company

import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.utils.GlideUtils

class ComCourseAdapter(val list: List<ComCourseListBean>):
    BaseQuickAdapter<ComCourseListBean, BaseViewHolder>(R.layout.company_activity_company_course_item, list) {
    override fun convert(helper: BaseViewHolder, item: ComCourseListBean) {

        GlideUtils.roundLoad(mContext, item.safeImg, R.drawable.icon_img_no, helper.getView<ImageView>(R.id.item_course_no_img))

        // The tag shows only when productrecommend is exactly 1.
        if (item.productrecommend == 1){
            helper.setVisible(R.id.item_tag_status, true)
        }else{
            helper.setVisible(R.id.item_tag_status, false)
        }

        helper.setText(R.id.tv_name, item.class_name)
        helper.setText(R.id.item_course_subject, "${item.class_mc}•${item.banxing_mc}")
        if (item.service_num_gz > 0){
            helper.setVisible(R.id.item_course_look,true)
            helper.setText(R.id.item_course_look, "${item.service_num_gz}次咨询")
        }else{
            // setGone with false removes the view from layout, unlike the setVisible call above
            // that only toggles visibility.
            helper.setGone(R.id.item_course_look,false)
        }

        // price is text parsed as a number, and a non-numeric value throws here. For example,
        // "199" shows "¥ 199" in red at 14dp, while "0" or "0.00" shows the ask-for-price text in
        // grey at 12dp.
        if(item.price.toDouble() > 0){
            helper.setTextColor(R.id.item_course_price,mContext.resources.getColor(R.color.red_ff2))
            helper.setText(R.id.item_course_price, "¥ ${item.price}")
            helper.getView<TextView>(R.id.item_course_price).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }else{
            helper.setTextColor(R.id.item_course_price,mContext.resources.getColor(R.color.gray_8c))
            helper.setText(R.id.item_course_price, "请询价")
            helper.getView<TextView>(R.id.item_course_price).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }
    }

}
