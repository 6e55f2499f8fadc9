/*
 * Binds a teacher row: a circular photo loaded through GlideUtils with a fallback image, the name,
 * one label that combines subject and teaching years, and the content run through
 * Utility.delHTMLTag. The label follows the four rules in the block comment. The subject comes
 * from teacherclass entries as the loop comment describes.
 */
package com.ralnebex.student.ui.company

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility

class ComTeacherListAdapter(val list : List<ComTeacherListBean>) : BaseQuickAdapter<ComTeacherListBean,BaseViewHolder>(R.layout.company_activity_teacher_item,list) {
    override fun convert(helper: BaseViewHolder, item: ComTeacherListBean) {
        GlideUtils.circleLoad(mContext,item.safePhoto,R.mipmap.moren,
                helper.getView<ImageView>(R.id.iv_head))
        helper.setText(R.id.tv_name,item.name)
        /**
         *(1)教师科目为空、教龄为"0"时不显示标签
        （2）教师科目为空，教龄不为"0"时显示：“n年教龄”
        （3）教师科目不空、教龄为"0"时只显示科目
        （4）教师科目不空、教龄不为"0"时显示：“科目•n年教龄”
         *
         */
        helper.setGone(R.id.tv_class_year,true)
        // The first entry with jb 3 decides the label and stops the loop. Otherwise every entry
        // rewrites it and the last one wins. Both branches apply the four rules above. The label
        // was made visible first because a recycled holder may have hidden it. With no entries, the
        // rules for an empty subject apply.
        if (item.teacherclass.isEmpty()) {
            // workstartyear is compared with the exact string "0". Any other value goes to
            // Utility.getAge, and the number it returns is shown.
            if (item.workstartyear=="0"){
                helper.setGone(R.id.tv_class_year,false)
            }else{
                helper.setText(R.id.tv_class_year, "${Utility.getAge(item.workstartyear)}年教龄")
            }
        }
        for (teacherclas in item.teacherclass) {
            if (teacherclas.jb==3){
                val calculateAge = Utility.getAge(item.workstartyear)
                // A null name and an empty name both count as no subject.
                if (teacherclas.name==null||teacherclas.name=="") {
                    if (item.workstartyear=="0"){
                        helper.setGone(R.id.tv_class_year,false)
                    }else{
                        helper.setText(R.id.tv_class_year, "${calculateAge}年教龄")
                    }
                } else {
                    if (item.workstartyear == "0"){
                        helper.setText(R.id.tv_class_year, "${teacherclas.name}")
                    }else{
                        // If the subject is Math and Utility.getAge returns 5, the label reads
                        // Math•5年教龄. With workstartyear "0", the same entry shows only Math.
                        helper.setText(R.id.tv_class_year, "${teacherclas.name}${ "\u2022" }${calculateAge}年教龄")
                    }
                }
            // The break keeps later entries from overwriting the label this entry set.
            break
            }else{
                val calculateAge = Utility.getAge(item.workstartyear)
                if (teacherclas.name==null||teacherclas.name=="") {
                    if (item.workstartyear=="0"){
                        helper.setGone(R.id.tv_class_year,false)
                    }else{
                        helper.setText(R.id.tv_class_year, "${Utility.getAge(item.workstartyear)}年教龄")
                    }
                } else {
                    if (item.workstartyear == "0"){
                        helper.setText(R.id.tv_class_year, "${teacherclas.name}")
                    }else{
                        helper.setText(R.id.tv_class_year, "${teacherclas.name}${ "\u2022" }${calculateAge}年教龄")
                    }
                }
            }
        }
        // The goodat text is item.content after Utility.delHTMLTag processes it. It is set
        // whatever the label logic above decided.
        helper.setText(R.id.tv_goodat, Utility.delHTMLTag(item.content))
    }
}
