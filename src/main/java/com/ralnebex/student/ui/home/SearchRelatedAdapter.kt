/*
 * Adapter for related-word suggestions that highlights the current search text in each word.
 */
package com.ralnebex.student.ui.home

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R

class SearchRelatedAdapter(val list: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.home_activity_search_relate_item, list) {

    var searchStr = ""

    override fun convert(helper: BaseViewHolder, item: String) {

        //matcher
        item.let {
            // Only the first match is coloured: for "math class" and searchStr "math", indexOf
            // gives 0 and the span covers 0 until 4. Words without the text are set as plain
            // strings.
            if (it.contains(searchStr)) {
                val spannableString = SpannableStringBuilder(it)
                spannableString.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.blue_1a)), it.indexOf(searchStr), it.indexOf(searchStr) + searchStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.tv_content, spannableString)
            } else {
                helper.setText(R.id.tv_content, it)
            }
        }
    }

    /**
     * SearchActivity calls this after filling the shared list, so this notify also displays the
     * new rows.
     */
    public fun setSearchContent(str: String) {
        this.searchStr = str
        this.notifyDataSetChanged()
    }
}
