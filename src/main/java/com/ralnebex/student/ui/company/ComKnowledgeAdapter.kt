/*
 * Binds each knowledge item to its row layout, setting only the title text from the list it was
 * given.
 */
package com.ralnebex.student.ui.company

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComKnowledgeListBean

class ComKnowledgeAdapter(val list:List<ComKnowledgeListBean>) :BaseQuickAdapter<ComKnowledgeListBean,BaseViewHolder>(R.layout.company_activity_company_knowledge_item,list){
    override fun convert(helper: BaseViewHolder, item: ComKnowledgeListBean) {
        helper.setText(R.id.tv_name,item.title)

    }
}
