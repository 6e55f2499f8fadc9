/*
 * Binds each ClassBean as a row of the left category list and styles it as selected or not from
 * its isCheck flag. The owner sets these flags and calls notifyDataSetChanged; this adapter only
 * reads them.
 */
package com.ralnebex.student.ui.classify

import android.graphics.Typeface
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ClassBean

/**
 * 分类页的左侧列表适配器
 */

class ClassesLeftAdapter(
    val list: MutableList<ClassBean>
) : BaseQuickAdapter<ClassBean, BaseViewHolder>(R.layout.classify_fragment_left_item, list) {

    override fun convert(helper: BaseViewHolder, item: ClassBean) {
        // Both branches set the indicator line, the text color and the typeface, because a
        // recycled holder keeps the previous row's styling. Setting only the checked case would
        // leave stale bold text on unchecked rows.
        if (item.isCheck) {
            helper.setVisible(R.id.iv_line, true)
            helper.setTextColor(R.id.txt_name_left, mContext.resources.getColor(R.color.blue_1a))
            helper.getView<TextView>(R.id.txt_name_left).typeface = Typeface.DEFAULT_BOLD
        } else {
            helper.setVisible(R.id.iv_line, false)
            helper.setTextColor(R.id.txt_name_left, mContext.resources.getColor(R.color.gray_59))
            helper.getView<TextView>(R.id.txt_name_left).typeface = Typeface.DEFAULT
        }

        helper.setText(R.id.txt_name_left,item.name)
    }
}
