/*
 * Binds each ComNewsListBean's title into tv_title of a one-line list item, setting no other
 * field.
 */
package com.ralnebex.student.ui.company

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComNewsListBean

class ComNewsAdapter(val list: List<ComNewsListBean>) :
    BaseQuickAdapter<ComNewsListBean, BaseViewHolder>(
        R.layout.company_activity_company_news_item,
        list
    ) {

    override fun convert(helper: BaseViewHolder, item: ComNewsListBean) {
        helper.setText(R.id.tv_title, item.title)
    }
}
