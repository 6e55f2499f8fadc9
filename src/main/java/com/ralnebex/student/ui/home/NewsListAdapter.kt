/*
 * Binds each NewsBean into a message row showing the title, the description and the formatted
 * add_time, with a red dot left of the title only while is_read is "0".
 */
package com.ralnebex.student.ui.home

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.NewsBean
import com.ralnebex.student.utils.Utility

/**
 * 消息中心列表
 */
class NewsListAdapter(val list: List<NewsBean>) : BaseQuickAdapter<NewsBean, BaseViewHolder>(R.layout.home_activity_news_item, list) {


    override fun convert(helper: BaseViewHolder, item: NewsBean?) {
        helper.setText(R.id.tv_title, item?.title)
        helper.setText(R.id.tv_content, item?.description)
        helper.setText(R.id.tv_time, Utility.formatDate6(item?.add_time))

        if ("0".equals(item?.is_read)) {
            helper.getView<TextView>(R.id.tv_title).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dot_red, 0, 0, 0)
        } else {
            // Rows are recycled, so a read item must clear the dot that an earlier unread item may
            // have left on this view.
            helper.getView<TextView>(R.id.tv_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
