/*
 * Binds attached file rows, showing each file's name at once and its size when a background lookup
 * by the file URL returns.
 */
package com.ralnebex.student.ui.company

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComKnowledgeFileBean
import com.ralnebex.student.utils.Utility

import org.jetbrains.anko.runOnUiThread

class ComKnowledgeFileAdapter(val list:List<ComKnowledgeFileBean>) : BaseQuickAdapter<ComKnowledgeFileBean,BaseViewHolder>(R.layout.company_activity_knowledge_detail_file_item,list) {
    override fun convert(helper: BaseViewHolder, item: ComKnowledgeFileBean) {
        helper.setText(R.id.tv_name,item.filename)
       // Look up the remote file size off the main thread, then show it
       val sizeView=helper.getView<View>(R.id.tv_size)
       // The tag records which item this view shows now.
       sizeView.tag=item
       // A new thread starts on every bind, including rebinds of the same item.
       Thread{
           var fileSize=Utility.getFileSizeByUrl(item.safefilepath)
           mContext.runOnUiThread {
                // The identity check drops a size that arrives after the view was rebound to
                // another file.
                if(sizeView.tag===item) helper.setText(R.id.tv_size,fileSize)
           }
       }.start()


    }
}
