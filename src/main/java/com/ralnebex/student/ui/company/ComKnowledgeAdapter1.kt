/*
 * Binds knowledge items to rows with a title and a type label. Items with attached files get the
 * file label and an icon picked from the first file's extension. All other items get the other
 * label, and their icon is hidden.
 */
package com.ralnebex.student.ui.company

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComKnowledgeListBean

class ComKnowledgeAdapter1(val list: List<ComKnowledgeListBean>) : BaseQuickAdapter<ComKnowledgeListBean, BaseViewHolder>(R.layout.company_activity_knowledge_item,list) {
    override fun convert(helper: BaseViewHolder, item: ComKnowledgeListBean) {
        helper.setText(R.id.tv_name,item.title)
        // An empty knowledgefiles list takes the else branch, so the [0] lookups below are reached
        // only when a first file exists.
        if (item.knowledgefiles.size>0){
            helper.setText(R.id.tv_type,"资料下载")
            // A recycled view may have had the icon hidden by a knowledge-point item
            helper.setGone(R.id.tv_type_icon,true)
            // Only the first file picks the icon, by case-insensitive suffix match on its name.
            if (item.knowledgefiles[0].filename.endsWith(".doc",true)||item.knowledgefiles[0].filename.endsWith(".docx",true)){
                helper.setImageResource(R.id.tv_type_icon,R.mipmap.file_word_icon)
            }else if (item.knowledgefiles[0].filename.endsWith(".xls",true)||item.knowledgefiles[0].filename.endsWith(".xlsx",true)){
                helper.setImageResource(R.id.tv_type_icon,R.mipmap.file_execl_icon)
            }else if (item.knowledgefiles[0].filename.endsWith(".pdf",true)){
                helper.setImageResource(R.id.tv_type_icon,R.mipmap.file_pdf_icon)
            }else if (item.knowledgefiles[0].filename.endsWith(".ppt",true)||item.knowledgefiles[0].filename.endsWith(".pptx",true)){
                helper.setImageResource(R.id.tv_type_icon,R.mipmap.file_ppt_icon)
            }else if (item.knowledgefiles[0].filename.endsWith(".rar",true)){
                helper.setImageResource(R.id.tv_type_icon,R.mipmap.file_rar_icon)
            }else{
                // An unknown extension hides the icon but keeps the file label.
                helper.setGone(R.id.tv_type_icon,false)
            }

        }else{
            // Each branch sets both icon visibility and label on every bind.
            helper.setGone(R.id.tv_type_icon,false)
            helper.setText(R.id.tv_type,"知识点")
        }
    }
}
