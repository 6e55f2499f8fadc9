/*
 * List adapter for city suggestions that colours the first occurrence of searchStr inside each
 * city name.
 */
package com.ralnebex.student.ui.home

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.CityBean

class SearchCityRelatedAdapter(val list: List<CityBean>) : BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.home_activity_search_relate_item, list) {

    var searchStr = ""

    override fun convert(helper: BaseViewHolder, item: CityBean) {

        //matcher
        val spannableString = SpannableStringBuilder(item.name)
        // indexOf finds only the first match; for name "Beijing" and searchStr "jing" it returns
        // 3, so the span covers 3 until 7. Without a match the name is shown uncoloured.
        if (item.name.indexOf(searchStr) >= 0) {
            spannableString.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.blue_1a)), item.name.indexOf(searchStr), item.name.indexOf(searchStr) + searchStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        helper.setText(R.id.tv_content, spannableString)
    }

    /**
     * Replacing the term rebinds all rows, so the highlight follows the new text.
     */
    public fun setSearchContent(str: String) {
        this.searchStr = str
        this.notifyDataSetChanged()
    }
}
