package com.ralnebex.student.ui.company

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.ralnebex.student.R
import com.ralnebex.student.mvp.FeatureBean

/**
 * Grid of feature labels for the filter popup: each shows its name (mc), in blue when selected.
 */
class FilterAdapter(private val mContext: Context, private val mList: ArrayList<FeatureBean>) : BaseAdapter() {

    private val m8px = ConvertUtils.dp2px(8f)

    override fun getCount(): Int = mList.size

    override fun getItem(position: Int): Any = mList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val tv = convertView as TextView? ?: TextView(mContext).apply {
            gravity = Gravity.CENTER
            setSingleLine()
            setPadding(m8px, m8px, m8px, m8px)
        }
        tv.text = mList[position].mc
        // Both branches set the background and the colour, since rows are reused.
        if (mList[position].isSelect) {
            tv.setBackgroundResource(R.drawable.rectangle_blue1a_solid_corner20)
            tv.setTextColor(mContext.resources.getColor(R.color.white))
        } else {
            tv.setBackgroundResource(R.drawable.rectangle_grayf5_solid_corner20)
            tv.setTextColor(mContext.resources.getColor(R.color.gray_59))
        }
        return tv
    }
}
