/*
 * Lists cities by name and maps between list positions and the first character of each city's
 * letters for index jumping.
 */
package com.ralnebex.student.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.CityBean

class SortAdapter1(list: List<CityBean>) : BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.home_activity_selectcity_item, list) {

    override fun convert(helper: BaseViewHolder, item: CityBean) {
        helper.setText(R.id.tvName, item.name)
    }

    //刷新数据
    fun updateList(list: List<CityBean>) {
        // Replaces the backing list and redraws every row.
        this.mData = list
        notifyDataSetChanged()
    }

    /**
     * Returns the character code of the first letter, not uppercased, e.g. letters "beijing" gives
     * 98.
     */
    fun getSectionForPosition(position: Int): Int {
        return mData.get(position).letters.get(0).toInt()
    }


    fun getPositionForSection(section: Int): Int {
        for (i in 0 until mData.size) {
            val sortStr = mData.get(i).letters
            val firstChar = sortStr.toUpperCase().get(0)
            // Example: section 66 ('B') with letters "Baoding" at index 3 returns 4, one past the
            // index; no match returns -1.
            if (firstChar == section.toChar()) {
                return i + 1
            }
        }
        return -1
    }
}
