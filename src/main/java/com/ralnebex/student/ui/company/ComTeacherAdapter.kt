package com.ralnebex.student.ui.company

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.utils.GlideUtils

class ComTeacherAdapter(val list : List<ComTeacherListBean>) : BaseQuickAdapter<ComTeacherListBean,BaseViewHolder>(R.layout.company_activity_company_teacher_item,list) {
    override fun convert(helper: BaseViewHolder, item: ComTeacherListBean) {
        GlideUtils.circleLoad(mContext,item.safePhoto,R.mipmap.default_person,helper.getView<ImageView>(R.id.iv_head))
        helper.setText(R.id.tv_name,item.name)
        // The first entry with jb 3 sets tv_class and ends the loop. Otherwise each entry
        // overwrites it, so the last one shows. With no entries, tv_class stays empty.
        helper.setText(R.id.tv_class, "")
        for (teacherclas in item.teacherclass) {
            if (teacherclas.jb==3){
                helper.setText(R.id.tv_class,teacherclas.name)
                break
            }else{
                helper.setText(R.id.tv_class,teacherclas.name)
            }
        }
    }
}
