/*
 * Fills a horizontal list of teacher cards. Every card has a fixed width of the screen width
 * divided by 1.31 and holds a round photo, the name, a class and teaching-age line and a brief
 * with HTML tags removed.
 */
package com.ralnebex.student.ui.company

import android.widget.LinearLayout

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility

/**
 * Describe: 教师列表
 */
class ComDetailTeacherAdapter :
    BaseQuickAdapter<ComTeacherListBean, BaseViewHolder> {


    constructor(list: List<ComTeacherListBean>) : super(
        R.layout.company_activity_course_detail_teacher_item,
        list
    ) {
    }

    val m15px = ConvertUtils.dp2px(15f)
    val m8px = ConvertUtils.dp2px(8f)
    /**
     * For a 1080 px screen, 1080 / 1.31 = 824.4, which truncates to 824 px.
     */
    val mlayoutWidth =
        (ScreenUtils.getScreenWidth() / 1.31).toInt()

    override fun convert(helper: BaseViewHolder, item: ComTeacherListBean) {

        var params = LinearLayout.LayoutParams(
            mlayoutWidth,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Only the first card gets a 15dp leading margin; every card keeps 8dp after it.
        if (helper.adapterPosition == 0) params.setMargins(
            m15px,
            0,
            m8px,
            0
        ) else params.setMargins(0, 0, m8px, 0);
        helper.getView<LinearLayout>(R.id.layout_item).layoutParams = params
        GlideUtils.circleLoad(
            mContext,
            item.safePhoto,
            R.mipmap.moren,
            helper.getView(R.id.v_tag)
        )
        helper.setText(R.id.tv_name, item.name)
        // Each class entry overwrites the line, so the last entry wins unless one has jb == 3,
        // which is written and ends the loop. An empty list leaves whatever text the recycled view
        // held.
        for (i in item.teacherclass) {
            if (i.jb == 3) {
                helper.setText(
                    R.id.tv_class_year,
                    i.name + "•${Utility.getAge(item.workstartyear)}年教龄"
                )
                break
            } else helper.setText(
                R.id.tv_class_year,
                i.name + "•${Utility.getAge(item.workstartyear)}年教龄"
            )
        }

        helper.setText(R.id.tv_brief, Utility.delHTMLTag(item.content))

    }


}
