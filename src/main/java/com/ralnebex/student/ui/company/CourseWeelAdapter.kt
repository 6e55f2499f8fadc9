package com.ralnebex.student.ui.company

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralnebex.student.R
import com.ralnebex.student.mvp.Product
import com.wx.wheelview.adapter.BaseWheelAdapter

/**
 * Wheel adapter whose rows show the productname of each course in the list passed in.
 */
class CourseWeelAdapter(private val mContext: Context, private val mList: ArrayList<Product>) : BaseWheelAdapter<Product>() {

    override fun bindView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(mContext).inflate(R.layout.dialog_selectcourse_item, null)
        (view.findViewById<View>(R.id.item_name) as TextView).text = mList[position].productname
        return view
    }
}
