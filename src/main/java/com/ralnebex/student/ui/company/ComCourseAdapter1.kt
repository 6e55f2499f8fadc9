/*
 * Binds course rows like ComCourseAdapter, but with its own layout and placeholder image, and with
 * the tag driven by activitycount. Each row's consult button forwards taps to one listener set
 * through setRecylerClickListener. That callback carries neither position nor item, so the
 * receiver cannot tell from it which row was tapped.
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

class ComCourseAdapter1(val list: List<ComCourseListBean>) :
    BaseQuickAdapter<ComCourseListBean, BaseViewHolder>(
        R.layout.company_activity_company_course_item1,
        list
    ) {


    override fun convert(helper: BaseViewHolder, item: ComCourseListBean) {

        GlideUtils.roundLoad(mContext, item.safeImg, R.mipmap.moren, helper.getView<ImageView>(R.id.item_course_no_img))

        // Any positive activitycount shows the tag; zero or negative hides it.
        if (item.activitycount > 0){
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
            helper.setGone(R.id.item_course_look,false)
        }

        if(item.price.toDouble() > 0){
            helper.setTextColor(R.id.item_course_price,mContext.resources.getColor(R.color.red_ff2))
            helper.setText(R.id.item_course_price, "¥ ${item.price}")
            helper.getView<TextView>(R.id.item_course_price).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }else{
            helper.setTextColor(R.id.item_course_price,mContext.resources.getColor(R.color.gray_8c))
            helper.setText(R.id.item_course_price, "请询价")
            helper.getView<TextView>(R.id.item_course_price).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }

        // The listener is attached again on every bind, and click is read at tap time. A listener
        // registered after binding still receives taps, and with none set a tap does nothing.
        helper.getView<TextView>(R.id.tv_zx).setOnClickListener {
            click?.callClick()
        }
    }

    fun setRecylerClickListener(listener: OnItemClick) {
        click = listener
    }

    /**
     * Holds one listener shared by all rows; setting it again replaces the previous one.
     */
    var click : OnItemClick? = null

    interface OnItemClick {
        fun callClick()
    }

}
