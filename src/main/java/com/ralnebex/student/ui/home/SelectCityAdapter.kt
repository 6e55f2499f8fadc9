/*
 * Binds city names into header-item rows and marks the entry equal to the stored location city,
 * only when the adapter is built for the history list.
 */
package com.ralnebex.student.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.CityBean
import com.ralnebex.student.utils.mPreference

class SelectCityAdapter(
    val list: ArrayList<CityBean>,
    val historyCity: Boolean
) : BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.home_activity_selectcity_header_item, list) {
    override fun convert(helper: BaseViewHolder, item: CityBean) {
        // equals on a nullable receiver is false when name is null, so such rows take the else
        // branch.
        if (item.name.equals(mPreference.cityNameLoc) && historyCity) {
            helper.setGone(R.id.img_cur_city_flag, true)
        } else {
            helper.setGone(R.id.img_cur_city_flag, false)
        }
        helper.setText(R.id.tv_title, item.name)
    }
}
