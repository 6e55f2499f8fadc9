/*
 * Shows each ClassParaBean as a rounded tag labelled with its safe short name: yellow background
 * and text when selected, gray otherwise.
 */
package com.ralnebex.student.ui.company

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ClassParaBean

class ClassTagAdapter(val list:MutableList<ClassParaBean>):BaseQuickAdapter<ClassParaBean,BaseViewHolder>(R.layout.company_activity_comlist_tag,list){
    override fun convert(helper: BaseViewHolder, item: ClassParaBean) {
        helper.run {
            // Both branches set the background and the text color, so a recycled tag never keeps
            // the previous item's style.
            if (item.isSelect){
                setBackgroundRes(R.id.tv_title, R.drawable.rectangle_yellowfff9f3_solid_corner20)
                setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.yellow_fe8a))
            } else {
                setBackgroundRes(R.id.tv_title,R.drawable.rectangle_grayf5_solid_corner20)
                setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.gray_59))
            }

            setText(R.id.tv_title,item.getSafeShortName())
        }
    }
}
