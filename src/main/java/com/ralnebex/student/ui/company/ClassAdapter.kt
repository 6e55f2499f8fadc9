/*
 * Binds each VirtualGroupBean to a popup row that shows its class name, in black normally and blue
 * when selected, with a taller top padding on the first row.
 */
package com.ralnebex.student.ui.company

import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.VirtualGroupBean

class ClassAdapter(list:MutableList<VirtualGroupBean>):BaseQuickAdapter<VirtualGroupBean,BaseViewHolder>(R.layout.company_pop_region_item,list) {


    /**
     * These dp values are turned into pixels once, when the adapter is built, and every bind
     * reuses them.
     */
    val m15px = ConvertUtils.dp2px(15f)
    val m10px = ConvertUtils.dp2px(10f)
    val m30px = ConvertUtils.dp2px(30f)


    override fun convert(helper: BaseViewHolder, item: VirtualGroupBean) {
        helper.run {
            setText(R.id.tv_title,item.classname)
            setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.black_26))
            // Black is set first and only then replaced when the item is selected, so a recycled
            // row that showed a selected item turns black again.
            if (item.isSelect){
                setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.blue_1a))
            }

            // the first item gets extra top padding
            if (adapterPosition == 0){
                getView<TextView>(R.id.tv_title).setPadding(m15px, m30px, m10px, m15px)
            } else {
                // Resetting the padding here stops a view recycled from position 0 from keeping
                // its 30dp top padding.
                getView<TextView>(R.id.tv_title).setPadding(m15px, m15px, m10px, m15px)
            }

        }
    }
}
